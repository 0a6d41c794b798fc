/*
 * Drives the home screen: it fetches the user's subscription, imports it into a Clash profile,
 * reports whether that profile matches the subscription URL, reads and changes the tunnel mode,
 * shows the current proxy choice, and starts the VPN service. Network calls go through
 * executeRequest with callbacks into mView, and profile or Clash queries run in coroutines started
 * by the presenter's launch. getSub saves the fetched subscription and then calls sub(), which
 * imports it on the IO dispatcher. startClash starts the service only after the plan, expiry,
 * traffic and imported-profile checks all pass.
 */
package com.pelmelio.mvp.presenter

import android.app.Activity
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.TunnelState
import com.pelmelio.app.ENV
import com.pelmelio.app.getAsRequestBody
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.HomeContract
import com.pelmelio.mvp.request.QuickLoginRequest
import com.pelmelio.utils.ActivityResultLifecycle
import com.pelmelio.utils.DateUtils
import com.pelmelio.utils.startClashService
import com.pelmelio.utils.withClash
import com.pelmelio.utils.withProfile
import com.pelmelio.view.TipsDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class HomePresenter(view: HomeContract.View) : HomeContract.Presenter(view) {

    /**
     * If the request fails, a retry tip dialog is shown, which requires mContext to be an Activity
     * because it is cast directly.
     */
    override fun getSub(showLoading: Boolean) {
        executeRequest(
            request = { apiService.sub() },
            onStart = HomePresenterUpdateNodesLoading(showLoading, this),
            onSuccess = {
                UserHelper.instance.saveSub(it)
                sub()
            },
            onError = {
                mView?.dismissLoading()
                TipsDialog(mContext as Activity).show(
                    HomePresenterSubRetryTips(it, this@HomePresenter)
                )
            }
        )
    }

    /**
     * An empty URL and a failed request both fall back to the configured baseUrl, so the view
     * always receives a URL.
     */
    override fun quickLoginUrl(request: QuickLoginRequest) {
        executeRequest(
            showLoading = true,
            request = { apiService.quickLoginUrl(request.getAsRequestBody()) },
            onSuccess = {
                mView?.onQuickLoginUrl(
                    it.ifEmpty { ConfigHelper.instance.baseUrl }
                )
            },
            onError = { mView?.onQuickLoginUrl(ConfigHelper.instance.baseUrl) }
        )
    }

    override fun notice() {
        executeRequest(
            request = { apiService.notice() },
            onSuccess = { mView?.onNotice(it) },
            onError = { mView?.onNoticeError(it) }
        )
    }

    /**
     * A new subscription is fetched only when the user has a plan, the expiry has not passed and
     * no imported profile exists. expired_at is in seconds and is multiplied by 1000 here. A null
     * expiry becomes 0, which is earlier than now, so the method returns.
     */
    override fun checkSub() {
        launch {
            val service = withProfile(block = HomePresenterCheckSubActiveProfile())
            UserHelper.instance.sub?.plan_id ?: return@launch
            val timestamp = (UserHelper.instance.sub?.expired_at ?: 0L) * 1000
            if (timestamp < DateUtils.currentTimeMillis()) return@launch
            if (service == null || !service.imported) {
                getSub(true)
            }
        }
    }

    //是否可用
    override fun availability() {
        launch {
            val domain = UserHelper.instance.sub?.subscribe_url
                ?: ENV.API.SUB_URL
            // The suffix "&flag=meta" is appended unless the URL already contains it, so
            // "…?token=x" becomes "…?token=x&flag=meta". The view gets true only when the imported
            // profile's source equals this exact string.
            val source = if (!domain.contains("flag=meta")) {
                "$domain&flag=meta"
            } else domain
            val service = withProfile(block = HomePresenterAvailabilityActiveProfile())
            mView?.availability(service != null && service.imported && service.source == source)
        }
    }


    override fun clashMode() {
        launch {
            val mode = withClash(block = HomePresenterQueryTunnelState()).mode
            mView?.onClashMode(mode)
        }
    }

    override fun startClash() {
        launch {
            val sub = UserHelper.instance.sub
            // Each failed check shows its own tip and stops, in this order: no plan, expired, out
            // of traffic, profile not imported.
            if (sub?.plan_id == null) {
                TipsDialog(mContext as Activity).show(HomePresenterStartClashClosure1x1)
                return@launch
            }

            //等效时间小于当前时间
            if (sub.expired_at != null &&
                sub.expired_at!! * 1000L - DateUtils.currentTimeMillis() <= 0L
            ) {
                TipsDialog(mContext as Activity).show(HomePresenterStartClashClosure1x2)
                return@launch
            }

            // Used traffic is download plus upload. A missing transfer_enable counts as 0, so with
            // d=0, u=0 and no limit, 0 >= 0 holds and the traffic tip is shown.
            val used = (sub.d ?: 0L) + (sub.u ?: 0L)
            if (used >= (sub.transfer_enable ?: 0L)) {
                TipsDialog(mContext as Activity).show(HomePresenterStartClashClosure1x3)
                return@launch
            }

            //region 与服务关联
            val service = withProfile(block = HomePresenterStartClashActiveProfile())
            if (service == null || !service.imported) {
                TipsDialog(mContext as Activity).show(
                    HomePresenterUpdateNodesTips(this@HomePresenter),
                )
                return@launch
            }

            // A non-null intent from startClashService is launched for a result, and on RESULT_OK
            // startClashService is called again. Any exception while launching is shown as an
            // error.
            mContext?.startClashService()?.let { startIntent ->
                try {
                    startActivityForResult(
                        ActivityResultContracts.StartActivityForResult(),
                        startIntent
                    ).also {
                        if (it.resultCode == Activity.RESULT_OK) {
                            mContext?.startClashService()
                        }
                    }
                } catch (e: Exception) {
                    mView?.showError("无法启动 VPN 组件")
                }
            }
            //endregion
        }
    }

    override fun changeMode(mode: TunnelState.Mode) {
        launch(block = HomePresenterPatchSessionMode(mode, this))
    }

    override fun clashInfo() {
        launch {
            // Only the first proxy group is inspected, and nothing is reported when there is none.
            val groupName = withClash(block = HomePresenterFirstGroupName())
                ?: return@launch
            //查看分组详情
            val group = withClash(block = HomePresenterQueryGroup(groupName))

            group.proxies.forEach {
                if (it.name == group.now) {

                    //如果为分组
                    if (it.type.group) {

                        val detail = AtomicReference<ProxyGroup?>()

                        withClash(block = HomePresenterSelectedChildGroup(group, detail))

                        detail.get()?.let { child ->
                            val now = buildString {
                                append(group.now)
                                append(
                                    if (child.now.isNotEmpty()) "(${child.now})" else ""
                                )
                            }

                            mView?.onClashInfo(child, now)
                        }

                    } else {
                        mView?.onClashInfo(group, group.now)
                    }

                }
            }
        }
    }

    //region suspend
    override fun sub() {
        // The coroutine runs on Main within the presenter's coroutineContext, and the import runs
        // on IO. Loading is dismissed on both success and failure, and failures are only printed.
        CoroutineScope(Dispatchers.Main).launch(coroutineContext) {
            try {
                withContext(Dispatchers.IO, HomePresenterImportSub(this@HomePresenter))
                mView?.dismissLoading()
            } catch (e: Exception) {
                mView?.dismissLoading()
                e.printStackTrace()
            }
        }
    }
    //endregion

    //region utils

    private val nextRequestKey = AtomicInteger(0)

    // Runs the contract on the main thread under a fresh request key
    private suspend fun <I, O> startActivityForResult(
        contract: ActivityResultContract<I, O>,
        input: I,
    ): O =
        withContext(Dispatchers.Main) {
            // An increasing counter gives each launch a distinct key, so concurrent requests do
            // not share a registration.
            val key = nextRequestKey.getAndIncrement().toString()
            val lifecycle = ActivityResultLifecycle()
            lifecycle.use(
                HomePresenterLaunchForResult(this@HomePresenter, key, contract, input)
            )
        }


    /**
     * executeTask receives a status callback that ignores FetchStatus updates. Any exception is
     * shown through showError, with "未知错误" when the message is null.
     */
    suspend fun withProcessing(executeTask: suspend (suspend (FetchStatus) -> Unit) -> Unit) {

        try {
            executeTask(HomePresenterIgnoreFetchStatus())
        } catch (e: Exception) {
            mView?.showError(e.message ?: "未知错误")
            e.printStackTrace()
        }

    }
    //endregion
}
