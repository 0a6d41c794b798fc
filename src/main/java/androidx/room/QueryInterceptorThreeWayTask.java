/*
 * A Runnable that passes its stored database to one of three static QueryInterceptorDatabase
 * methods, picked by type each time it runs.
 */
package androidx.room;

// type selects which query interceptor action runs on database.
public final class QueryInterceptorThreeWayTask implements Runnable {
    public final int type;
    public final QueryInterceptorDatabase database;

    public QueryInterceptorThreeWayTask(QueryInterceptorDatabase database, int type) {
        this.type = type;
        this.database = database;
    }

    @Override
    public final void run() {
        // Types 0 and 1 have their own branch; 2 and any other value reach the default.
        switch (type) {
            case 0:
                QueryInterceptorDatabase.b(database);
                return;
            case 1:
                QueryInterceptorDatabase.c(database);
                return;
            default:
                QueryInterceptorDatabase.k(database);
                return;
        }
    }
}
