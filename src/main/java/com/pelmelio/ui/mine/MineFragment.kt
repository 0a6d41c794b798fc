/*
 * Renders the account page: subscription card, traffic usage bar, wallet and commission balances
 * and unread badges, and opens other screens from taps on its rows. initView wires every tappable
 * view to this fragment's onClick, starts the refresh spinner and draws any subscription already
 * held by UserHelper. onResume asks the presenter for stats, user config and subscription, and the
 * results come back through the onStat, onInfo and onSub callbacks. Those callbacks write into the
 * views and cache values in fields that onClick later passes as extras to other screens. When a
 * Crisp id is configured, onInfo and onSub also copy account details into the Crisp chat session.
 */
package com.pelmelio.ui.mine

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.gyf.immersionbar.ktx.statusBarHeight
import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.avatarUrl
import com.pelmelio.app.dateFormat
import com.pelmelio.app.flowAutoShow
import com.pelmelio.app.getAsColor
import com.pelmelio.app.jumpTo
import com.pelmelio.app.setParams
import com.pelmelio.app.toPriceShow
import com.pelmelio.base.BaseFragment
import com.pelmelio.helper.ConfigHelper
import com.pelmelio.helper.UserHelper
import com.pelmelio.mvp.contract.MineContract
import com.pelmelio.mvp.presenter.MinePresenter
import com.pelmelio.mvp.response.InfoBean
import com.pelmelio.mvp.response.SubBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.ui.shop.OrderDetailActivity
import com.pelmelio.ui.shop.PlanConfigActivity
import com.pelmelio.utils.DateUtils
import com.pelmelio.view.MyTextView
import com.pelmelio.view.TipsDialog
import im.crisp.client.ChatActivity
import im.crisp.client.Crisp

/**
 * One listener instance serves every clickable view, so onClick must tell them apart by comparing
 * the clicked view against each looked-up view.
 */
class MineFragment : BaseFragment<MinePresenter>(), MineContract.View, View.OnClickListener {
    /**
     * Set by onSub and read by the renew tap to pass plan_id; while it is still null, the renew
     * screen receives a null id.
     */
    var mSubBean: SubBean? = null
    /**
     * Supplied by the host; if it is never set, tapping the empty-plan card does nothing.
     */
    var toShop: (() -> Unit)? = null
    override fun initLayoutId(): Int {
        // The layout comes from a different R package than the view ids used below.
        return com.pelmelio.liuliugo.R.layout.fragment_mine
    }

    override fun createPresenter(): MinePresenter {
        return MinePresenter(this)
    }

