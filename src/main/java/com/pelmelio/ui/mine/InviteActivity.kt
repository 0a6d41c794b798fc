/*
 * Shows the user's invite statistics in a list header and their invite codes as rows, and handles
 * transfer, withdraw and new-code actions. initView sends both the invite and config requests;
 * onInvite fills the header numbers and the list, and onConfig sets the currency and whether
 * withdraw is offered. Each action goes through the presenter, and its success callback toasts and
 * asks for invite again so the balance and codes update. Error callbacks read the exception
 * message as a JSON ApiResponse, pick the most specific field message, and fall back to the raw
 * text.
 */
package com.pelmelio.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.lihang.ShadowLayout
import com.pelmelio.R
import com.pelmelio.app.copyToClipboard
import com.pelmelio.app.setErrorText
import com.pelmelio.app.toPriceShow
import com.pelmelio.app.toastError
import com.pelmelio.app.toastSuccess
import com.pelmelio.mvp.contract.InviteContract
import com.pelmelio.mvp.presenter.InvitePresenter
import com.pelmelio.mvp.request.TransferRequest
import com.pelmelio.mvp.response.InviteBean
import com.pelmelio.mvp.response.UserConfigBean
import com.pelmelio.net.ApiException
import com.pelmelio.net.ApiResponse
import com.pelmelio.utils.GsonUtils
import com.pelmelio.view.MyImageButton
import com.pelmelio.view.MyTextView
import kotlin.math.roundToInt

class InviteActivity : Hilt_InviteActivity<InvitePresenter>(), InviteContract.View {

    /**
     * Unit label passed in by the caller; shown in the header until onConfig replaces it with the
     * configured currency.
     */
    private val mBalanceUnit by lazy { intent.getStringExtra("balance_unit") }

    /**
     * Prefix that onItemChildClick joins with a row's code before copying it.
     */
    private val mInviteUrl by lazy(InviteActivityBuildInviteUrl)

    /**
     * Balance in hundredths, taken from stat[4]; onTransferClick checks input against it after
     * multiplying by 100.
     */
    private var mBalance = 0

    private var mUserConfigBean: UserConfigBean? = null

    /**
     * Used by onInvite when formatting amounts, so if onInvite runs before onConfig the header
     * keeps this default symbol until the next invite refresh.
     */
    private var mCurrencySymbol = "¥"

    override fun createPresenter(): InvitePresenter {
        return InvitePresenter(this)
    }

    override fun initLayoutId(): Int {
        return com.pelmelio.liuliugo.R.layout.activity_invite
    }

    /**
     * Inflated once; initHeaderView attaches it, and onConfig and onInvite write into it.
     */
    private val mHeaderView by lazy(InviteActivityInflateHeader)

    /**
     * 列表 Adapter
     */
    lateinit var rvAdapter: InviteAdapter

    override fun initStatusBar() {
        super.initStatusBar()
        ImmersionBar.setStatusBarView(this, findViewById<View>(R.id.status_bar_view))
    }

    override fun initView() {
        findViewById<MyTextView>(R.id.tv_title).text = "我的邀请"
        findViewById<MyImageButton>(R.id.ib_right).visibility = View.GONE
        findViewById<MyImageButton>(R.id.ib_back).setOnClickListener(::onBackClick)

        initRefreshLayout(findViewById<SwipeRefreshLayout>(R.id.refresh_layout))

        initRecyclerView()

        // Shows the spinner before the first load starts.
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        // Both requests go out here; the two callbacks update the same header, and the symbol
        // shown depends on which one runs first.
        mPresenter?.invite()
        mPresenter?.config()
    }

