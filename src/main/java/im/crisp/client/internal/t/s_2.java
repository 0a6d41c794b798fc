/*
 * Runnable that carries a target and a value, both typed as Object, and passes them to one of four
 * static methods chosen by the type code.
 */
package im.crisp.client.internal.t;

import android.app.Activity;

import java.util.List;

public final class s_2 implements Runnable {
    public final int type;
    public final Object target;
    public final Object value;

    public s_2(Object target, Object value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }
    @Override
    public final void run() {
        switch (type) {
            // Each branch casts both target and value, so a mismatched pair throws
            // ClassCastException when run, and the List casts do not check element types.
            default:
                MessagesListener.e((MessagesListener) target, (List) value);
                return;
            case 0:
                a_2$a.a((a_2$a) target, (im.crisp.client.internal.d.e_2) value);
                return;
            case 1:
                d_2$c.a((d_2$c) target, (List) value);
                return;
            case 2:
                e_2$a.b((e_2$a) target, (Activity) value);
                return;
        }
    }
}
