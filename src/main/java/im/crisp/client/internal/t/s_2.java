package im.crisp.client.internal.t;

import android.app.Activity;

import java.util.List;

public final class s_2 implements Runnable {
    public final int d;
    public final Object e;
    public final Object f;

    public s_2(Object target, Object value, int type) {
        this.d = type;
        this.e = target;
        this.f = value;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                MessagesListener.e((MessagesListener) e, (List) f);
                return;
            case 0:
                a_2$a.a((a_2$a) e, (im.crisp.client.internal.d.e_2) f);
                return;
            case 1:
                d_2$c.a((d_2$c) e, (List) f);
                return;
            case 2:
                e_2$a.b((e_2$a) e, (Activity) f);
                return;
        }
    }
}
