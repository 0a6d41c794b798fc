/*
 * Carries message events from the event bus into MessagesFragment's list. Each handled callback
 * only posts a runnable to the fragment's activity UI thread, so the adapter and list are touched
 * there and nowhere else. The runnable reaches a private handler through the static entry points.
 * Each handler applies the change to the adapter if one still exists, and some also scroll the
 * list. Callbacks this screen does not use are empty, and events that arrive while the fragment
 * has no activity are dropped.
 */
package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.annotation.NonNull;

import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.h.l_2;

import java.util.List;

class MessagesListener implements EventBus.EventListener {

    public final MessagesFragment fragment;

    public MessagesListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reads an index from the adapter first. On -1 the type is not passed on and the list is not
     * scrolled. Otherwise the type goes to the adapter, and the list then scrolls to the index
     * read before that update.
     */
    private void b(ClientEvent.MessageUpdateType type) {
        // A null adapter means the fragment detached after the runnable was posted, so the update
        // is dropped rather than applied to a list that is gone.
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            int scrollToIndex = MessagesFragment.getAdapter(this.fragment).a();
            if (scrollToIndex != -1) {
                MessagesFragment.getAdapter(this.fragment).a(type);
                MessagesFragment.getRecyclerView(this.fragment).scrollToPosition(scrollToIndex);
            }
        }
    }

    private void b(List messageIds) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).a(messageIds);
        }
    }

    /**
     * Like the other single-call handlers, this forwards the message to one adapter method without
     * scrolling, so the visible position stays where the user left it.
     */
    private void g(Message message) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).c(message);
        }
    }

    /**
     * Behaves like j but also republishes the message on the event bus once the list has been
     * updated and scrolled. The republish happens only when the adapter exists.
     */
    private void h(Message message) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).a(message);
            MessagesFragment.scrollToBottom(this.fragment);
            EventBus.getInstance().g(message);
        }
    }

    private void i(Message message) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).e(message);
        }
    }

    /**
     * Passes the message to the adapter, then scrolls. scrollToBottom reads the item count after
     * the adapter call, so it sees whatever that call changed.
     */
    private void j(@NonNull Message msg) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).a(msg);
            MessagesFragment.scrollToBottom(this.fragment);
        }
    }

    private void k(Message message) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).b(message);
        }
    }

    private void l(@NonNull Message message) {
        if (MessagesFragment.getAdapter(this.fragment) != null) {
            MessagesFragment.getAdapter(this.fragment).d(message);
        }
    }

    // Entry points used by the runnables posted to the UI thread.
    public static void a(MessagesListener listener, Message message) {
        listener.k(message);
    }

    public static void b(MessagesListener listener, ClientEvent.MessageUpdateType type) {
        listener.b(type);
    }

    public static void c(MessagesListener listener, Message message) {
        listener.j(message);
    }

    public static void d(MessagesListener listener, Message message) {
        listener.i(message);
    }

    public static void e(MessagesListener listener, List messageIds) {
        listener.b(messageIds);
    }

    public static void f(MessagesListener listener, Message message) {
        listener.l(message);
    }

    public static void g(MessagesListener listener, Message message) {
        listener.g(message);
    }

    public static void h(MessagesListener listener, Message message) {
        listener.h(message);
    }

    @Override
    public void a(@NonNull List<Long> ids) {
        // getActivity is null once the fragment is detached, and the event is then dropped rather
        // than queued.
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // runOnUiThread runs the task at once on the main thread and posts it otherwise, so
            // the handler can run after the fragment has stopped. That is why every handler
            // rechecks the adapter.
            activity.runOnUiThread(new s_2(this, ids, 3));
        }
    }

    @Override
    public void a(ClientEvent.MessageUpdateType type) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new t_2(this, type, 4));
        }
    }

    @Override
    public void a(@NonNull Message msg) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new h0_2(this, msg, 0));
        }
    }

    @Override
    public void b(@NonNull Message message) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new h0_2(this, message, 1));
        }
    }

    @Override
    public void c(@NonNull Message message) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 2));
        }
    }

    @Override
    public void d(@NonNull Message message) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 0));
        }
    }

    @Override
    public void e(@NonNull Message message) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new t_2(this, message, 5));
        }
    }

    @Override
    public void f(@NonNull Message message) {
        final Activity activity = this.fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 1));
        }
    }

    /**
     * The remaining callbacks do nothing, so those bus events leave the message list unchanged.
     */
    @Override
    public void a() {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.m_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.a_2 event) {}

    @Override
    public void a(@NonNull l_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.c_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.d_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.e_2 event) {}

    @Override
    public void b() {}

    @Override
    public void a(boolean mode) {}

    @Override
    public void c() {}

    @Override
    public void d() {}

    @Override
    public void a(@NonNull im.crisp.client.internal.d.e_2 event) {}

    @Override
    public void a(@NonNull Throwable e) {}

    @Override
    public void a(im.crisp.client.internal.d.a_2 event) {}

    @Override
    public void a(im.crisp.client.internal.v.m_2 event) {}

}
