package im.crisp.client.internal.t;

public final class o_2 implements Runnable {
    public final int d;
    public final a_2 e;

    public o_2(a_2 target, int type) {
        this.d = type;
        this.e = target;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                a_2$a.g(e);
                return;
            case 0:
                a_2$a.e(e);
                return;
        }
    }
}
