/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS7 padding. Ciphertext travels
 * as Base64 without line breaks, so encrypt output can be passed straight to decrypt with the same
 * key and IV. Unless given, the key and IV are fetched from Clash on every call. Both methods
 * catch any exception and return an empty string.
 */
package com.pelmelio.utils

import android.util.Base64
import com.github.kr328.clash.core.Clash

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Des3Utils {
    private const val algorithm = "DESede"
    private const val transformation = "DESede/CBC/PKCS7Padding"

    /**
     * 3des解密方法
     */
    fun decrypt(data: String?, key:String = Clash.nativeThreeDesKey(), iv:String = Clash.nativeThreeDesIv()): String {
        try {
            // Null or empty data, or an empty key or IV, skips the work and falls through to the
            // empty result.
            if (!data.isNullOrEmpty() && key.isNotEmpty() && iv.isNotEmpty()) {
                //设置密钥
                val secretKey = SecretKeySpec(key.toByteArray(), algorithm)
                //执行操作
                val cipher = Cipher.getInstance(transformation)
                // Key and IV are the UTF-8 bytes of the strings; the IV must match the 8-byte DES
                // block, and lengths the provider rejects make init throw, which is caught.
                val ips = IvParameterSpec(iv.toByteArray())

                //对加密数据进行反编码
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ips)
                // Input is Base64-decoded with NO_WRAP before decryption; malformed Base64, a
                // wrong key or bad padding all throw and end in "".
                val decrypt = cipher.doFinal(data.toByteArray().base64Decode(Base64.NO_WRAP))
                return String(decrypt, Charsets.UTF_8)
            }
        } catch (e: java.lang.Exception) {

            // The error is only printed, so callers cannot tell a failure from empty input.
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 3des加密方法
     */
    fun encrypt(data: String?, key: String = Clash.nativeThreeDesKey(), iv: String = Clash.nativeThreeDesIv()): String {
        try {
            // Same guards as decrypt: nothing is encrypted for null or empty data or an empty key
            // or IV.
            if (!data.isNullOrEmpty() && key.isNotEmpty() && iv.isNotEmpty()) {
                //设置密钥
                val secretKey = SecretKeySpec(key.toByteArray(), algorithm)
                //执行操作
                val cipher = Cipher.getInstance(transformation)
                val ips = IvParameterSpec(iv.toByteArray())

                //对原文进行编码
                cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips)
                //加密
                val result = cipher.doFinal(data.toByteArray())

                //加密后进行base64编码
                return result.base64Encode2String(Base64.NO_WRAP)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
