/*
 * Runnable that pairs a target with one value and forwards both to one of six static methods
 * selected by the type code, casting each Object field to the types that branch expects.
 */
package im.crisp.client.internal.t;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import im.crisp.client.internal.c.ClientEvent;
import im.crisp.client.internal.c.Message;
import im.crisp.client.internal.h.l_2;

public final class t_2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public t_2(Object target, Object value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }
    @Override
    public final void run() {
        switch (type) {
            // Code 0 passes the value as a Throwable, code 1 as a FragmentActivity, and code 3 as
            // a plain Activity.
            case 0:
                a_2$a.d((a_2$a) target, (Throwable) value);
                return;
            case 1:
                a_2$a.f((a_2$a) target, (FragmentActivity) value);
                return;
            case 2:
                b_2$b.c((b_2$b) target, (l_2) value);
                return;
            case 3:
                e_2$a.c((e_2$a) target, (Activity) value);
                return;
            case 4:
                MessagesListener.b((MessagesListener) target, (ClientEvent.MessageUpdateType) value);
                return;
            // Any code above 4 or below 0 lands here and treats the value as a Message.
            default:
                MessagesListener.c((MessagesListener) target, (Message) value);
                return;
        }
    }
}
