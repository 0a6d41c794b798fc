/*
 * Runs the home screen of a Clash-based proxy client. It shows whether the Clash service is
 * running, which proxy node is selected and which tunnel mode is active, and it lets the user
 * connect, disconnect, switch mode or open node selection. User actions go to HomePresenter, which
 * answers through the HomeContract.View callbacks (onClashInfo, onClashMode, onNotice and others)
 * that update the views. A broadcast receiver is registered in initView and unregistered in
 * onDestroyView. It restyles the connect button when the service starts or stops, and it asks for
 * fresh proxy info when a profile loads or changes. Startup also applies ConfigHelper's cached
 * control data: Crisp, the navigation entry and queued notice dialogs.
 */
package com.pelmelio.ui.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.SystemClock
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import androidx.core.os.bundleOf
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.github.kr328.clash.common.constants.Intents
import com.github.kr328.clash.common.constants.Permissions
import com.github.kr328.clash.core.model.ProxyGroup
import com.github.kr328.clash.core.model.TunnelState
import com.gyf.immersionbar.ktx.statusBarHeight
import com.pelmelio.liuliugo.R
import com.pelmelio.app.getAsColor
import com.pelmelio.app.getDp
import com.pelmelio.app.openBrowserUrl
import com.pelmelio.app.removeLinksUnderline
import com.pelmelio.app.setParams
import com.pelmelio.app.toastSuccess
import com.pelmelio.app.MyApp
import com.pelmelio.base.BaseFragment
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.mvp.contract.HomeContract
import com.pelmelio.mvp.model.HomeBannerModel
import com.pelmelio.mvp.presenter.HomePresenter
import com.pelmelio.mvp.response.ControlBean
import com.pelmelio.mvp.response.NoticeBean
import com.pelmelio.net.ApiException
import com.pelmelio.remote.Remote
import com.pelmelio.ui.node.NodeActivity
import com.pelmelio.utils.DialogQueueUtils
import com.pelmelio.utils.icon
import com.pelmelio.utils.stopClashService
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import com.youth.banner.config.BannerConfig
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import im.crisp.client.Crisp
import kotlinx.android.synthetic.main.fragment_home.*
import picker.OptionPickerDialog

class HomeFragment : BaseFragment<HomePresenter>(), HomeContract.View, View.OnClickListener {

    /**
     * Guards the chronometer so that repeated changeConnectUi calls while connected do not reset
     * its base; it restarts only after a disconnected pass has cleared this flag.
     */
    private var mChronometerStarted = false
    /**
     * Last mode reported by onClashMode; while it is still null, selectMode preselects the first
     * option.
     */
    private var mMode: TunnelState.Mode? = null

    /**
     * Set only by initNav when navigation is shown with a non-empty list; clicking iv_nav does
     * nothing while this is null.
     */
    private var mHomeNavBean: ControlBean.HomeNavBean? = null

    /**
     * Lazy, so mActivity is read only on the first image request in onClashInfo; the SVG decoder
     * lets node icons be SVG images.
     */
    private val mImageLoader: ImageLoader by lazy {
        ImageLoader.Builder(mActivity!!)
            .components {
                add(SvgDecoder.Factory())
            }
            .build()
    }


    /**
     * Read from Remote on every access rather than cached, so each check sees the current service
     * state.
     */
    private val clashRunning: Boolean
        get() = Remote.broadcasts.clashRunning


    /**
     * Called from initView, onClashInfo and the receiver. The disconnected branch hides the mode
     * and node rows, and only onClashMode and onClashInfo make them visible again.
     */
    private fun changeConnectUi() {

        if (clashRunning) {
            // 已连接
            sl_connect_shadow.setLayoutBackground(R.color.trans_1a047.getAsColor())
            sl_connect.setLayoutBackground(R.color.blue_677.getAsColor())
            iv_connect.imageTintList = ColorStateList.valueOf(R.color.white.getAsColor())
            tv_connect.setTextColor(R.color.white.getAsColor())
            tv_connect.text = "点击断开"
            tv_state.setTextColor(R.color.blue_677.getAsColor())
            tv_state.text = "已连接"
            if (!mChronometerStarted) {
                // Timing starts when this fragment first sees the connection, not when the service
                // actually started.
                chronometer.base = SystemClock.elapsedRealtime()
                chronometer.start()
                mChronometerStarted = true
            }
            psv.startScroll()
        } else {
            // 未连接
            sl_connect_shadow.setLayoutBackground(R.color.trans_7aced.getAsColor())
            sl_connect.setLayoutBackground(R.color.white.getAsColor())
            iv_connect.imageTintList = ColorStateList.valueOf(R.color.blue_677.getAsColor())
            tv_connect.setTextColor(R.color.black.getAsColor())
            tv_connect.text = "点击连接"
            tv_state.setTextColor(R.color.black_90a.getAsColor())
            tv_state.text = "未连接"

            tv_mode.visibility = View.GONE
            // INVISIBLE keeps the node row's space in the layout, unlike the GONE used for
            // tv_mode.
            ll_node.visibility = View.INVISIBLE
            if (mChronometerStarted) {
                // Setting the base before stopping refreshes the display to zero, so no stale
                // elapsed time remains on screen.
                chronometer.base = SystemClock.elapsedRealtime()
                chronometer.stop()
                mChronometerStarted = false
            }
            psv.stopScroll()
        }
    }


