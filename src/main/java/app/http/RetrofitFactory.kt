/*
 * Builds the app's single Retrofit instance on top of OkHttp. init must run once before
 * getRetrofit. It sets up logging, 60-second timeouts, a disk cache, header interceptors, Gson
 * conversion, an RxJava3 call adapter and TLS checked against the platform trust store and
 * hostname verifier, then fills a concurrent header map. getRetrofit builds the client and
 * Retrofit from those builders on first use and returns the same object afterwards.
 * TlsSocketFactory wraps a TLS context and limits each new socket to protocols without SSL in
 * their name.
 */
package app.http

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.core.AppConfig
import app.core.Log2
import androidx.core.content.ContextCompat
import app.json.GsonConverterFactory
import app.json.StringAdapter
import okhttp3.logging.HttpLoggingInterceptor
import com.google.gson.GsonBuilder
import net.fenroto.CommonHeaderInterceptor
import net.fenroto.HeaderEncodingInterceptor
import net.fenroto.LogInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.IOException
import java.net.InetAddress
import java.net.Socket
import java.net.UnknownHostException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Callers reach the one instance through instance or getInstance(), and the private constructor
 * blocks any other construction.
 */
class RetrofitFactory private constructor() {
    /**
     * init fills both builders, and createRetrofit reads them only once.
     */
    private var retrofitBuilder = Retrofit.Builder()
    private var retrofit: Retrofit? = null
    private val clientBuilder = OkHttpClient.Builder()
    private lateinit var context: Context
    private var initialized = false
    private var okHttpClient: OkHttpClient? = null
    /**
     * headerProvider hands this map to HeaderEncodingInterceptor by reference, so a concurrent map
     * is used.
     */
    private val headers = ConcurrentHashMap<String, String>()

    /**
     * Builds on the first call and caches the result. init must come first, because the base URL
     * and converters are set only there, and Retrofit's builder refuses to build without a base
     * URL.
     */
    fun getRetrofit(): Retrofit {
        if (retrofit == null) {
            retrofit = createRetrofit()
        }
        return retrofit!!
    }

    private fun createRetrofit(): Retrofit {
        // The client is built from clientBuilder here, so changes made to clientBuilder after the
        // first getRetrofit call never reach it.
        okHttpClient = clientBuilder.build()
        return retrofitBuilder.client(okHttpClient!!).build()
    }

    /**
     * Only the first call takes effect. A repeated call logs and returns, so its context, debug
     * flag and host are ignored.
     */
    fun init(context: Context, debug: Boolean, host: String) {
        if (initialized) {
            Log2.log("RetrofitFactory", "multiple init, In the application initialization")
            return
        }
        initialized = true
        this.context = context

        val logInterceptor = HttpLoggingInterceptor()
        val appLogInterceptor = LogInterceptor()

        // The OkHttp logger and the app's LogInterceptor follow the debug flag together: full
        // bodies in debug, nothing otherwise.
        if (debug) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            appLogInterceptor.setLevel(LogInterceptor.Level.BODY)
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
            appLogInterceptor.setLevel(LogInterceptor.Level.NONE)
        }

        // The loggers are network interceptors, so they see each request after the header
        // interceptors, which are application interceptors, have run. The cache holds 20971520
        // bytes, that is 20 × 1024 × 1024 = 20 MiB, under the app cache directory.
        clientBuilder
            .addNetworkInterceptor(logInterceptor)
            .addNetworkInterceptor(appLogInterceptor)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .cache(Cache(context.cacheDir, 20971520))
            .addInterceptor(HeaderEncodingInterceptor(headerProvider))
            .addInterceptor(CommonHeaderInterceptor())

        // Strings go through StringAdapter, JSON is pretty-printed, and characters such as < and =
        // stay unescaped in request and response bodies.
        val gson = GsonBuilder()
            .registerTypeAdapter(String::class.java, StringAdapter())
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create()

        // A fresh SystemTrustManager is passed here and another is built inside
        // createSslSocketFactory; both wrap the same platform trust store.
        clientBuilder.sslSocketFactory(this.createSslSocketFactory(), SystemTrustManager())
        clientBuilder.hostnameVerifier(SystemHostnameVerifier())

        retrofitBuilder.baseUrl(host).addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            // Callbacks run on the main thread, as Retrofit does by itself only on a Dalvik VM.
            .callbackExecutor(ContextCompat.getMainExecutor(context))

