/*
 * Decodes an encrypted response body into text: decode reads every byte, has decodeData decrypt
 * them in place, then builds a string from the reported prefix.
 */
package com.vs.android.vs_common.network.retrofit.encrpty

import com.vs.android.vs_common.network.CommonNetworkIOException
import java.nio.charset.Charset
import okhttp3.ResponseBody

interface IEncryptDecoder  {
    fun decode(body: ResponseBody): String {
        body.use {
            val encryptData = it.bytes()
            val charset: Charset = it.contentType()?.charset()
                    ?: Charset.defaultCharset()
            val plainDataLength = decodeData(encryptData)
            // A negative length means decryption failed; use still closes the body as the
            // exception leaves.
            if (plainDataLength < 0) {
                throw CommonNetworkIOException("deserialdata fail")
            } else {
                return String(encryptData, 0, plainDataLength, charset)
            }
        }

    }

    /**
     * 返回解密后的数据，存在了原encryptData中
     * @param encryptData
     * @return 解密后的数据长度
     */
    fun decodeData(encryptData: ByteArray): Int


}
