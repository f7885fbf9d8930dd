/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the result of
 * Base64Encoder.encode on the ciphertext.
 */
package app.util

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryptor {

    fun encrypt(content: String, keyString: String): String {
        val charset = Charsets.UTF_8
        val keyData = keyString.toByteArray(charset)
        // The key's UTF-8 bytes must number 16, 24 or 32, or cipher.init throws
        // InvalidKeyException; fewer than 16 already fail when the IV is built.
        val key = SecretKeySpec(keyData, "AES")
        // 前 16 字节的密钥同时作为 IV
        val iv = IvParameterSpec(keyString.toByteArray(charset), 0, 16)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        val data = content.toByteArray(charset("utf-8"))
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        val b = cipher.doFinal(data)
        return Base64Encoder.encode(b)
    }
}
