package im.crisp.client.internal.t;

public final class i0_2 implements Runnable {
    public final int d;
    public final g_2$a e;
    public final im.crisp.client.internal.c.b_2 f;

    public i0_2(g_2$a listener, im.crisp.client.internal.c.b_2 message, int type) {
        this.d = type;
        this.e = listener;
        this.f = message;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                g_2$a.a(e, f);
                return;
            case 0:
                g_2$a.g(e, f);
                return;
            case 1:
                g_2$a.f(e, f);
                return;
        }
    }
}
