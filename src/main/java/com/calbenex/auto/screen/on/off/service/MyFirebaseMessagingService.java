/*
 * Turns incoming Firebase data messages into custom notifications. onMessageReceived copies title,
 * image URL, text, link and button text from the data map into instance fields and builds the tap
 * PendingIntent. showNotification then reads those same fields to fill a collapsed and an expanded
 * layout and posts the result, so it has to run after they are set. Whether anything is shown, and
 * with which image, depends on the package named by the link.
 */
package com.calbenex.auto.screen.on.off.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calbenex.auto.screen.on.off.BitmapDownloader;
import com.calbenex.auto.screen.on.off.MainActivity;
import com.calbenex.auto.screen.on.off.MarketLinkParser;
import com.calbenex.auto.screen.on.off.R;

import java.util.Calendar;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String title , imageUrl, bigImageUrl, text, link = "", buttonText;
    Intent clickIntent;
    PendingIntent pendingIntent;
    Bitmap image;
    NotificationManager notificationManager;
    Notification notification;
    private static RemoteViews collapsedView;
    Date now = new Date();
    long timeMillis = now.getTime();
    Uri ringtoneUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    private static NotificationCompat.Builder builder;
    String channelId = "channel_01";
    CharSequence channelName = "Talking Clock";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    Calendar c = Calendar.getInstance();
    /**
     * Computed once when the service object is created, so it lies in 0 to 999. Every message
     * handled by the same instance reuses it and replaces the earlier notification.
     */
    int notification_id = c.get(Calendar.MILLISECOND);

    // Handles an incoming push message and shows a custom notification for it
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String TAG = "FirebaseMessageService";
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        try {
            title = remoteMessage.getData().get("title");
            imageUrl = remoteMessage.getData().get("image");
            bigImageUrl = remoteMessage.getData().get("bigimage");
            text = remoteMessage.getData().get("text");
            // Only link gets a default; the other keys come back null when absent and are passed
            // on as such.
            link = remoteMessage.getData().containsKey("link") ? remoteMessage.getData().get("link") : "";
            buttonText = remoteMessage.getData().get("buttontext");

            // A payload without "link" opens the app.
            if (!link.isEmpty()) {
                clickIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                clickIntent = new Intent(this, MainActivity.class);
                clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // The request code is the notification's id, so FLAG_CANCEL_CURRENT invalidates only
            // the PendingIntent of the notification that this one replaces.
            pendingIntent = PendingIntent.getActivity(this, notification_id, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            // A link naming this app's own package shows the launcher icon. A package without a
            // launch intent, as for one not installed, gets the downloaded image. A link naming
            // any other launchable app shows nothing.
            if (MarketLinkParser.stripMarketPrefix(link).equals(getPackageName())) {
                showNotification(false);
            } else if (getPackageManager().getLaunchIntentForPackage(MarketLinkParser.stripMarketPrefix(link)) == null) {
                // onMessageReceived runs off the main thread, so this blocking download is allowed
                // here.
                image = BitmapDownloader.download(imageUrl);
                showNotification(true);
            }
        }
        catch (Exception e)
        {
            // Any exception thrown while reading the payload or showing the notification is
            // logged, and the message is dropped.
            Log.e(TAG, "Push message not shown", e);
        }

    }

    private void showNotification(boolean image) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The channel id here is replaced with "channel_id" below on API 26 and later; older
        // versions ignore it.
        builder = new NotificationCompat.Builder(getApplicationContext(), "notify_001");

        collapsedView = new RemoteViews(getPackageName(), R.layout.custom_push);

        if (image)
        {
            // this.image is the downloaded bitmap; the parameter of the same name only chooses
            // between it and the launcher icon.
            collapsedView.setImageViewBitmap(R.id.image, this.image);
        }
        else
        {
            collapsedView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        }
        collapsedView.setTextViewText(R.id.title, title);
        collapsedView.setTextViewText(R.id.text, text);
        collapsedView.setTextViewText(R.id.click, buttonText);

        RemoteViews expandedView = new RemoteViews(getPackageName(), R.layout.custom_push_expanded);

        if (image)
        {
            expandedView.setImageViewBitmap(R.id.image, this.image);
        }
        else
        {
            expandedView.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        }

        expandedView.setTextViewText(R.id.title, title);
        expandedView.setTextViewText(R.id.text, text);
        expandedView.setTextViewText(R.id.click, buttonText);

        builder.setSmallIcon(R.drawable.ic_action_shop);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.build().flags = Notification.FLAG_SHOW_LIGHTS;
        builder.setCustomContentView(collapsedView);
        builder.setContentIntent(pendingIntent);
        builder.setCustomBigContentView(expandedView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Creating the channel on every message is allowed; for an existing id the system
            // keeps the importance, vibration and lights it already has.
            NotificationChannel mChannel = new NotificationChannel("channel_id", channelName, importance);
            mChannel.enableVibration(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.setShowBadge(false);
            mChannel.enableLights(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(mChannel);

            builder.setChannelId("channel_id");
        }

        // Exactly one of this block and the next runs, and both build and post the same way with
        // the lights flag added.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notification = builder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notificationManager.notify(notification_id, notification);
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            notification = builder.build();
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notificationManager.notify(notification_id, notification);
        }
    }
}
