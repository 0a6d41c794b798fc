package im.crisp.client.internal.t;

public final class r_2 implements Runnable {
    public final int d;
    public final Object e;

    public r_2(Object target, int type) {
        this.d = type;
        this.e = target;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                b_2$b.a((b_2$b) e);
                return;
            case 0:
                a_2$a.k((a_2) e);
                return;
            case 1:
                a_2$b.a((a_2$b) e);
                return;
        }
    }
}
