package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// Shared function instances; d selects the database or statement call to run.
public final class c_2 implements Function {
    public static final c_2 e = new c_2(0);
    public static final c_2 f = new c_2(1);
    public static final c_2 g = new c_2(2);
    public static final c_2 h = new c_2(3);
    public static final c_2 i = new c_2(4);
    public static final c_2 j = new c_2(5);
    public static final c_2 k = new c_2(6);
    public final int d;

    public c_2(int type) {
        d = type;
    }

    @Override
    public final Object apply(Object o) {
        switch (d) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.m((SupportSQLiteDatabase) o);
            case 1:
                return ((SupportSQLiteDatabase) o).isReadOnly();
            case 2:
                return ((SupportSQLiteDatabase) o).isDatabaseIntegrityOk();
            case 3:
                return ((SupportSQLiteDatabase) o).getPageSize();
            case 4:
                return ((SupportSQLiteDatabase) o).yieldIfContendedSafely();
            case 5:
                return ((SupportSQLiteStatement) o).executeUpdateDelete();
            default:
                return ((SupportSQLiteStatement) o).executeInsert();
        }
    }
}
