/*
 * Runnable that casts its Object target according to the type code and calls a static method:
 * a_2$a.k for 0, a_2$b.a for 1, and b_2$b.a otherwise.
 */
package im.crisp.client.internal.t;

public final class r_2 implements Runnable {
    public final int type;
    public final Object target;

    public r_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type) {
            default:
                b_2$b.a((b_2$b) target);
                return;
            case 0:
                a_2$a.k((a_2) target);
                return;
            case 1:
                a_2$b.a((a_2$b) target);
                return;
        }
    }
}
