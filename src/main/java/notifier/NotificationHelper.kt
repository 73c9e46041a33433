/*
 * Posts a notification whose tap starts the given intents as a back stack, creating its channel
 * first on Android 8 and later.
 */
package notifier

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

// Posts a system notification whose tap starts the given intents.
class NotificationHelper(private val context: Context) {
    /**
     * Serves as both request code and notification id, so each call posts a new notification
     * rather than replacing the last.
     */
    private var nextId = 0

    fun show(title: String, message: String, intents: List<Intent>, channelId: String, icon: Int) {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // Channels exist only from API 26; creating an existing channel again keeps its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // Distinct request codes keep FLAG_UPDATE_CURRENT from overwriting the extras of an
        // earlier notification's PendingIntent.
        val tap = PendingIntent.getActivities(context, nextId, intents.toTypedArray(),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // setAutoCancel removes the notification once tapped.
        manager.notify(nextId++, NotificationCompat.Builder(context, channelId).setSmallIcon(icon)
            .setContentTitle(title).setContentText(message).setContentIntent(tap).setAutoCancel(true).build())
    }
}
