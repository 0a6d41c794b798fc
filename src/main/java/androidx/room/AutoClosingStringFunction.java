/*
 * Pairs a captured object with a type code; apply hands both, plus the incoming database, to a
 * static operation.
 */
package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

// type selects the operation, target is the object passed to it.
public final class AutoClosingStringFunction implements Function {
    public final int type;
    public final Object target;

    public AutoClosingStringFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 expects target to be a String, any other type a RoomDatabase; a wrong target
        // fails with a cast error only when apply runs.
        switch (type) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g((String) target,
                        (SupportSQLiteDatabase) input);
            default:
                return RoomDatabase.b((RoomDatabase) target, (SupportSQLiteDatabase) input);
        }
    }
}
