/*
 * Posts one reminder notification each time the alarm broadcast arrives, on the "daily" channel.
 * Tapping it launches the app's launcher activity and removes the notification.
 */
package ard.one.cardwallet.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import ard.one.cardwallet.R;

/**
 * Receives StartActivity's daily 9:00 alarm and posts a notification that opens the app.
 */
public class MorningReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating a channel that already exists changes
        // nothing, so doing it on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("daily", "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT);
        // The id comes from the runtime class's simple name, so the evening subclass gets its own
        // id and does not replace the morning notification, while a repeat from the same receiver
        // replaces its earlier one.
        manager.notify(getClass().getSimpleName().hashCode(), new NotificationCompat.Builder(context, "daily")
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your cards are with you, safe behind your PIN.")
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .build());
    }
}
