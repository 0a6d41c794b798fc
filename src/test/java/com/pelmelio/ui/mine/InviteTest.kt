/*
 * Exercises InviteActivity for SignedIn's user. Setup waits until the commission balance and the
 * withdraw button are shown. Each test then taps an action, waits for the panel's answer on screen
 * or as a toast, and checks the panel's own records for that user. transfer opens the transfer
 * dialog, enters an amount and confirms it, returning the dialog so a test can see it stay open
 * after a refusal.
 */
package com.pelmelio.ui.mine

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.R
import com.pelmelio.ui.mine.SignedIn.await
import com.pelmelio.ui.mine.SignedIn.texts
import com.pelmelio.ui.mine.SignedIn.toast
import com.pelmelio.ui.mine.SignedIn.user
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import picker.OptionPickerDialog
import standin.panel.PanelServer

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    private lateinit var activity: InviteActivity

    @Before
    fun open() {
        SignedIn.start()
        activity = Robolectric.buildActivity(InviteActivity::class.java).setup().get()
        // Waiting for both the balance text and the visible withdraw button makes sure the figures
        // and the config have each arrived before a test acts.
        await("invite figures and config shown") {
            activity.findViewById<TextView>(R.id.tv_balance).text == "120.00" &&
                activity.findViewById<View>(R.id.sl_withdraw).visibility == View.VISIBLE
        }
    }

    @After
    fun stop() = SignedIn.stop()

    private fun transfer(amount: String): TransferDialog {
        activity.findViewById<View>(R.id.sl_transaction).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TransferDialog
        dialog.findViewById<AppCompatEditText>(R.id.et_balance).setText(amount)
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        return dialog
    }

    @Test
    fun inviteCodeGeneratedAndListed() {
        assertTrue(texts(activity.window.decorView).contains("DEMO2024"))
        activity.findViewById<View>(R.id.sl_add_invite).performClick()
        // One code is listed at the start, so a size of 2 means the generated one was added.
        await("new code generated") { activity.rvAdapter.data.size == 2 }
        val codes = PanelServer.panel().inviteCodes.filter { it.user_id == user().id }.map { it.code }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        list.scrollToPosition(list.adapter!!.itemCount - 1)       // the header is taller than the screen
        await("both codes listed") { texts(list).containsAll(codes) }
        assertEquals(2, codes.size)
    }

    @Test
    fun commissionTransferredToBalanceAndFiguresUpdated() {
        transfer("19.99")
        await("figures updated") { activity.findViewById<TextView>(R.id.tv_balance).text == "100.01" }
        // Amounts are stored in hundredths. The commission goes from 12000 to 12000 − 1999 =
        // 10001, and the balance from 1000 to 1000 + 1999 = 2999.
        assertEquals(10001, user().commission_balance)
        assertEquals(2999, user().balance)
        assertEquals("操作成功", toast())
    }

    @Test
    fun transferAboveTheCommissionRefusedWithThePanelsMessage() {
        user().commission_balance = 1000      // spent elsewhere: the screen still shows 120.00, so only the panel refuses
        val dialog = transfer("50")
        await("panel's refusal shown") { toast() == "推广佣金余额不足" }
        assertEquals(1000, user().commission_balance)
        assertEquals(1000, user().balance)
        // On the refusal neither balance moves and the dialog stays open for another try.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun withdrawalSentWithThePickedMethod() {
        activity.findViewById<View>(R.id.sl_withdraw).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WithdrawDialog
        dialog.findViewById<View>(R.id.sl_type).performClick()
        val picker = ShadowDialog.getLatestDialog() as OptionPickerDialog
        val root = picker.window!!.decorView
        // FIND_VIEWS_WITH_TEXT matches by content regardless of case, and single() requires
        // exactly one matching option.
        root.findViewsWithText("USDT").single().let { (it as RadioButton).performClick() }
        root.findViewsWithText(activity.getString(android.R.string.ok)).filterIsInstance<Button>().single().performClick()
        assertEquals("USDT", dialog.findViewById<TextView>(R.id.tv_type).text.toString())
        dialog.findViewById<AppCompatEditText>(R.id.et_account).setText("T-wallet-01")
        dialog.findViewById<View>(R.id.tv_positive).performClick()
        await("withdrawal sent") { toast() == "操作成功" }
        val ticket = PanelServer.panel().tickets(user()).first()
        // The withdrawal reaches the panel as a ticket whose message holds the method and the
        // account on CRLF-separated lines.
        assertTrue(PanelServer.panel().ticketDetail(user(), ticket.id)["message"].toString()
            .contains("提现方式：USDT\r\n提现账号：T-wallet-01"))
    }

    @Test
    fun releaseRecordsListed() {
        activity.findViewById<View>(R.id.sl_release_record).performClick()
        val records = Robolectric.buildActivity(ReleaseRecordActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        // The commission log fills asynchronously, so the test waits for an expected amount to
        // appear anywhere in the window's text.
        await("the commission log listed") { texts(records.window.decorView).contains("3.00") }
    }

    /**
     * Wraps the platform's out-parameter findViewsWithText in a form that returns a list.
     */
    private fun android.view.View.findViewsWithText(text: String): List<View> =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
}
