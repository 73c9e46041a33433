// Stand-in for datatransport's loadActiveContexts cursor function (R8 name): each row (_id, backend_name, priority,
// extras) becomes a transport context.
package p;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import k.j_2;

public final class e {
    public static final f_2<Cursor, List<j_2>> f = cursor -> {
        List<j_2> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            contexts.add(new j_2(cursor.getString(1), cursor.getInt(2), cursor.isNull(3) ? null : cursor.getBlob(3)));
        }
        return contexts;
    };
}
