/*
 * Runnable that calls one of three static methods on a_2$a with the stored target, chosen by the
 * type code; codes other than 0 and 1 call c.
 */
package im.crisp.client.internal.t;

public final class n implements Runnable {
    public final int type;
    public final a_2$a target;

    public n(a_2$a target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type) {
            default:
                a_2$a.c(target);
                return;
            case 0:
                a_2$a.b(target);
                return;
            case 1:
                a_2$a.h(target);
                return;
        }
    }
}
