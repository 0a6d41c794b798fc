/*
 * Parcelable model of a remote control-settings response, covering license and support
 * identifiers, notices, a privacy prompt, update flags, shop tweaks and home-page entries.
 * ControlBean is the root, and each nested class describes one settings block inside it. Every
 * property is nullable and has a default, so an instance can be built from any subset of
 * arguments. @Parcelize generates the parceling code, which lets the whole tree be placed in
 * Android Intents or Bundles.
 */
package com.pelmelio.mvp.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ControlBean(
        val license: String? = "",
        val crispId: String? = "",
        val inviteUrl: String? = "",
        /**
         * 延迟显示配置
         */
        val nodeDelayShow: NodeDelayShowType? = null,
        /**
         * 流量不限配置
         */
        val trafficUnlimited: TrafficUnlimited? = null,
        /**
         * 流量日志
         */
        val trafficLogShow: Boolean? = true,
        val shop: Shop? = null,
        /**
         * 公告
         */
        val noticeList: List<NoticeListBean>? = null,
        /**
         * 隐私相关控制
         */
        val agreements: AgreementsBean? = null,
        /**
         * 强制进行版本更新
         */
        val versionUpdateForce: Boolean? = false,
        /**
         * 版本更新跳转处理
         */
        val versionUpdateJump: Boolean? = false,
        /**
         * 购买提示
         */
        val buyTip: BuyTipBean? = null,
        /**
         * 首页入口配置
         */
        val homeNav: HomeNavBean? = null,
        ) : Parcelable {

    /**
     * Groups the home-page entry block: a visibility flag, a heading and the entries to show.
     */
    @Parcelize
    data class HomeNavBean(
            /**
             * 是否显示首页入口
             */
            val show: Boolean? = false,
            val title: String? = "",
            val list: List<ListBean>? = null
    ) : Parcelable {
        /**
         * needConnected defaults to false when the value is omitted.
         */
        @Parcelize
        data class ListBean(
                /**
                 * 名称
                 */
                val text: String? = "",
                /**
                 * 图片
                 */
                val icon: String? = "",
                /**
                 * 跳转链接
                 */
                val link: String? = "",
                /**
                 * 是否需要连接
                 */
                val needConnected: Boolean? = false
        ) : Parcelable
    }


    /**
     * Holds a purchase prompt; show is false by default.
     */
    @Parcelize
    data class BuyTipBean(
            val show: Boolean? = false,
            val title: String? = "",
            val content: String? = ""
    ) : Parcelable

    /**
     * The default thresholds keep colorBest below colorGood (1000 vs 2000). Any value that
     * overrides them should keep that order.
     */
    @Parcelize
    data class NodeDelayShowType(
            /**
             * 延迟显示类型
             */
            val type: Int? = 0,
            /**
             * 最优延迟阈值
             */
            val colorBest: Int? = 1000,
            /**
             * 中等延迟阈值
             */
            val colorGood: Int? = 2000,
    ) : Parcelable

    /**
     * Unlike most strings in this file, text defaults to null rather than an empty string.
     */
    @Parcelize
    data class TrafficUnlimited(
            val value: Long? = 0L,
            /**
             * 显示文字
             */
            val text: String? = null
    ) : Parcelable

    /**
     * Description entries use the same package ids that shopExcludeIds lists.
     */
    @Parcelize
    data class Shop(
            /**
             * 排除显示中的套餐id
             */
            val shopExcludeIds: List<Int>? = null,
            /**
             * 描述
             */
            val description: List<Description>? = null
    ) : Parcelable {
        /**
         * Both fields default to null, so an entry built without arguments has no id to match.
         */
        @Parcelize
        data class Description(
                /**
                 * 套餐id
                 */
                val id: Int? = null,
                /**
                 * 文字描述
                 */
                val content: String? = null,

                ) : Parcelable
    }

    /**
     * One entry of the notice list.
     */
    @Parcelize
    data class NoticeListBean(
            /**
             * 是否显示首页弹窗
             */
            val show: Boolean? = false,
            val title: String? = "",
            val content: String? = "",
            val negative: String? = "",
            val position: String? = "",
            val positionLink: String? = ""
    ) : Parcelable

    /**
     * title is the only string in this file with a non-empty default.
     */
    @Parcelize
    data class AgreementsBean(
            val show: Boolean? = false,
            val title: String? = "个人信息保护提示",
            val content: String? = "",
            val serviceLink: String? = "",
            val privacyLink: String? = ""
    ) : Parcelable
}
