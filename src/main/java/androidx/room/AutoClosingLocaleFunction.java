/*
 * Holds one captured object and a type code; apply passes both, with the database it receives, to
 * a static operation.
 */
package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

// type selects the operation, target is the object passed to it.
public final class AutoClosingLocaleFunction implements Function {
    public final int type;
    public final Object target;

    public AutoClosingLocaleFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        // Type 0 casts target to Locale and any other type casts it to RoomDatabase; a target of
        // the wrong class fails only when apply runs.
        switch (type) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c((Locale) target,
                        (SupportSQLiteDatabase) input);
            default:
                return RoomDatabase.a((RoomDatabase) target, (SupportSQLiteDatabase) input);
        }
    }
}
