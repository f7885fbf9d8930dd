/*
 * A single shared downloader. Each call starts its own thread, checks the HTTP status, then copies
 * the response body in 8 KB chunks into dir/fileName and reports through the listener.
 */
package ui

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads a file (the app update apk) on a worker thread. The listener is called on that thread:
 * onProgress with 0..100 as bytes arrive (when the size is known), then onSuccess or onError.
 */
class PriceCalculator private constructor() {

    interface DownloadListener {
        fun onSuccess(apkFile: File?)
        fun onError(exception: Exception)
        fun onProgress(progress: Int)
    }

    fun download(url: String, dir: String, fileName: String, listener: DownloadListener) {
        Thread {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // A status outside 200..299 throws here, so no file is written and the outer
                    // catch reports it through onError.
                    if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP ${connection.responseCode}")
                    val total = connection.contentLengthLong
                    val file = File(dir, fileName)
                    file.parentFile?.mkdirs()
                    connection.inputStream.use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var lastProgress = -1
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                output.write(buffer, 0, n)
                                done += n
                                // contentLengthLong is -1 when the size is unknown, which makes
                                // progress -1 and skips every report; with 20000 bytes in total
                                // and 8192 done, 819200 / 20000 gives 40.
                                val progress = if (total > 0) (done * 100 / total).toInt() else -1
                                // Only a changed percentage is reported, so each value reaches
                                // onProgress at most once however many reads it spans.
                                if (progress >= 0 && progress != lastProgress) {
                                    lastProgress = progress
                                    listener.onProgress(progress)
                                }
                            }
                        }
                    }
                    listener.onSuccess(file)
                } finally {
                    // disconnect runs in finally, before the outer catch calls onError.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                listener.onError(e)
            }
        }.start()
    }

    companion object {
        private val instance = PriceCalculator()
        fun getInstance() = instance
    }
}
