/*
 * Groups the app's constants: MMKV storage keys, server paths, local cache folders, billing-period
 * names and an error code. Several values are getters that read ConfigHelper or UserHelper on
 * every access, so they follow the current configuration and login. The APP folder paths read
 * MyApp.context when APP is first touched, so that must happen after MyApp.onCreate has set it.
 */
package com.pelmelio.app

import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper

object ENV {
    object MMKV {
        const val BASE_URL = "base_url"
        const val APP_URL = "app_url"
        const val INFO = "info"
        const val TOKEN = "token"
        const val AUTH_DATA = "auth_data"
        const val FIRST_START = "first_start"
        const val SUB = "sub"
        const val CONTROL_DATA = "CONTROL_DATA"
        const val LAST_LOGGED_EMAIL = "last_logged_email"
    }

    object API {
        const val CONTROL_URL = "https://gitee.com"

        const val CONTROL_SUFFIX = "/example-user/example-repo/raw/master/example-user"

        // 是否为X-Board面板
        const val IS_XBOARD = false

        // 订阅标识符
        const val SUB_FLAG = "meta"

        const val BASE_URL_prefix = "/api/v1"

        /**
         * Rebuilt on each read, e.g. a base URL B and token T give
         * B/api/v1/client/subscribe?flag=meta&token=T; the token is inserted as is, without URL
         * encoding.
         */
        val SUB_URL: String
            get() = ConfigHelper.instance.baseUrl + "$BASE_URL_prefix/client/subscribe?flag=$SUB_FLAG&token=${
                UserHelper.instance.token
            }"
    }

    object APP {
        /**
         * Evaluated once, on first access to APP, from the application's private files and cache
         * directories.
         */
        val MMKV_CACHE_FOLDER = MyApp.context.filesDir.absolutePath + "/mmkv_cache/"
        val OKHTTP_CACHE_FOLDER = MyApp.context.cacheDir.absolutePath + "/okhttp_cache/"

        // 更新缓存目录
        val UPDATE_APK_CACHE_FOLDER = MyApp.context.externalCacheDir?.absolutePath + "/update_apk_cache"

        const val IS_DEBUG = false
        const val PERMANENT = true

        //节点延迟显示方式，0为显示延迟数值（默认），1为显示信号图标
        val NODE_DELAY_SHOW_TYPE: Int
            get() = ConfigHelper.instance.controlData?.nodeDelayShow?.type ?: NODE_DELAY_SHOW_VALUE

        //最佳线路阈值
        val SIGNAL_LEVEL_BEST: Int
            get() = ConfigHelper.instance.controlData?.nodeDelayShow?.colorBest ?: 1000

        //很好阈值
        val SIGNAL_LEVEL_GOOD: Int
            get() = ConfigHelper.instance.controlData?.nodeDelayShow?.colorGood ?: 2000

        /**
         * Values for NODE_DELAY_SHOW_TYPE; 0 is also its fallback when the control data gives no
         * type.
         */
        const val NODE_DELAY_SHOW_VALUE = 0
        const val NODE_DELAY_SHOW_SIGNAL = 1

        const val APPLICATION_ID = "com.pelmelio.liuliugo"
        const val VERSION_NAME = "1.2.4"
        const val VERSION_CODE = 124
    }

    /**
     * Keys and labels come in pairs matched by name prefix, so MONTH_PRICE_KEY goes with
     * MONTH_PRICE_TEXT.
     */
    object DICT {
        const val MONTH_PRICE_KEY = "month_price"
        const val QUARTER_PRICE_KEY = "quarter_price"
        const val HALF_YEAR_PRICE_KEY = "half_year_price"
        const val YEAR_PRICE_KEY = "year_price"
        const val TWO_YEAR_PRICE_KEY = "two_year_price"
        const val THREE_YEAR_PRICE_KEY = "three_year_price"
        const val ONETIME_PRICE_KEY = "onetime_price"
        const val RESET_PRICE_KEY = "reset_price"

        const val MONTH_PRICE_TEXT = "月付"
        const val QUARTER_PRICE_TEXT = "季付"
        const val HALF_YEAR_PRICE_TEXT = "半年付"
        const val YEAR_PRICE_TEXT = "年付"
        const val TWO_YEAR_PRICE_TEXT = "两年付"
        const val THREE_YEAR_PRICE_TEXT = "三年付"
        const val ONETIME_PRICE_TEXT = "一次性"
        const val RESET_PRICE_TEXT = "流量重置包"
    }

    object ERROR {
        /**
         * HTTP status 403, Forbidden.
         */
        const val AUTH_FAILED = 403
    }
}
