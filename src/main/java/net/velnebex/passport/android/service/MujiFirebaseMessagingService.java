/*
 * Handles Firebase Cloud Messaging events. A new token restarts the registration service. Each
 * incoming message becomes a notification on one fixed channel; tapping it opens
 * NotificationActivity, with the message's "target" value passed along when present. Title, text
 * and ticker come straight from the message data map.
 */
package net.velnebex.passport.android.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.collection.ArrayMap;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import net.velnebex.passport.android.NotificationActivity;
import net.velnebex.passport.android.vn.R;

public class MujiFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // The token argument is not passed on; the started service fetches the token again itself.
        startService(new Intent(this, MujiFcmRegistrationIntentService.class));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(getApplicationContext(), NotificationActivity.class);

        // Casting the millisecond time to int keeps only the low 32 bits, so the value can be
        // negative. It serves as both the PendingIntent request code and the notification id, so
        // messages received in different milliseconds each get their own entry.
        int notificationId = (int) new Date().getTime();

        // Build the data map from the message bundle, skipping reserved keys
        if (remoteMessage.data == null) {
            // Rebuilds the absent data map from the raw bundle. It keeps only String values and
            // drops keys starting with "google." or "gcm.", as well as from, message_type and
            // collapse_key.
            Bundle bundle = remoteMessage.bundle;
            ArrayMap<String, String> dataMap = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        dataMap.put(key, stringValue);
                    }
                }
            }
            remoteMessage.data = dataMap;
        }

        Map<String, String> data = remoteMessage.data;

        String type = data.get("type");
        String ticker = data.get("ticker");
        String title = data.get("title");
        String text = data.get("text");
        String target = data.get("target");

        // Without a target, the intent carries no extras or flags.
        if (target != null) {
            intent.putExtra("target", target);
            // Flag Activity New Task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "muji_channel_01");
        notificationBuilder.setSmallIcon(R.drawable.ic_push);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setTicker(ticker);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String name = getString(R.string.notification_channel_01_name);
            // Creating a channel whose id already exists does not replace that channel's settings,
            // so repeating this for every message is harmless.
            NotificationChannel notificationChannel = new NotificationChannel("muji_channel_01", name, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


}
