// Stand-in for datatransport's SQLiteEventStore (R8 name): its database, and tryWithCursor (h), which closes the cursor.
package p;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class h_2 {
    /** The encoding events are stored in. */
    public static final String j = "proto";
    private final SQLiteDatabase db;

    public h_2(SQLiteDatabase db) { this.db = db; }

    public SQLiteDatabase a() { return db; }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object h(Cursor cursor, f_2 function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
