/*
 * Turns a database or statement into the result of one call, picked by a type code fixed at
 * construction, so one class serves as seven Function objects. The seven shared constants hold
 * codes 0 to 6. Codes 0 to 4 apply to a SupportSQLiteDatabase and codes 5 and 6 to a
 * SupportSQLiteStatement. Primitive results such as int, long and boolean are returned boxed.
 */
package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// Shared function instances; type selects the database or statement call to run.
public final class AutoClosingCallFunction implements Function {
    public static final AutoClosingCallFunction e = new AutoClosingCallFunction(0);
    public static final AutoClosingCallFunction IS_READ_ONLY = new AutoClosingCallFunction(1);
    public static final AutoClosingCallFunction IS_DATABASE_INTEGRITY_OK = new AutoClosingCallFunction(2);
    public static final AutoClosingCallFunction GET_PAGE_SIZE = new AutoClosingCallFunction(3);
    public static final AutoClosingCallFunction YIELD_IF_CONTENDED_SAFELY = new AutoClosingCallFunction(4);
    public static final AutoClosingCallFunction EXECUTE_UPDATE_DELETE = new AutoClosingCallFunction(5);
    public static final AutoClosingCallFunction EXECUTE_INSERT = new AutoClosingCallFunction(6);
    /**
     * Read only by apply; the public constructor can also build codes outside 0 to 6.
     */
    public final int type;

    public AutoClosingCallFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object input) {
        // Only codes 0 to 5 have their own branch; 6 and any unknown code fall to default and cast
        // the input to a statement for executeInsert.
        switch (type) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.m((SupportSQLiteDatabase) input);
            case 1:
                return ((SupportSQLiteDatabase) input).isReadOnly();
            case 2:
                return ((SupportSQLiteDatabase) input).isDatabaseIntegrityOk();
            case 3:
                return ((SupportSQLiteDatabase) input).getPageSize();
            case 4:
                return ((SupportSQLiteDatabase) input).yieldIfContendedSafely();
            case 5:
                return ((SupportSQLiteStatement) input).executeUpdateDelete();
            default:
                return ((SupportSQLiteStatement) input).executeInsert();
        }
    }
}
