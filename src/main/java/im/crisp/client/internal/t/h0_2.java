package im.crisp.client.internal.t;

public final class h0_2 implements Runnable {
    public final int d;
    public final g_2$a e;
    public final im.crisp.client.internal.c.b_2 f;

    public h0_2(g_2$a listener, im.crisp.client.internal.c.b_2 message, int type) {
        this.d = type;
        this.e = listener;
        this.f = message;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                g_2$a.h(e, f);
                return;
            case 0:
                g_2$a.d(e, f);
                return;
        }
    }
}
