package im.crisp.client.internal.t;

public final class q_2 implements Runnable {
    public final int d;
    public final Object e;

    public q_2(Object target, int type) {
        this.d = type;
        this.e = target;
    }
    @Override
    public final void run() {
        switch (d) {
            case 0:
                a_2$a.l((a_2$a) e);
                return;
            case 1:
                a_2$a.i((a_2) e);
                return;
            case 2:
                b_2$b.f((b_2$b) e);
                return;
            case 3:
                d_2$c.b((d_2$c) e);
                return;
            case 4:
                f_2$a.a((f_2$a) e);
                return;
            default:
                SmileysListener.refresh((SmileysListener) e);
                return;
        }
    }
}
