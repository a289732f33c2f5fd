/*
 * Handles Firebase Cloud Messaging events. For a message with a data payload, it loads the stored
 * session and, if notices are on, posts a high-priority notification that opens MainActivity. For
 * a new token, it registers the token through TokenRegistrar and saves it to the session only
 * inside the registration callback. Each event builds a fresh UserSession through loadSession.
 */
package kr.galberia.rawrapaccount

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class BaseFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The tap intent and the full-screen intent both target MainActivity with request code 0.
     * Notify always uses id 0, so a new notification replaces the one already shown.
     */
    private fun showNotification(messageTitle: String, messageBody: String) {
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val fullScreenPendingIntent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, "process")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory("call")
            .setFullScreenIntent(fullScreenPendingIntent, true)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channel "process" must exist on API 26 and above before notify. Creating it again with
        // the same id does not add a second channel. On those versions the channel's default
        // importance applies, not the builder's priority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel("process", "process", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // Messages with an empty data map post nothing. A missing "title" or "body" key shows the
        // text "null", because toString is called on the null value.
        if (data.isNotEmpty()) {
            val session = loadSession()
            if (session.isNotice) {
                showNotification(data["title"].toString(), data["body"].toString())
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val session = loadSession()
        // The token reaches the session only after the registrar invokes its callback.
        TokenRegistrar(this, session).registerToken(token) {
            session.setNoticeToken(token)
        }
    }

    /**
     * Preferences are loaded before returning, so fields such as isNotice reflect the stored
     * values.
     */
    fun loadSession(): UserSession {
        val session = UserSession(this)
        session.loadPreferences()
        return session
    }
}
