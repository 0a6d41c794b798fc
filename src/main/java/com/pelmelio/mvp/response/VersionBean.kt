/*
 * Holds version data; android_version defaults to null, while android_download_url can never be
 * null.
 */
package com.pelmelio.mvp.response

data class VersionBean(
    val android_version: String? = null,
    val android_download_url: String = ""
)
