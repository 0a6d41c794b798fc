package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.Locale;

// d selects the operation, e is the object passed to it.
public final class f_2 implements Function {
    public final int d;
    public final Object e;

    public f_2(Object target, int type) {
        d = type;
        e = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (d) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.c((Locale) e,
                        (SupportSQLiteDatabase) o);
            default:
                return RoomDatabase.a((RoomDatabase) e, (SupportSQLiteDatabase) o);
        }
    }
}