    override fun initView() {
        // Sizes the spacer view to the status bar height so the content starts below the status
        // bar.
        requireView().findViewById<View>(R.id.status_bar_view).setParams(h = statusBarHeight)
        requireView().findViewById<ShadowLayout>(R.id.sl_plan_none).setOnClickListener(this)
        requireView().findViewById<ShadowLayout>(R.id.sl_renew).setOnClickListener(this)
        requireView().findViewById<ShadowLayout>(R.id.sl_reset_traffic).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_order).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_purse).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_invite).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_kefu).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_ticket).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_flow).setOnClickListener(this)
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_setting).setOnClickListener(this)
        requireView().findViewById<ShadowLayout>(R.id.sl_logout).setOnClickListener(this)
        initRefreshLayout(requireView().findViewById(R.id.refresh_layout))
        // Shows the spinner straight away, before any request has answered.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        // The chat row is hidden when no Crisp id is configured; the same check guards every Crisp
        // call in onInfo and onSub.
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_kefu).visibility =
            if (ConfigHelper.instance.controlData?.crispId.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Hidden only when the flag is explicitly false; a null controlData or a null flag keeps
        // the row visible.
        requireView().findViewById<LinearLayoutCompat>(R.id.ll_flow).visibility =
            if (ConfigHelper.instance.controlData?.trafficLogShow == false) View.GONE else View.VISIBLE
        // Draws the cached subscription at once so the card is not blank until getSub answers.
        UserHelper.instance.sub?.run {
            onSub(this)
        }
    }

    /**
     * These defaults stay in place until onInfo runs, and are forwarded to the wallet and invite
     * screens.
     */
    private var mBalance = "0.00"
    private var mCurrency = "CNY"
    private var mSymbol = "¥"

    /**
     * Requests only user config; onResume requests stats, config and subscription.
     */
    override fun fetchData() {
        mPresenter?.userConfig()
    }

    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ShadowLayout>(R.id.sl_plan_none)) {
            toShop?.invoke()
        } else if (v == requireView().findViewById<ShadowLayout>(R.id.sl_renew)) {
            mActivity?.run {
                jumpTo<PlanConfigActivity>("id" to mSubBean?.plan_id)
            }
        } else if (v == requireView().findViewById<ShadowLayout>(R.id.sl_reset_traffic)) {
            // The non-null assertion throws if the fragment is no longer attached to an activity.
            TipsDialog(mActivity!!).show {
                title("确认重置当前已用流量？")
                content("点击「确认」将会跳转到收银台，支付订单后系统将会清空您当月已使用流量。")
                // The confirm action is delegated to MineFragmentResetTrafficOrder, which receives
                // this fragment.
                positive("确认", block = MineFragmentResetTrafficOrder(this@MineFragment))
            }

        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_order)) {
            mActivity?.run {
                jumpTo<OrderListActivity>()
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_purse)) {
            mActivity?.run {
                // Passes the balance as the formatted string that onInfo cached, together with the
                // currency code.
                jumpTo<WalletActivity>("balance" to mBalance, "balance_unit" to mCurrency)
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_invite)) {
            mActivity?.run {
                jumpTo<InviteActivity>("balance_unit" to mCurrency)
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_kefu)) {
            mActivity?.run {
                jumpTo<ChatActivity>()
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_ticket)) {
            mActivity?.run {
                jumpTo<TicketActivity>()
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_flow)) {
            mActivity?.run {
                jumpTo<TrafficLogActivity>()
            }
        } else if (v == requireView().findViewById<LinearLayoutCompat>(R.id.ll_setting)) {
            mActivity?.run {
                // Forwards the reminder flags and group link cached by onInfo; before onInfo has
                // run they are 0, 0 and an empty string.
                jumpTo<SettingActivity>(
                    "remind_expire" to mRemindExpire,
                    "remind_traffic" to mRemindTraffic,
                    "tg_group" to mTgGroup
                )
            }
        } else if (v == requireView().findViewById<ShadowLayout>(R.id.sl_logout)) {
            TipsDialog(mActivity!!).show(MineFragmentLogoutTips)
        }
    }

    /**
     * Filled by onInfo and read only when the settings screen is opened.
     */
    private var mRemindExpire = 0;
    private var mRemindTraffic = 0;
    private var mTgGroup = "";
    /**
     * Caches the formatted balance, the currency and the reminder settings, then fills the two
     * balance rows. Missing currency fields fall back to CNY and ¥. For example, symbol ¥ and
     * balance 12.50 give the text 余额 ¥ 12.50.
     */
    override fun onInfo(info: InfoBean, config: UserConfigBean) {
        val balance = info.balance.toPriceShow()
        val commission = info.commission_balance.toPriceShow()
        mBalance = balance
        mCurrency = config.currency ?: "CNY"
        mSymbol = config.currency_symbol ?: "¥"
        mRemindExpire = info.remind_expire ?: 0;
        mRemindTraffic = info.remind_traffic ?: 0;
        mTgGroup = config.telegram_discuss_link ?: "";
        requireView().findViewById<MyTextView>(R.id.tv_purse).text = "余额 %s %s".format(mSymbol, balance)
        requireView().findViewById<MyTextView>(R.id.tv_invite).text =
            "佣金 %s %s".format(mSymbol, commission)
        // Pushes the balance into the chat session only when a Crisp id is configured.
        if (!ConfigHelper.instance.controlData?.crispId.isNullOrEmpty()) {
            Crisp.setSessionString("Balance", info.balance.toPriceShow())
        }
    }

    /**
     * Called once an order has been created, and opens its detail screen by trade number.
     */
    override fun onOrderSave(tradeNo: String) {
        mActivity?.run { jumpTo<OrderDetailActivity>("trade_no" to tradeNo) }
    }

    /**
     * Refreshes stats, config and subscription every time the page returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        mPresenter?.stat()
        mPresenter?.userConfig()
        mPresenter?.getSub()
    }

    /**
     * Both badges are hidden first, so a badge from an earlier result is cleared. Badges are shown
     * only when the list has exactly three entries: index 0 drives orders, index 1 drives tickets,
     * and index 2 is ignored. For example, [2, 0, 5] shows only the order badge.
     */
    override fun onStat(list: MutableList<Int>) {
        requireView().findViewById<View>(R.id.view_order_badge).visibility = View.GONE
        requireView().findViewById<View>(R.id.view_ticket_badge).visibility = View.GONE
        if (list.size == 3) {
            if (list[0] > 0) {
                requireView().findViewById<View>(R.id.view_order_badge).visibility = View.VISIBLE
            }
            if (list[1] > 0) {
                requireView().findViewById<View>(R.id.view_ticket_badge).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Caches the bean and then chooses one of two cards. Without a plan_id, only the empty-plan
     * card shows. Otherwise the plan card is filled in, and the renew and reset buttons are hidden
     * first, then re-shown only under the expiry and usage conditions below.
     */
    @SuppressLint("SetTextI18n")
    override fun onSub(bean: SubBean) {
        mSubBean = bean
        // 账户信息
        requireView().findViewById<MyTextView>(R.id.tv_email).text = bean.email

        if (bean.plan_id == null) {
            requireView().findViewById<ShadowLayout>(R.id.sl_plan).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.sl_plan_none).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ShadowLayout>(R.id.sl_plan).visibility = View.VISIBLE
            requireView().findViewById<ShadowLayout>(R.id.sl_plan_none).visibility = View.GONE

            requireView().findViewById<ShadowLayout>(R.id.sl_renew).visibility = View.GONE
            requireView().findViewById<ShadowLayout>(R.id.sl_reset_traffic).visibility = View.GONE

            // 订阅信息
            requireView().findViewById<MyTextView>(R.id.tv_plan_name)?.text = bean.plan?.name ?: ""
            // Uses integer division on Long values. A zero total throws ArithmeticException, which
            // is caught and gives 0%. For example, 8.5 GB used of 10 GB gives 85, and usage above
            // the total gives more than 100.
            val total = bean.transfer_enable ?: 0L
            val all = (bean.d ?: 0L) + (bean.u ?: 0L)
            val usedPercent = try {
                (all * 100 / total).toInt()
            } catch (e: ArithmeticException) {
                0
            }
            // A null expiry means the subscription has no end date.
            if (bean.expired_at == null) {
                requireView().findViewById<MyTextView>(R.id.tv_plan_expire).text = "该订阅长期有效"
                requireView().findViewById<MyTextView>(R.id.tv_plan_expire)
                    .setTextColor(com.pelmelio.liuliugo.R.color.black_6.getAsColor())
                requireView().findViewById<MyTextView>(R.id.tv_plan_expire).setTypeface(Typeface.DEFAULT)
            } else {
                // expired_at is in seconds, so it is multiplied by 1000 to get milliseconds.
                val expireTime = DateUtils.format(bean.expired_at!! * 1000, "yyyy/MM/dd")
                val expireDiff = bean.expired_at!! * 1000 - DateUtils.currentTimeMillis()
                // Elvis binds tighter than the comparison, so a reset_day of null or of 0 or less
                // reads as today. A reset_day of 3 gives 将在 3 日后.
                val willResetFlow = if (bean.reset_day ?: 0 <= 0) "已在今日" else "将在 ${bean.reset_day} 日后"
                // When reset_day is null, no reset notice is appended.
                val warning =
                    if (bean.reset_day == null) "" else "已用流量${willResetFlow}重置"
                // Truncates to whole days and adds one. For example, 36 hours remaining shows as 2
                // days.
                val diffDays = (expireDiff / 1000 / 60 / 60 / 24).toInt() + 1
                if (expireDiff > 0) {
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire).text =
                        "于 ${expireTime} 到期，距离到期还有 ${diffDays} 天。${warning}"
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire)
                        .setTextColor(com.pelmelio.liuliugo.R.color.black_6.getAsColor())
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire).setTypeface(Typeface.DEFAULT)

                    // The reset-traffic button appears only while the plan is active, at least 80%
                    // is used, and the plan has a reset price.
                    if (usedPercent >= 80 && bean.plan?.reset_price != null) {
                        requireView().findViewById<ShadowLayout>(R.id.sl_reset_traffic).visibility =
                            View.VISIBLE
                    }


                } else {
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire).text = "已过期"
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire)
                        .setTextColor(Color.RED)
                    requireView().findViewById<MyTextView>(R.id.tv_plan_expire).setTypeface(Typeface.DEFAULT_BOLD)

                    // The renew button appears only after expiry, and only for plans whose renew
                    // field is 1.
                    if (bean.plan?.renew == 1) {
                        requireView().findViewById<ShadowLayout>(R.id.sl_renew).visibility =
                            View.VISIBLE
                    }
                }
            }

            val totalShow = "总计 ${total.toDouble().flowAutoShow()}"
            // When the plan's transfer_enable matches the configured unlimited value, ∞ replaces
            // the total text.
            val totalFinal =
                if (bean.plan?.transfer_enable == ConfigHelper.instance.controlData?.trafficUnlimited?.value) {
                    "∞"
                } else {
                    totalShow
                }
            requireView().findViewById<MyTextView>(R.id.tv_flow).text =
                "已用 ${all.toDouble().flowAutoShow()} / ${totalFinal}"

            // Colour bands: below 80 is green, 80 to 99 is yellow, and 100 or more is red. For
            // example, 85 is yellow.
            if (usedPercent < 80) {
                requireView().findViewById<LinearProgressIndicator>(R.id.progress)
                    .setIndicatorColor(com.pelmelio.liuliugo.R.color.greed_82b.getAsColor())
            } else if (usedPercent < 100) {
                requireView().findViewById<LinearProgressIndicator>(R.id.progress)
                    .setIndicatorColor(com.pelmelio.liuliugo.R.color.yellow_fb1.getAsColor())
            } else {
                requireView().findViewById<LinearProgressIndicator>(R.id.progress)
                    .setIndicatorColor(com.pelmelio.liuliugo.R.color.red_e04.getAsColor())
            }
            requireView().findViewById<LinearProgressIndicator>(R.id.progress)
                .setProgressCompat(usedPercent, true)


            if (!ConfigHelper.instance.controlData?.crispId.isNullOrEmpty()) {
                Crisp.setTokenID(bean.email ?: "")
                Crisp.setUserEmail(bean.email ?: "")
                Crisp.setUserNickname((bean.email ?: "").substringBefore("@"))
                Crisp.setUserAvatar((bean.email ?: "").avatarUrl())
                Crisp.setSessionString("Plan", bean.plan?.name.toString())
                Crisp.setSessionString("ExpireTime", ((bean.expired_at ?: 0) * 1000).dateFormat())
                Crisp.setSessionString("UsedTraffic", all.toDouble().flowAutoShow())
                Crisp.setSessionString("AllTraffic", total.toDouble().flowAutoShow())
            }
        }
    }
}
