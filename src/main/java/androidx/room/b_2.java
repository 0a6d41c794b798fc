package androidx.room;

import androidx.arch.core.util.Function;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

// Shared function instances; d selects the database or statement query to run.
public final class b_2 implements Function {
    public static final b_2 e = new b_2(0);
    public static final b_2 f = new b_2(1);
    public static final b_2 g = new b_2(2);
    public static final b_2 h = new b_2(3);
    public static final b_2 i = new b_2(4);
    public static final b_2 j = new b_2(5);
    public static final b_2 k = new b_2(6);
    public final int d;

    public b_2(int type) {
        d = type;
    }

    @Override
    public final Object apply(Object o) {
        switch (d) {
            case 0:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k((SupportSQLiteDatabase) o);
            case 1:
                return AutoClosingRoomOpenHelper.AutoClosingSupportSqliteStatement.a((SupportSQLiteStatement) o);
            case 2:
                return ((SupportSQLiteDatabase) o).isDbLockedByCurrentThread();
            case 3:
                return ((SupportSQLiteDatabase) o).getAttachedDbs();
            case 4:
                return ((SupportSQLiteDatabase) o).getMaximumSize();
            case 5:
                return ((SupportSQLiteDatabase) o).getPath();
            default:
                return ((SupportSQLiteDatabase) o).yieldIfContendedSafely();
        }
    }
}
