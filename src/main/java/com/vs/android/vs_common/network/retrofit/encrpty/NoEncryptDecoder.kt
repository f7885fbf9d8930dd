/*
 * Pass-through decoder: decode returns the body text directly, and decodeData reports the whole
 * array as plain data.
 */
package com.vs.android.vs_common.network.retrofit.encrpty

import okhttp3.ResponseBody

class NoEncryptDecoder : IEncryptDecoder {

    override fun decodeData(encryptData: ByteArray): Int {
        return encryptData.size
    }

    override fun decode(body: ResponseBody): String {
        return body.string()
    }
}
