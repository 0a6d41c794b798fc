package androidx.room;

// d selects which query interceptor action runs on e.
public final class p_2 implements Runnable {
    public final int d;
    public final QueryInterceptorDatabase e;

    public p_2(QueryInterceptorDatabase database, int type) {
        d = type;
        e = database;
    }

    @Override
    public final void run() {
        switch (d) {
            case 0:
                QueryInterceptorDatabase.b(e);
                return;
            case 1:
                QueryInterceptorDatabase.c(e);
                return;
            default:
                QueryInterceptorDatabase.k(e);
                return;
        }
    }
}
