package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

// d selects the operation, e is the object passed to it.
public final class e_2 implements Function {
    public final int d;
    public final Object e;

    public e_2(Object target, int type) {
        d = type;
        e = target;
    }

    @Override
    public final Object apply(Object o) {
        switch (d) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.g((String) e,
                        (SupportSQLiteDatabase) o);
            default:
                return RoomDatabase.b((RoomDatabase) e, (SupportSQLiteDatabase) o);
        }
    }
}
