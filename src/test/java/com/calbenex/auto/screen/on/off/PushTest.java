/*
 * Sends messages with data extras to MyFirebaseMessagingService and inspects the posted
 * notifications. RemoteConfigTest.serve answers the image URL through the HTTP proxy. push builds
 * the message, runs the service and waits for it to stop itself. show inflates a RemoteViews and
 * checks its three texts, and imageWidth reads the downloaded bitmap's width. The class does not
 * extend BehindPackageCheck; it only borrows its waitFor.
 */
package com.calbenex.auto.screen.on.off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.calbenex.auto.screen.on.off.service.MyFirebaseMessagingService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    private HttpServer server;

    @After
    public void stopServer() {
        // stop accepts a null server and clears the proxy properties, so later tests connect
        // directly.
        RemoteConfigTest.stop(server);
    }

    /** Starts the messaging service with the payload as Android would, and waits for it to finish. */
    private List<Notification> push(String link) throws InterruptedException {
        // The link extra is added only when one is given, so the no-link case has no such key at
        // all.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("title", "New clock").putExtra("text", "Talks every hour")
                .putExtra("buttontext", "Install").putExtra("image", "http://api.example/promo.png");
        if (link != null) {
            message.putExtra("link", link);
        }
        // startCommand uses flags 0 and start id 1. The service is done when it calls stopSelf
        // with that id.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class, message)
                .create().startCommand(0, 1).get();
        BehindPackageCheck.waitFor(() -> shadowOf(service).getStopSelfId() == 1);
        // This returns every notification still posted, including those from earlier pushes in the
        // same test, so the second test cancels them before its last push.
        return notifications.getAllNotifications();
    }

    private View show(RemoteViews views) {
        // Inflates into a FrameLayout parent; both content views must carry the same three texts.
        View view = views.apply(app, new FrameLayout(app));
        assertEquals("New clock", ((TextView) view.findViewById(R.id.title)).getText());
        assertEquals("Talks every hour", ((TextView) view.findViewById(R.id.text)).getText());
        assertEquals("Install", ((TextView) view.findViewById(R.id.click)).getText());
        return view;
    }

    private static int imageWidth(View view) {
        // Assumes the image view holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void aPromotionBecomesACustomNotificationWithTheDownloadedImage() throws Exception {
        server = RemoteConfigTest.serve(RemoteConfigTest.SERVED);

        List<Notification> posted = push("market://details?id=com.other.clock");

        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // For another app's link, the collapsed and expanded views both show a 32-pixel-wide
        // image, and a tap views the link.
        assertEquals(32, imageWidth(show(notification.contentView)));
        assertEquals(32, imageWidth(show(notification.bigContentView)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=com.other.clock", tap.getDataString());
    }

    @Test
    public void theLinkDecidesWhetherAndHowThePromotionShows() throws Exception {
        server = RemoteConfigTest.serve(RemoteConfigTest.SERVED);
        List<Notification> posted = push("market://details?id=" + app.getPackageName());
        assertEquals(1, posted.size());
        // A link to this app's own package still posts one notification, but its image is 48
        // pixels wide.
        assertEquals(48, imageWidth(show(posted.get(0).contentView)));

        // Registers a launcher activity so the package counts as installed.
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = "com.installed.clock";
        installed.activityInfo.name = "com.installed.clock.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.installed.clock"), installed);
        assertTrue(app.getPackageManager().getLaunchIntentForPackage("com.installed.clock") != null);
        // The earlier notification was not cancelled, so a count of one means this push added no
        // second entry.
        assertEquals(1, push("market://details?id=com.installed.clock").size());

        // No link: the notification opens the app.
        app.getSystemService(NotificationManager.class).cancelAll();
        // With no link, the tap intent targets MainActivity.
        Intent open = shadowOf(push(null).get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }
}
