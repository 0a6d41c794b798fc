/*
 * Turns a database or statement into one query result, picked by a type code fixed at
 * construction. Seven shared instances cover codes 0 to 6. Only code 1 expects a
 * SupportSQLiteStatement; every other code expects a SupportSQLiteDatabase. Boolean and long
 * results come back boxed, and an instance built with an unknown code behaves like code 6.
 */
package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// Shared function instances; type selects the database or statement query to run.
public final class AutoClosingQueryFunction implements Function {
    public static final AutoClosingQueryFunction e = new AutoClosingQueryFunction(0);
    public static final AutoClosingQueryFunction f = new AutoClosingQueryFunction(1);
    public static final AutoClosingQueryFunction IS_DB_LOCKED_BY_CURRENT_THREAD = new AutoClosingQueryFunction(2);
    public static final AutoClosingQueryFunction GET_ATTACHED_DBS = new AutoClosingQueryFunction(3);
    public static final AutoClosingQueryFunction GET_MAXIMUM_SIZE = new AutoClosingQueryFunction(4);
    public static final AutoClosingQueryFunction GET_PATH = new AutoClosingQueryFunction(5);
    public static final AutoClosingQueryFunction YIELD_IF_CONTENDED_SAFELY = new AutoClosingQueryFunction(6);
    /**
     * Read only by apply.
     */
    public final int type;

    public AutoClosingQueryFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object input) {
        // Codes 2 to 6 call the database directly; codes 0 and 1 go through static methods of the
        // nested auto-closing classes.
        switch (type) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k((SupportSQLiteDatabase) input);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement.a((SupportSQLiteStatement) input);
            case 2:
                return ((SupportSQLiteDatabase) input).isDbLockedByCurrentThread();
            case 3:
                return ((SupportSQLiteDatabase) input).getAttachedDbs();
            case 4:
                return ((SupportSQLiteDatabase) input).getMaximumSize();
            case 5:
                return ((SupportSQLiteDatabase) input).getPath();
            default:
                return ((SupportSQLiteDatabase) input).yieldIfContendedSafely();
        }
    }
}
