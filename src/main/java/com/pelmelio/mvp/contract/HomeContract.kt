/*
 * The home screen's contract mixes network requests (quick-login URL, notices) with proxy-core
 * operations typed by TunnelState.Mode and ProxyGroup. Presenter methods sub, checkSub, startClash
 * and getSub have no dedicated callback in this View, while onChangeMode, onClashMode,
 * availability and onClashInfo pair with changeMode, clashMode, availability and clashInfo.
 */
package com.pelmelio.mvp.contract

import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.TunnelState
import com.pelmelio.base.BasePresenter
import com.pelmelio.base.BaseView
import com.pelmelio.mvp.request.QuickLoginRequest
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.net.ApiException.RespException

interface HomeContract {
    interface View : BaseView {
        fun onQuickLoginUrl(data: String?)
        fun onNotice(list: List<NoticeBean>)
        fun onNoticeError(e: RespException)
        fun onChangeMode()
        fun onClashMode(mode: TunnelState.Mode)
        fun availability(availability:Boolean)
        fun onClashInfo(group: ProxyGroup, now: String)
    }

    abstract class Presenter(view: View) : BasePresenter<View>(view) {
        abstract fun quickLoginUrl(request: QuickLoginRequest)
        abstract fun notice()
        abstract fun sub()
        abstract fun checkSub()
        abstract fun startClash()
        abstract fun clashMode()
        abstract fun changeMode(mode:TunnelState.Mode)
        abstract fun availability()
        /**
         * isShow defaults to true, so callers may omit it; Kotlin forbids overriding
         * implementations from redeclaring the default value.
         */
        abstract fun getSub(isShow:Boolean=true)
        abstract fun clashInfo()
    }
}
