/*
 * A Runnable that passes its stored database to one of two static QueryInterceptorDatabase
 * methods, picked by type when it runs.
 */
package androidx.room;

// type selects which query interceptor action runs on database.
public final class QueryInterceptorTwoWayTask implements Runnable {
    public final int type;
    public final QueryInterceptorDatabase database;

    public QueryInterceptorTwoWayTask(QueryInterceptorDatabase database, int type) {
        this.type = type;
        this.database = database;
    }

    @Override
    public final void run() {
        // Only type 0 has its own branch; every other value runs the default.
        switch (type) {
            case 0:
                QueryInterceptorDatabase.a(database);
                return;
            default:
                QueryInterceptorDatabase.l(database);
                return;
        }
    }
}
