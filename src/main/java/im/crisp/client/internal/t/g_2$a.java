package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.annotation.NonNull;

import im.crisp.client.internal.c.j_2;
import im.crisp.client.internal.h.l_2;

import java.util.List;

class g_2$a implements im.crisp.client.internal.f.b_2.e0_2 {

    public final g_2 this$0;

    public g_2$a(g_2 frag) {
        this.this$0 = frag;
    }

    private void b(j_2.a_2 message) {
        if (g_2.a(this.this$0) != null) {
            int scrollToIndex = g_2.a(this.this$0).a();
            if (scrollToIndex != -1) {
                g_2.a(this.this$0).a(message);
                g_2.c(this.this$0).scrollToPosition(scrollToIndex);
            }
        }
    }

    private void b(List messages) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).a(messages);
        }
    }

    private void g(im.crisp.client.internal.c.b_2 message) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).c(message);
        }
    }

    private void h(im.crisp.client.internal.c.b_2 message) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).a(message);
            g_2.b(this.this$0);
            im.crisp.client.internal.f.b_2.l().g(message);
        }
    }

    private void i(im.crisp.client.internal.c.b_2 message) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).e(message);
        }
    }

    private void j(@NonNull im.crisp.client.internal.c.b_2 msg) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).a(msg);
            g_2.b(this.this$0);
        }
    }

    private void k(im.crisp.client.internal.c.b_2 message) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).b(message);
        }
    }

    private void l(@NonNull im.crisp.client.internal.c.b_2 message) {
        if (g_2.a(this.this$0) != null) {
            g_2.a(this.this$0).d(message);
        }
    }

    // Entry points used by the runnables posted to the UI thread.
    public static void a(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.k(message);
    }

    public static void b(g_2$a listener, j_2.a_2 message) {
        listener.b(message);
    }

    public static void c(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.j(message);
    }

    public static void d(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.i(message);
    }

    public static void e(g_2$a listener, List messages) {
        listener.b(messages);
    }

    public static void f(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.l(message);
    }

    public static void g(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.g(message);
    }

    public static void h(g_2$a listener, im.crisp.client.internal.c.b_2 message) {
        listener.h(message);
    }

    @Override
    public void a(@NonNull List<Long> ids) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new s_2(this, ids, 3));
        }
    }

    @Override
    public void a(j_2.a_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new t_2(this, message, 4));
        }
    }

    @Override
    public void a(@NonNull im.crisp.client.internal.c.b_2 msg) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new h0_2(this, msg, 0));
        }
    }

    @Override
    public void b(@NonNull im.crisp.client.internal.c.b_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new h0_2(this, message, 1));
        }
    }

    @Override
    public void c(@NonNull im.crisp.client.internal.c.b_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 2));
        }
    }

    @Override
    public void d(@NonNull im.crisp.client.internal.c.b_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 0));
        }
    }

    @Override
    public void e(@NonNull im.crisp.client.internal.c.b_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new t_2(this, message, 5));
        }
    }

    @Override
    public void f(@NonNull im.crisp.client.internal.c.b_2 message) {
        final Activity activity = this.this$0.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new i0_2(this, message, 1));
        }
    }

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
