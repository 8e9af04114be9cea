// Stand-in for the obfuscated androidx NotificationCompat.Builder name: hands on to the real
// androidx.core.app.NotificationCompat.Builder.
package b.i.d;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * NotificationCompat.Builder under its obfuscated name. The icon set on u and the content intent
 * in f are applied when the notification is built.
 */
public class j {

    public final NotificationCompat.Builder builder;
    /** The notification being built; callers set u.icon. */
    public Notification u = new Notification();
    /** Content intent. */
    public PendingIntent f;

    public j(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** setAutoCancel */
    public j c(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** setContentText */
    public j d(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setContentTitle */
    public j e(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setTicker */
    public j i(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** build() */
    public Notification a() {
        builder.setSmallIcon(u.icon);
        builder.setContentIntent(f);
        return builder.build();
    }
}
