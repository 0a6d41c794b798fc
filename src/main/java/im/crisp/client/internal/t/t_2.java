package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.h.l_2;

public final class t_2 implements Runnable {
    public final int d;
    public final Object e;
    public final Object f;

    public t_2(Object target, Object value, int type) {
        this.d = type;
        this.e = target;
        this.f = value;
    }
    @Override
    public final void run() {
        switch (d) {
            case 0:
                a_2$a.d((a_2$a) e, (Throwable) f);
                return;
            case 1:
                a_2$a.f((a_2$a) e, (FragmentActivity) f);
                return;
            case 2:
                b_2$b.c((b_2$b) e, (l_2) f);
                return;
            case 3:
                e_2$a.c((e_2$a) e, (Activity) f);
                return;
            case 4:
                MessagesListener.b((MessagesListener) e, (ClientEvent.MessageUpdateType) f);
                return;
            default:
                MessagesListener.c((MessagesListener) e, (Message) f);
                return;
        }
    }
}