        // Headers are filled after the builders are configured. Nothing goes out yet, because the
        // client is built only in getRetrofit.
        addDefaultHeaders(context)
    }

    /**
     * If reading AppConfig throws NameNotFoundException, AppVersion becomes UNKNOWN and appVC
     * stays 0. The time header holds the moment init ran, not the time of each request, because it
     * is written once.
     */
    private fun addDefaultHeaders(context: Context) {
        var version: String
        var versionCode = 0
        try {
            version = AppConfig.versionName
            versionCode = AppConfig.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            version = "UNKNOWN"
        }
        headers["AppVersion"] = version
        headers["appVC"] = versionCode.toString()
        headers["SystemVersion"] = Build.DISPLAY
        headers["time"] = System.currentTimeMillis().toString()
        headers["MobileBrand"] = Build.BRAND
        headers["MobileModel"] = Build.MODEL
        headers["MobileVersionSdkInt"] = Build.VERSION.SDK_INT.toString()
        headers["MobileVersion"] = Build.VERSION.RELEASE
    }

    /**
     * Returns the live headers map, not a copy, so entries put later are visible to any later
     * getHeaders caller. As a property initializer it already exists by the time init can be
     * called.
     */
    private val headerProvider = object : HeaderEncodingInterceptor.HeaderProvider {
        override fun getHeaders(): MutableMap<String, String> {
            return headers
        }
    }

    private fun createSslSocketFactory(): SSLSocketFactory {
        return TlsSocketFactory(SystemTrustManager())
    }

    // 使用系统默认证书库校验证书
    private class SystemTrustManager : X509TrustManager {
        /**
         * Initializing with a null KeyStore loads the platform's default trust anchors. The first
         * X509 manager is kept, and first() throws if the platform offers none.
         */
        private val systemManager: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        /**
         * All three methods pass straight through to the platform manager, which throws
         * CertificateException when it rejects a chain.
         */
        override fun checkClientTrusted(
            chain: Array<X509Certificate>,
            authType: String?
        ) {
            systemManager.checkClientTrusted(chain, authType)
        }

        override fun checkServerTrusted(
            chain: Array<X509Certificate>,
            authType: String?
        ) {
            systemManager.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return systemManager.acceptedIssuers
        }
    }

    // 使用系统默认主机名校验
    private class SystemHostnameVerifier : javax.net.ssl.HostnameVerifier {
        override fun verify(
            hostname: String?,
            session: javax.net.ssl.SSLSession?
        ): Boolean {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }
    }

    /**
     * Each createSocket overload asks the delegate from the TLS context for a socket, then narrows
     * the socket's enabled protocols to the list the companion object computed once.
     */
    class TlsSocketFactory(manager: X509TrustManager?) : SSLSocketFactory() {
        private var delegate: SSLSocketFactory? = null

        /**
         * If the companion probe failed, enabledProtocols is null and the socket keeps the
         * delegate's default protocols.
         */
        private fun enableTlsProtocols(socket: SSLSocket) {
            if (enabledProtocols != null) {
                socket.enabledProtocols = enabledProtocols
            }
        }

        /**
         * Only protocols are filtered; cipher suites pass through unchanged.
         */
        override fun getDefaultCipherSuites(): Array<String> {
            return delegate!!.defaultCipherSuites
        }

        override fun getSupportedCipherSuites(): Array<String> {
            return delegate!!.supportedCipherSuites
        }

        /**
         * Layers TLS over the already connected socket s, for example one opened through a proxy;
         * autoClose decides whether closing the TLS socket also closes s.
         */
        @Throws(IOException::class)
        override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket {
            val socket = delegate?.createSocket(s, host, port, autoClose)
            if (socket is SSLSocket) {
                enableTlsProtocols(socket)
            }
            return socket!!
        }

        @Throws(IOException::class, UnknownHostException::class)
        override fun createSocket(host: String, port: Int): Socket {
            val socket = delegate?.createSocket(host, port)
            if (socket is SSLSocket) {
                enableTlsProtocols(socket)
            }
            return socket!!
        }

        @Throws(IOException::class, UnknownHostException::class)
        override fun createSocket(
            host: String,
            port: Int,
            localHost: InetAddress,
            localPort: Int
        ): Socket {
            val socket = delegate?.createSocket(host, port, localHost, localPort)
            if (socket is SSLSocket) {
                enableTlsProtocols(socket)
            }
            return socket!!
        }

        @Throws(IOException::class)
        override fun createSocket(host: InetAddress, port: Int): Socket {
            val socket = delegate?.createSocket(host, port)
            if (socket is SSLSocket) {
                enableTlsProtocols(socket)
            }
            return socket!!
        }

        @Throws(IOException::class)
        override fun createSocket(
            address: InetAddress,
            port: Int,
            localAddress: InetAddress,
            localPort: Int
        ): Socket {
            val socket = delegate?.createSocket(address, port, localAddress, localPort)
            if (socket is SSLSocket) {
                enableTlsProtocols(socket)
            }
            return socket!!
        }

        companion object {
            /**
             * Shared by every TlsSocketFactory and set once, when the class is first loaded.
             */
            private var enabledProtocols: Array<String?>? = null
            private var defaultCipherSuites: Array<String>? = null

            init {
                // 只保留非 SSL 协议（TLS）
                try {
                    // Probes an unconnected socket from the default factory and drops each
                    // protocol whose uppercased name contains SSL, so a supported list of SSLv3,
                    // TLSv1 and TLSv1.2 becomes TLSv1 and TLSv1.2.
                    val socket =
                        SSLSocketFactory.getDefault().createSocket() as SSLSocket
                    var protocols: MutableList<String?> = LinkedList()
                    for (p in socket.getSupportedProtocols()) {
                        if (!p.uppercase(Locale.getDefault())
                                .contains("SSL")
                        ) {
                            protocols.add(p)
                        }
                    }
                    enabledProtocols = protocols.toTypedArray<String?>()
                    socket.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        init {
            try {
                val sslContext = SSLContext.getInstance("TLS")
                // Null key managers mean no client certificate is offered. The null trust manager
                // array and the null SecureRandom make the provider use its defaults.
                sslContext.init(
                    null, if (manager != null)
                        arrayOf<TrustManager?>(manager)
                    else
                        null, null
                )
                delegate = sslContext.getSocketFactory()
            } catch (e: GeneralSecurityException) {
                throw AssertionError()
            }
        }
    }

    /**
     * instance is created eagerly along with the companion. JvmName renames the property getter so
     * that on the JVM it does not clash with the explicit getInstance().
     */
    companion object {
        /**
         * 单例对象
         *
         * @return RetrofitFactory实例
         */
        @get:JvmName("instanceValue")
        val instance: RetrofitFactory = RetrofitFactory()
        fun getInstance() = instance
    }
}
