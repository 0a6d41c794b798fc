/*
 * Runnable that passes a stored a_2 to a static method of a_2$a: e for type 0 and g for any other
 * code.
 */
package im.crisp.client.internal.t;

public final class o_2 implements Runnable {
    public final int type;
    public final a_2 target;

    public o_2(a_2 target, int type) {
        this.type = type;
        this.target = target;
    }
    @Override
    public final void run() {
        switch (type) {
            default:
                a_2$a.g(target);
                return;
            case 0:
                a_2$a.e(target);
                return;
        }
    }
}