    private fun initNav(bean: ControlBean.HomeNavBean) {

        // A null show counts as hidden, and a null or empty list also falls back to the app name
        // title.
        if (bean.show != true || bean.list.isNullOrEmpty()) {
            iv_nav.visibility = View.GONE
            tv_app_name.visibility = View.VISIBLE
            return
        }
        iv_nav.visibility = View.VISIBLE
        tv_app_name.visibility = View.GONE

        mHomeNavBean = bean

    }


    /**
     * Only Rule and Global are offered, so a current Direct or Script mode preselects index 0. Any
     * position other than 0 or 1 maps to Rule, and picking the mode already active does nothing.
     */
    private fun selectMode() {
        val titleRes = "切换模式"
        val modeRes = arrayListOf<String>("智能模式", "全局模式")
        // 全局模式选中第二项，其余选中第一项
        val index = when (mMode) {
            TunnelState.Mode.Global -> 1
            else -> 0
        }
        OptionPickerDialog(mActivity!!).apply {
            setTitle(titleRes)
            setOptions(modeRes)
            setSelectedIndex(index)
            setOnOptionPickedListener { position: Int, _: Any? ->
                val mode = when (position) {
                    0 -> TunnelState.Mode.Rule
                    1 -> TunnelState.Mode.Global
                    else -> TunnelState.Mode.Rule
                }
                if (mMode == mode) return@setOnOptionPickedListener
                // Choosing Global shows a toast first; the switch result comes back through
                // onChangeMode.
                if (mode == TunnelState.Mode.Global) {
                    "仅本次有效".toastSuccess()
                }
                mPresenter?.changeMode(mode)
            }
        }.show()
    }

