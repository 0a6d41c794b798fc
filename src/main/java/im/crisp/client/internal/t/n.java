package im.crisp.client.internal.t;

public final class n implements Runnable {
    public final int d;
    public final a_2$a e;

    public n(a_2$a target, int type) {
        this.d = type;
        this.e = target;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                a_2$a.c(e);
                return;
            case 0:
                a_2$a.b(e);
                return;
            case 1:
                a_2$a.h(e);
                return;
        }
    }
}
