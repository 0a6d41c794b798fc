/*
 * Holds user configuration values as nullable fields, with withdraw_methods as a list of strings.
 */
package com.pelmelio.mvp.response

/**
 * The three commission_distribution levels are strings, while commission_distribution_enable is an
 * Int.
 */
data class UserConfigBean(
        val is_telegram: Int?,
        val telegram_discuss_link: String?,
        val withdraw_methods: List<String>?,
        val withdraw_close: Int?,
        val currency: String?,
        val currency_symbol: String?,
        val commission_distribution_enable: Int?,
        val commission_distribution_l1: String?,
        val commission_distribution_l2: String?,
        val commission_distribution_l3: String?

)
