/*
 * Runnable that dispatches a stored target to one of six static methods by type code, casting the
 * Object target to the class each branch needs.
 */
package im.crisp.client.internal.t;

public final class q_2 implements Runnable {
    public final int type;
    public final Object target;

    public q_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type) {
            case 0:
                a_2$a.l((a_2$a) target);
                return;
            case 1:
                a_2$a.i((a_2) target);
                return;
            case 2:
                b_2$b.f((b_2$b) target);
                return;
            case 3:
                d_2$c.b((d_2$c) target);
                return;
            case 4:
                f_2$a.a((f_2$a) target);
                return;
            // Codes outside 0 to 4 treat the target as a SmileysListener, and a target of another
            // class throws ClassCastException when run.
            default:
                SmileysListener.refresh((SmileysListener) target);
                return;
        }
    }
}
