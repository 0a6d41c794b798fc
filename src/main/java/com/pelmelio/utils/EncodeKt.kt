/*
 * Extension helpers for Base64 through android.util.Base64, URL encoding and MD5 hex digests.
 * JvmName makes Java callers reach them as static methods of EncodeKt.
 */
@file:JvmName("EncodeKt")

package com.pelmelio.utils

import android.util.Base64

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.net.URLDecoder
import java.net.URLEncoder

fun ByteArray.base64EncodeToString(flag: Int = Base64.DEFAULT): String = Base64.encodeToString(this,flag)
fun ByteArray.base64Encode(flag:Int = Base64.DEFAULT): ByteArray = Base64.encode(this,flag)
/**
 * Gives the same result as base64EncodeToString.
 */
fun ByteArray.base64Encode2String(flag:Int = Base64.DEFAULT):String{
    return Base64.encodeToString(this,flag)
}
/**
 * Encodes the UTF-8 bytes of the string.
 */
fun String.base64Encode2String(flag:Int = Base64.DEFAULT):String{
    return Base64.encodeToString(this.toByteArray(),flag)
}

fun ByteArray.base64Decode(flag:Int = Base64.DEFAULT): ByteArray = Base64.decode(this,flag)
fun String.base64Decode(flag:Int = Base64.DEFAULT): ByteArray = Base64.decode(this,flag)
/**
 * The decoded bytes are read back as UTF-8.
 */
fun String.base64DecodeToString(flag:Int = Base64.DEFAULT): String = String(Base64.decode(this,flag))

/**
 * enc names a charset; an unknown name throws UnsupportedEncodingException.
 */
@Throws(UnsupportedEncodingException::class)
fun String.urlEncode(enc:String):String{
    return URLEncoder.encode(this,enc)
}
@Throws(UnsupportedEncodingException::class)
fun String.urlDecode(enc:String):String{

    return URLDecoder.decode(this,enc)
}

/**
 * Hashes the UTF-8 bytes and returns 32 lowercase hex characters; %02x keeps leading zeros, so
 * byte 0x0A becomes "0a".
 */
fun String.encryptMD5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }
