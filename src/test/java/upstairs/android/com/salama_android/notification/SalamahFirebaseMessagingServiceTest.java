/*
 * Gives SalamahFirebaseMessagingService two messages. A data-only message must post nothing. A
 * message with a notification body must post a notification that shows that body and whose tap
 * opens LauncherActivity.
 */
package upstairs.android.com.salama_android.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import upstairs.android.com.salama_android.ui.activities.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class SalamahFirebaseMessagingServiceTest {

    @Test
    public void aNotificationPayloadPostsANotificationThatOpensTheLauncher() {
        // setupService creates the service and calls onCreate, which gives it a context for
        // getSystemService.
        SalamahFirebaseMessagingService service = Robolectric.setupService(SalamahFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // This message carries data but no notification part.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("lesson", "1").build());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // These bundle keys are read by RemoteMessage as the notification part, with the body key
        // as its text.
        Bundle payload = new Bundle();
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.body", "A new lesson is ready");
        service.onMessageReceived(new RemoteMessage(payload));
        // The data-only message posted nothing, so index 0 is this message's notification.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("A new lesson is ready", shown.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, and the shadow returns the Intent it wraps so the
        // target class can be checked.
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
