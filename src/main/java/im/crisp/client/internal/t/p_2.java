/*
 * Runnable whose target is held as Object and cast at run time to the class its type code expects:
 * a_2$a for 0, a_2$b for 1, otherwise b_2.
 */
package im.crisp.client.internal.t;

public final class p_2 implements Runnable {
    public final int type;
    public final Object target;

    public p_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type) {
            default:
                b_2.o((b_2) target);
                return;
            case 0:
                a_2$a.m((a_2$a) target);
                return;
            case 1:
                a_2$b.b((a_2$b) target);
                return;
        }
    }
}
