package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;

// d selects the auto-closing operation, e is the int argument passed to it.
public final class a_2 implements Function {
    public final int d;
    public final int e;

    public a_2(int argument, int type) {
        d = type;
        e = argument;
    }

    @Override
    public final Object apply(Object o) {
        switch (d) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.l(e, (SupportSQLiteDatabase) o);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.n(e, (SupportSQLiteDatabase) o);
            default:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.i(e, (SupportSQLiteDatabase) o);
        }
    }
}
