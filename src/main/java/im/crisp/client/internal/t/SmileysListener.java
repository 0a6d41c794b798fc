/*
 * Connects SmileysFragment to the event bus. Only the callback for the h.m_2 event acts: it posts
 * a runnable to the activity's UI thread while the fragment still has an activity. All other
 * callbacks are empty. The static and private refresh methods pass a refresh call straight through
 * to the fragment.
 */
package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.annotation.NonNull;

import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.f.EventBus;
import im.crisp.client.internal.h.l_2;

import java.util.List;

class SmileysListener implements EventBus.EventListener {

    public final SmileysFragment fragment;

    public SmileysListener(SmileysFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Lets code that holds only the listener reach the fragment's refresh hook.
     */
    public static void refresh(SmileysListener listener) {
        listener.refresh();
    }

    private void refresh() {
        SmileysFragment.refresh(this.fragment);
    }

    @Override
    public void a(@NonNull im.crisp.client.internal.h.m_2 event) {
        // A null activity means the fragment is detached, and the event is then ignored.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new q_2(this, 5));
        }
    }

    /**
     * The remaining callbacks are empty, so those events never touch the smiley grid.
     */
    @Override
    public void a() {}

    @Override
    public void a(@NonNull Message message) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.a_2 event) {}

    @Override
    public void a(@NonNull l_2 error) {}

    @Override
    public void a(@NonNull List<Long> messageIDs) {}

    @Override
    public void a(ClientEvent.MessageUpdateType type) {}

    @Override
    public void a(@NonNull Throwable e) {}

    @Override
    public void a(im.crisp.client.internal.d.a_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.d.e_2 event) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.c_2 message) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.d_2 provider) {}

    @Override
    public void a(@NonNull im.crisp.client.internal.h.e_2 event) {}

    @Override
    public void a(im.crisp.client.internal.v.m_2 provider) {}

    @Override
    public void b() {}

    @Override
    public void b(@NonNull Message message) {}

    @Override
    public void c(@NonNull Message message) {}

    @Override
    public void d(@NonNull Message message) {}

    @Override
    public void e(@NonNull Message message) {}

    @Override
    public void f(@NonNull Message message) {}

    @Override
    public void a(boolean mode) {}

    @Override
    public void c() {}

    @Override
    public void d() {}
}
