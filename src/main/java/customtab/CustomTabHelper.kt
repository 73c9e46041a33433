package customtab

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/** Keeps the Custom Tabs connection and session a tab is opened with. */
class CustomTabHelper(val context: Context) {
    var connection: CustomTabsServiceConnection? = null
    var session: CustomTabsSession? = null
}

/** Opens a session on the helper once the Custom Tabs service is bound. */
class CustomTabConnection(private val helper: CustomTabHelper) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        client.warmup(0)
        helper.session = client.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        helper.session = null
    }
}
