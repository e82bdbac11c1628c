/*
 * Builds and posts one high-importance notification on the "admin" channel; when there is a URL,
 * tapping opens it by ACTION_VIEW, carrying the deeplink extra.
 */
package com.elberex.message_chat.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.elberex.message_chat.R

/**
 * Shows the admin channel's notifications; a tap opens their link.
 */
class NotificationAdminChannel(private val context: Context) {

    fun showNotificationAdminChannel(id: Int, url: String?, typeId: Int, title: String?, body: String?, deeplink: String?) {
        val manager = context.getSystemService(NotificationManager::class.java)
        // Channels exist only from API 26 on, and creating an existing channel again leaves the
        // user's settings for it as they are.
        if (Build.VERSION.SDK_INT >= 26) manager.createNotificationChannel(
            NotificationChannel(CHANNEL, context.getString(R.string.notification_admin_channel_name), NotificationManager.IMPORTANCE_HIGH)
        )
        val builder = NotificationCompat.Builder(context, CHANNEL).setSmallIcon(R.drawable.ic_notification_admin)
            .setContentTitle(title).setContentText(body).setAutoCancel(true)
        if (!url.isNullOrEmpty()) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra("deeplink", deeplink)
            // typeId is the request code, so notifications with the same typeId and URL share one
            // PendingIntent, and FLAG_UPDATE_CURRENT puts the newest deeplink extra into it.
            builder.setContentIntent(PendingIntent.getActivity(context, typeId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        }
        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, builder.build())
    }

    companion object {
        const val CHANNEL = "admin"
    }
}
