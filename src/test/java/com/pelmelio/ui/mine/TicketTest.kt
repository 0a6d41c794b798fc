/*
 * Runs the ticket screens end to end against the panel, with SignedIn starting it and storing the
 * demo login before each test. The main test opens a ticket from the list, lets the panel answer
 * it, then reads the list and the message screen through SignedIn.texts. texts gathers only
 * TextViews that are shown. Each screen is built from the intent the previous one started.
 */
package com.pelmelio.ui.mine

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.pelmelio.R
import com.pelmelio.ui.mine.SignedIn.await
import com.pelmelio.ui.mine.SignedIn.texts
import com.pelmelio.ui.mine.SignedIn.user
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.panel.PanelServer

@RunWith(RobolectricTestRunner::class)
class TicketTest {

    @Before
    fun start() = SignedIn.start()

    @After
    fun stop() = SignedIn.stop()

    @Test
    fun ticketOpenedAnsweredAndClosedWithItsMessagesShown() {
        val list = Robolectric.buildActivity(TicketActivity::class.java).setup()
        list.get().findViewById<View>(R.id.tv_right).performClick()
        // The add screen is built from the intent the list's right-hand button started.
        val add = Robolectric.buildActivity(TicketAddActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        add.findViewById<AppCompatEditText>(R.id.et_sub).setText("节点无法连接")
        add.findViewById<AppCompatEditText>(R.id.et_content).setText("所有节点都超时")
        add.findViewById<View>(R.id.sl_commit).performClick()
        await("ticket opened") { add.isFinishing }
        // first() is taken as the new ticket, so the panel must list it ahead of the ticket the
        // account already has (the test below finds one).
        val ticket = PanelServer.panel().tickets(user()).first()
        // The panel adds the support answer itself, with no screen involved.
        PanelServer.panel().supportReply(ticket.id, "请切换到其他节点后重试")

        // Pause and resume bring the list back as returning to it would. The rows are then awaited
        // rather than read at once.
        list.pause().resume()
        val rows = list.get().findViewById<RecyclerView>(R.id.recycler_view)
        await("answered ticket listed") { texts(rows).containsAll(listOf("#${ticket.id} - 节点无法连接", "当前状态：已回复")) }
        // Row 0 is taken to be this ticket. Its click starts the message screen.
        rows.getChildAt(0).performClick()
        val msg = Robolectric.buildActivity(TicketMsgActivity::class.java, shadowOf(list.get()).nextStartedActivity).setup().get()
        await("messages shown") { texts(msg.window.decorView).containsAll(listOf("所有节点都超时", "请切换到其他节点后重试")) }
        msg.findViewById<AppCompatEditText>(R.id.et_content).setText("已切换，恢复正常")
        msg.findViewById<View>(R.id.sl_reply).performClick()
        await("reply shown") { texts(msg.window.decorView).contains("已切换，恢复正常") }

        rows.getChildAt(0).findViewById<View>(R.id.tv_close).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        // Both the shown state and the panel's status 1 for the ticket are required.
        await("ticket closed") { texts(rows).contains("当前状态：已关闭") && ticket.status == 1 }
        // Three messages: the opening text, the support reply and the user's reply.
        assertEquals(3, (PanelServer.panel().ticketDetail(user(), ticket.id)["message"] as List<*>).size)
    }

    @Test
    fun emptySubjectRefused() {
        val add = Robolectric.buildActivity(TicketAddActivity::class.java).setup().get()
        add.findViewById<AppCompatEditText>(R.id.et_content).setText("所有节点都超时")
        add.findViewById<View>(R.id.sl_commit).performClick()
        // The empty subject is caught on the screen: the field gets the error and the activity
        // stays open.
        assertEquals("请输入工单主题", add.findViewById<AppCompatEditText>(R.id.et_sub).error)
        assertFalse(add.isFinishing)
        // Still one ticket, the one the account already had, so nothing was sent.
        assertEquals(1, PanelServer.panel().tickets(user()).size)
    }
}
