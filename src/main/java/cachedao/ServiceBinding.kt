/*
 * Called from MyServiceDao's insert adapter with one entity's fields. Indexes 1 to 9 must follow
 * the table's column order, and nullable text columns get NULL rather than text.
 */
package cachedao

import androidx.sqlite.SQLiteStatement
import com.google.gson.Gson
import io.mirilin.product.dalretia.services.store.model.v2.NDServicePermissions
import io.mirilin.product.dalretia.services.store.model.v2.NDServiceV2

// Binds the nine columns that the service tables share, in their order.
fun bindService(
    s: SQLiteStatement, uuid: String, name: String, icon: String, summary: String, status: NDServiceV2.EnabledState,
    activatePageUrl: String?, activateDescription: String?, isRedirected: Boolean?, permissions: NDServicePermissions,
) {
    s.bindText(1, uuid)
    s.bindText(2, name)
    s.bindText(3, icon)
    s.bindText(4, summary)
    s.bindText(5, status.name)
    if (activatePageUrl == null) s.bindNull(6) else s.bindText(6, activatePageUrl)
    if (activateDescription == null) s.bindNull(7) else s.bindText(7, activateDescription)
    // true, false and unknown stay apart as 1, 0 and NULL.
    if (isRedirected == null) s.bindNull(8) else s.bindLong(8, if (isRedirected) 1 else 0)
    s.bindText(9, Gson().toJson(permissions))
}
