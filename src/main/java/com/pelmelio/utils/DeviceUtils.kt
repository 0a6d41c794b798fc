/*
 * Exposes screen size, Build fields, SDK level and the default language as read-only properties,
 * and toString joins them into one multi-line report. Each property is a getter with no backing
 * field, so every read queries the platform again. width and height come from the resources of
 * MyApp.context and follow the current display metrics, for example after rotation.
 */
package com.pelmelio.utils

import android.annotation.SuppressLint
import android.os.Build

import com.pelmelio.app.MyApp

import java.util.Locale

object DeviceUtils {

    /**
     * Reads every property at the time of the call; trimIndent strips the shared leading
     * indentation of the raw string so each line starts at column zero.
     */
    override fun toString(): String {
        return """
           DeviceUtils:
           Width=$width
           Height=$height
           Manufacturer=$manufacturer
           Product=$product
           Brand=$brand
           Model=$model
           Board=$board
           Device=$device
           Fingerprint=$fingerprint
           Hardware=$hardware
           Host=$host
           Display=$display
           Id=$id
           User=$user
           Serial=$serial
           SDK=$sdk
           AndroidVersion=$androidVersion
           DefaultLanguage=$defaultLanguage
           """.trimIndent()
    }


    /**
     * 获取屏幕宽度 单位象素
     */
    val width: Int
        get() = MyApp.context.resources.displayMetrics.widthPixels


    /**
     * 获取屏幕高度象素
     */
    val height: Int
        get() = MyApp.context.resources.displayMetrics.heightPixels


    /**
     * 产品制造商
     */
    val manufacturer: String
        get() = Build.MANUFACTURER

    /**
     * 手机产品名
     */
    val product: String
        get() = Build.PRODUCT

    /**
     * 手机品牌
     */
    val brand: String
        get() = Build.BRAND

    /**
     * 手机型号
     */
    val model: String
        get() = Build.MODEL

    /**
     * 指底板
     */
    val board: String
        get() = Build.BOARD

    /**
     * 手机设备名称
     */
    val device: String
        get() = Build.DEVICE


    /**
     * 手机指纹
     */
    val fingerprint: String
        get() = Build.FINGERPRINT

    /**
     * 硬件名称
     */
    val hardware: String
        get() = Build.HARDWARE

    /**
     * build的host
     */
    val host: String
        get() = Build.HOST

    /**
     * 当前的显示版本
     */
    val display: String
        get() = Build.DISPLAY

    /**
     * 构建ID
     */
    val id: String
        get() = Build.ID

    /**
     * 获取用户信息
     *
     * @return Build.USER
     */
    val user: String
        get() = Build.USER

    /**
     * 获取硬件序列号
     *
     * @return Build.SERIAL
     */
    @get:SuppressLint("HardwareIds")
    val serial: String
        get() = Build.SERIAL

    /**
     * 获取版本号
     * 21
     */
    val sdk: Int
        get() = Build.VERSION.SDK_INT

    /**
     * 获取版本号
     * 5.0
     */
    val androidVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * 默认展示的语言
     */
    val defaultLanguage: String
        get() {
            // Returns only the language code of the default Locale, such as "zh" or "en", without
            // the country.
            return Locale.getDefault().language
        }

}
