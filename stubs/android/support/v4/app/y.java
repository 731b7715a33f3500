// Stand-in for the support library's notification helper: its builder hands on to
// android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class y {

    public static class c_2 {
        private final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Small icon. */
        public c_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Auto-cancel on tap. */
        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Alert only once. */
        public c_2 b(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        /** Priority. */
        public c_2 b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Normal content view. */
        public c_2 a(RemoteViews views) {
            builder.setCustomContentView(views);
            return this;
        }

        /** Big content view. */
        public c_2 b(RemoteViews views) {
            builder.setCustomBigContentView(views);
            return this;
        }

        /** Content intent. */
        public c_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Channel. */
        public c_2 a(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        /** Build. */
        public Notification b() {
            return builder.build();
        }
    }
}