    /**
     * The availability check runs first, and its answer arrives in availability(), which then
     * calls getSub. Both title views start hidden, and if controlData is null they both stay
     * hidden.
     */
    override fun initView() {
        mPresenter?.availability()

        status_bar_view.setParams(h = statusBarHeight)

        psv.setImageId(R.drawable.ic_service_map)
        iv_nav.setOnClickListener(this)
        tv_app_name.setOnClickListener(this)
        tv_mode.setOnClickListener(this)
        sl_connect.setOnClickListener(this)
        ll_node.setOnClickListener(this)

        chronometer.base = SystemClock.elapsedRealtime()


        // The banner stays hidden until onNotice finds at least one visible notice.
        sl_banner.visibility = View.GONE
        mPresenter?.notice()

        iv_nav.visibility = View.GONE
        tv_app_name.visibility = View.GONE
        ConfigHelper.instance.controlData?.let {
            // Crisp is configured only when crispId is non-empty, which makes the !! below
            // non-null.
            if ((it.crispId?.length ?: 0) > 0) {
                Crisp.configure(MyApp.context, it.crispId!!)
            }
            if (it.homeNav != null) {
                initNav(it.homeNav)
            } else {
                tv_app_name.visibility = View.VISIBLE
            }

            if (!it.noticeList.isNullOrEmpty()) {
                // Only notices whose show is true are queued; show is still called when every
                // notice was filtered out.
                val list = DialogQueueUtils()
                it.noticeList.forEach { noticeBean ->
                    if (noticeBean.show == true) {
                        list.add(HomeNoticeDialog(mActivity!!, noticeBean))
                    }
                }
                list.show()
            }
        }

        // The receiver requires the RECEIVE_SELF_BROADCASTS permission from senders, and it is
        // removed again in onDestroyView.
        mActivity?.registerReceiver(
            receiver,
            IntentFilter().apply {
                addAction(Intents.ACTION_CLASH_STARTED)
                addAction(Intents.ACTION_CLASH_STOPPED)
                addAction(Intents.ACTION_PROFILE_LOADED)
                addAction(Intents.ACTION_PROFILE_CHANGED)
                addAction(Intents.ACTION_SERVICE_RECREATED)
            },
            Permissions.RECEIVE_SELF_BROADCASTS,
            null
        )
        // Runs last so the screen matches the service state as soon as it opens.
        changeConnectUi()
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    /**
     * Passes the inverted flag, so available = true results in getSub(false).
     */
    override fun availability(available: Boolean) {
        mPresenter?.getSub(!available)
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_home
    }

    /**
     * Asks for the mode again after a switch so that tv_mode shows the new value.
     */
    override fun onChangeMode() {
        mPresenter?.clashMode()
    }

    /**
     * now is the selected node name, used both as the label and, through icon(), as the image
     * source. ic_un serves as both placeholder and error image, and the mode is then requested so
     * its label follows.
     */
    override fun onClashInfo(group: ProxyGroup, now: String) {
        changeConnectUi()
        ll_node.visibility = View.VISIBLE
        tv_node_name.text = now
        val target = iv_node
        val request = ImageRequest.Builder(target.context)
            .data(now.icon())
            .target(target)
            .crossfade(true)
            .error(R.drawable.ic_un)
            .placeholder(R.drawable.ic_un)
            .transformations(CircleCropTransformation())
            .build()
        mImageLoader.enqueue(request)
        mPresenter?.clashMode()
    }

    override fun onClashMode(mode: TunnelState.Mode) {
        mMode = mode
        tv_mode.visibility = View.VISIBLE
        // The when covers all four modes, although selectMode can only set Rule or Global.
        tv_mode.text = when (mode) {
            TunnelState.Mode.Rule -> "智能模式"
            TunnelState.Mode.Global -> "全局模式"
            TunnelState.Mode.Direct -> "直连模式"
            TunnelState.Mode.Script -> "脚本模式"
        }
    }


    override fun onClick(v: View?) {
        // Compares the clicked view by equality against the synthetic view references.
        if (v == iv_nav) {
            mHomeNavBean?.let {
                HomeNavDialog(mActivity!!).show(HomeFragmentNavDialogSetup(it))
            }
        } else if (v == tv_app_name) {
            mActivity?.let {
                // appUrl is preferred, and baseUrl is used when it is null.
                it.openBrowserUrl(ConfigHelper.instance.appUrl ?: ConfigHelper.instance.baseUrl)
            }
        } else if (v == sl_connect) {
            // 连接切换
            if (clashRunning) {
                // 断开
                mActivity?.let { it.stopClashService() }
            } else {
                // 连接
                mPresenter?.startClash()
            }
        } else if (v == tv_mode) {
            selectMode()
        } else if (v == ll_node) {
            mActivity?.apply {
                startActivity(Intent(this, NodeActivity::class.java).putExtras(bundleOf()))
            }
        }
    }

    /**
     * Start, stop and recreate only restyle the button. Profile events request clashInfo, whose
     * answer reaches onClashInfo, which restyles the button and requests the mode in turn.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                Intents.ACTION_CLASH_STARTED,
                Intents.ACTION_CLASH_STOPPED,
                Intents.ACTION_SERVICE_RECREATED,
                -> changeConnectUi()
                Intents.ACTION_PROFILE_LOADED,
                Intents.ACTION_PROFILE_CHANGED,
                -> mPresenter?.clashInfo()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        psv.stopScroll()
        // Pairs with registerReceiver in initView, so broadcasts stop reaching this fragment's
        // views once they are destroyed.
        mActivity?.unregisterReceiver(receiver)
    }

    /**
     * Only notices whose integer show equals 1 become banner pages; for example, show values 1, 0,
     * 1 give two pages. Empty input or no visible item leaves the banner hidden.
     */
    override fun onNotice(list: List<NoticeBean>) {
        if (list.isEmpty()) return
        val arrays = arrayListOf<HomeBannerModel>()
        for (bean in list) {
            if (bean.show == 1) {
                HomeBannerModel().apply {
                    this.id = bean.id
                    this.title = bean.title
                    this.content = bean.content
                    this.imgUrl = bean.img_url
                    this.time = bean.created_at
                    arrays.add(this)
                }
            }
        }
        if (arrays.isEmpty()) return

        sl_banner.visibility = View.VISIBLE
        // Banner autoplay follows the activity's lifecycle, not the fragment's.
        banner_view.addBannerLifecycleObserver(mActivity)
            .setAdapter(HomeBannerAdapter(arrays))
            .setIndicator(CircleIndicator(mActivity))
            .setIndicatorGravity(IndicatorConfig.Direction.RIGHT)
            .setIndicatorWidth(
                BannerConfig.INDICATOR_NORMAL_WIDTH,
                BannerConfig.INDICATOR_NORMAL_WIDTH
            )
            .setIndicatorMargins(
                IndicatorConfig.Margins(
                    0, 0, BannerConfig.INDICATOR_MARGIN,
                    10.getDp()
                )
            )
            .setOnBannerListener { o: Any?, i: Int ->
                if (o is HomeBannerModel) {
                    // 文本
                    TipsDialog(mActivity!!).show {
                        // A missing title or content falls back to an empty string; the content is
                        // selectable, its links are clickable, and the underlines are removed.
                        title(o.title ?: "")
                        findViewById<MyTextView>(com.pelmelio.R.id.tv_content).apply {
                            text = o.content ?: ""
                            setTextIsSelectable(true)
                            movementMethod = LinkMovementMethod.getInstance()
                            setLinkTextColor(R.color.blue_677.getAsColor())
                            gravity = Gravity.START
                            removeLinksUnderline()
                        }
                        positive("好的")
                        hideNegative()
                    }
                }
            }
    }

    override fun onNoticeError(e: ApiException.RespException) {
        // Any notice failure keeps the banner hidden.
        sl_banner.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The map scrolls only while connected; the subscription and proxy info are refreshed on
        // every return to the screen.
        if (clashRunning) {
            psv.startScroll()
        }
        mPresenter?.checkSub()
        mPresenter?.clashInfo()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the conditional startScroll in onResume.
        psv.stopScroll()
    }

    override fun onQuickLoginUrl(url: String?) {
        // A null URL returns out of the let without opening anything.
        mActivity?.let { it.openBrowserUrl(url ?: return) }
    }

}
