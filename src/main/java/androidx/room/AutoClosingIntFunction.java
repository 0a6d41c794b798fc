/*
 * Applies one of three static database operations with a stored int, picked by type; both values
 * are fixed at construction, so each instance carries one argument.
 */
package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

// type selects the auto-closing operation, argument is the int passed to it.
public final class AutoClosingIntFunction implements Function {
    public final int type;
    public final int argument;

    /**
     * The argument comes first and the type second, the reverse of the field order.
     */
    public AutoClosingIntFunction(int argument, int type) {
        this.type = type;
        this.argument = argument;
    }

    @Override
    public final Object apply(Object input) {
        // Types 0 and 1 have their own branch; 2 and any other value take the default.
        switch (type) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(argument, (SupportSQLiteDatabase) input);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.n(argument, (SupportSQLiteDatabase) input);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.i(argument, (SupportSQLiteDatabase) input);
        }
    }
}
