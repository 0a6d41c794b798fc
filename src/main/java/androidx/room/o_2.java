package androidx.room;

// d selects which query interceptor action runs on e.
public final class o_2 implements Runnable {
    public final int d;
    public final QueryInterceptorDatabase e;

    public o_2(QueryInterceptorDatabase database, int type) {
        d = type;
        e = database;
    }

    @Override
    public final void run() {
        switch (d) {
            case 0:
                QueryInterceptorDatabase.a(e);
                return;
            default:
                QueryInterceptorDatabase.l(e);
                return;
        }
    }
}
