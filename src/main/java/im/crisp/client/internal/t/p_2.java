package im.crisp.client.internal.t;

public final class p_2 implements Runnable {
    public final int d;
    public final Object e;

    public p_2(Object target, int type) {
        this.d = type;
        this.e = target;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                b_2.o((b_2) e);
                return;
            case 0:
                a_2$a.m((a_2$a) e);
                return;
            case 1:
                a_2$b.b((a_2$b) e);
                return;
        }
    }
}