    private fun initHeaderView() {
        rvAdapter.addHeaderView(mHeaderView)

        mHeaderView.apply {
            findViewById<MyTextView>(R.id.tv_unit).text = mBalanceUnit
            // Withdraw stays hidden until onConfig decides from withdraw_close.
            findViewById<ShadowLayout>(R.id.sl_withdraw).visibility = View.GONE

            findViewById<ShadowLayout>(R.id.sl_transaction)
                .setOnClickListener(::onTransferClick)
            findViewById<ShadowLayout>(R.id.sl_withdraw)
                .setOnClickListener(::onWithdrawClick)
            findViewById<ShadowLayout>(R.id.sl_release_record)
                .setOnClickListener(::onReleaseRecordClick)
            findViewById<ShadowLayout>(R.id.sl_add_invite)
                .setOnClickListener(::onInviteAddClick)
        }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@InviteActivity)
            adapter = rvAdapter
        }

        // Runs after the adapter is attached, because the header is added through rvAdapter.
        initHeaderView()

        // Keeps the header visible when the list is empty, so stats and buttons still show beside
        // the "无数据" state.
        rvAdapter.headerWithEmptyEnable = true
        rvAdapter.addChildClickViewIds(com.pelmelio.liuliugo.R.id.tv_copy)
        rvAdapter.setOnItemChildClickListener(::onItemChildClick)
    }

    override fun onConfig(bean: UserConfigBean) {
        mUserConfigBean = bean
        // Null symbol falls back to "¥".
        mCurrencySymbol = bean.currency_symbol ?: "¥"

        mHeaderView.apply {
            findViewById<MyTextView>(R.id.tv_unit).text = bean.currency
            // Only withdraw_close == 1 hides withdraw; any other value shows it.
            findViewById<ShadowLayout>(R.id.sl_withdraw).visibility =
                if (bean.withdraw_close == 1) View.GONE else View.VISIBLE
        }
    }

    override fun onInvite(bean: InviteBean) {
        bean.stat?.run {
            // With fewer than five entries the header is left as it was, but the list below is
            // still updated.
            if (size < 5) return@run

            mHeaderView.apply {
                // Index mapping: 4 balance, 0 people, 3 percent, 2 and 1 amounts. For example,
                // stat [3,1500,800,10,2500] gives "3人", "10%", the symbol before 800 formatted,
                // and mBalance 2500.
                mBalance = get(4)
                findViewById<MyTextView>(R.id.tv_balance).text = get(4).toPriceShow()
                findViewById<MyTextView>(R.id.tv_data_1).text = "${get(0)}人"
                findViewById<MyTextView>(R.id.tv_data_2).text = "${get(3)}%"
                findViewById<MyTextView>(R.id.tv_data_3).text = "$mCurrencySymbol ${get(2).toPriceShow()}"
                findViewById<MyTextView>(R.id.tv_data_4).text = "$mCurrencySymbol ${get(1).toPriceShow()}"
            }
        }

        rvAdapter.setList(bean.codes)
        // Null or empty codes leave the list empty and put "无数据" in the empty view.
        if (bean.codes.isNullOrEmpty()) {
            rvAdapter.setErrorText("无数据")
        }
    }

    override fun onInviteError(e: ApiException.RespException) {
        val bean = try {
            // The message is treated as a JSON response body; if parsing fails, bean is null and
            // the raw message is used.
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val errorMsg = bean?.let {
            // Priority: last email error, then last password error, then the top-level message.
            it.errors?.email?.last()
                ?: it.errors?.password?.last()
                ?: it.message
        } ?: e.message
        // Clears old rows so the error text shows in the empty view under the header.
        rvAdapter.setList(null)
        rvAdapter.setErrorText(errorMsg)
    }

    override fun onInviteAdd(success: Boolean) {
        if (!success) {
            "操作失败，请重试".toastError()
            return
        }

        "操作成功".toastSuccess()
        // Reloads so the new code appears in the list.
        mPresenter?.invite()
    }

    override fun onInviteAddError(e: ApiException.RespException) {
        val bean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val errorMsg = bean?.let {
            it.errors?.email?.last()
                ?: it.errors?.password?.last()
                ?: it.message
        } ?: e.message
        errorMsg.toastError()
    }

    override fun onWithdraw(success: Boolean, dialog: WithdrawDialog) {
        if (!success) {
            "操作失败，请重试".toastError()
            return
        }

        "操作成功".toastSuccess()
        // The dialog closes only on success; on failure it stays open for another try.
        dialog.dismiss()
        mPresenter?.invite()
    }

    override fun onWithdrawError(e: ApiException.RespException) {
        val bean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val errorMsg = bean?.let {
            it.errors?.email?.last()
                ?: it.errors?.password?.last()
                ?: it.message
        } ?: e.message
        errorMsg.toastError()
    }

    override fun onTransfer(success: Boolean, dialog: TransferDialog) {
        if (!success) {
            "操作失败，请重试".toastError()
            return
        }

        "操作成功".toastSuccess()
        dialog.dismiss()
        mPresenter?.invite()
    }

    override fun onTransferError(e: ApiException.RespException) {
        val bean = try {
            GsonUtils.instance.gson.fromJson(e.message, ApiResponse::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val errorMsg = bean?.let {
            // Transfer errors are read from transfer_amount rather than email or password.
            it.errors?.transfer_amount?.last()
                ?: it.message
        } ?: e.message
        errorMsg.toastError()
    }

    /**
     * 后退点击
     */
    fun onBackClick(v: View) {
        onBackPressed()
    }

    /**
     * 划转点击事件
     */
    fun onTransferClick(v: View) {
        TransferDialog(this).show {
            balance(mBalance)

            positive { dialog, amountText ->
                if (amountText.isEmpty()) {
                    "请输入有效划转金额".toastError()
                    return@positive
                }

                val money = amountText.toDoubleOrNull()
                if (money == null) {
                    "请输入有效划转金额".toastError()
                    return@positive
                }
                // Input is converted to hundredths and rounded: "12.34" becomes 1234, and it is
                // rejected if mBalance is 1000.
                if ((money * 100).roundToInt() > mBalance) {
                    "推广佣金余额不足".toastError()
                    return@positive
                }

                // Sends the same rounded hundredths value; the dialog is passed so onTransfer can
                // dismiss it.
                this@InviteActivity.mPresenter?.transfer(TransferRequest().apply { transfer_amount = (money * 100).roundToInt() }, dialog)
            }
        }
    }

    /**
     * 提现点击事件
     */
    fun onWithdrawClick(v: View) {
        val list = mutableListOf<String>()
        // Null methods are dropped; with no config or no methods the click does nothing.
        mUserConfigBean?.withdraw_methods?.forEach { it?.let { list.add(it) } }
        if (list.isEmpty()) return

        // The setup receives the usable methods and this activity.
        WithdrawDialog(this).show(InviteActivityWithdrawSetup(list, this))
    }

    /**
     * 生成邀请码
     */
    fun onInviteAddClick(v: View) {
        mPresenter?.inviteAdd()
    }

    /**
     * 佣金记录点击事件
     */
    private fun onReleaseRecordClick(v: View) {
        // The record screen is opened with no extras.
        val bundle = bundleOf()
        val intent = Intent(this, ReleaseRecordActivity::class.java)
            .putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Item 子 View 点击事件
     */
    private fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val bean = rvAdapter.getItem(position)

        when (view.id) {
            // Copies the prefix followed by the row's code.
            com.pelmelio.liuliugo.R.id.tv_copy -> copyToClipboard(mInviteUrl + bean.code)
        }
    }
}
