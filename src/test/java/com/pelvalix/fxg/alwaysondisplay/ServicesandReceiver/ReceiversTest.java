/*
 * Sends system broadcasts to the app's receivers and checks their effects on the shared AppPrefs.
 * send() broadcasts and then idles the main looper, so every receiver has run before the asserts.
 * The tests cover the boot receiver's service start, the charger receiver closing a showing watch,
 * the phone-state receiver's in-call flag and its logged events, and the notification listener's
 * command receiver. Receiver output is read through Robolectric's shadows: started services,
 * ShadowLog tags and the listener's active notifications.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import static com.pelvalix.fxg.alwaysondisplay.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPrefs prefs = new AppPrefs(app);

    private void send(Intent intent) {
        // Broadcasts are delivered on the main looper, which in paused mode does not run them
        // until it is idled.
        app.sendBroadcast(intent);
        idle();
    }

    @Test
    public void bootStartsTheWatchServiceWhenSwitchedOnBelowApi26() {
        // At the test's default SDK level, boot must not start the service.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        // SDK_INT is final and static, so it is changed by reflection; the finally block restores
        // it, so later tests do not run with 25.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            send(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertNull(shadowOf(app).getNextStartedService());
            // At API 25 the service starts only after the watch is switched on; the first boot
            // above shows that nothing starts while it is off.
            prefs.setWatchEnabled(true);
            send(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(Service_Toshow_Watch.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    /** Shows a watch, plugs or unplugs the charger, and tells whether the watch was closed. */
    private boolean watchClosedBy(int chargeOption, String powerAction) {
        // Set before the watch opens, so the activity and the receiver both read the new option.
        prefs.setChargeOption(chargeOption);
        ActivityController<Soft_Act_To_LounchClock> watch = Robolectric.buildActivity(Soft_Act_To_LounchClock.class).setup();
        // Marks the watch as showing, so the power receiver has a watch to act on.
        prefs.setWatchShown(true);
        send(new Intent(powerAction));
        boolean closed = watch.get().isFinishing();
        // Closing and the overlay flag must agree: a closed watch clears the overlay flag, and an
        // open one keeps it set.
        assertEquals(closed, !prefs.isOverlayEnabled());
        // Destroying the activity keeps it from lingering into the next call.
        watch.destroy();
        return closed;
    }

    @Test
    public void chargerIsStoredAndClosesAShowingWatchTheOptionNoLongerAllows() {
        // Option 3 closes the watch when the charger is plugged in, option 2 when it is unplugged;
        // option 1, option 2 on plug-in and option 3 on unplug leave it open. Each broadcast also
        // stores the charging state.
        assertTrue(watchClosedBy(3, Intent.ACTION_POWER_CONNECTED));
        assertTrue(prefs.isCharging());
        assertTrue(watchClosedBy(2, Intent.ACTION_POWER_DISCONNECTED));
        assertFalse(prefs.isCharging());
        assertFalse(watchClosedBy(1, Intent.ACTION_POWER_CONNECTED));
        assertFalse(watchClosedBy(2, Intent.ACTION_POWER_CONNECTED));
        assertFalse(watchClosedBy(3, Intent.ACTION_POWER_DISCONNECTED));
    }

    private void phone(String state) {
        // The number extra is attached because the phone-state broadcast normally carries one.
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5550100"));
    }

    private List<String> callEvents() {
        List<String> events = new ArrayList<>();
        // Each call event is logged under the tag "iaminc"; trim removes any padding, so only the
        // event names are compared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("iaminc")) {
            events.add(item.msg.trim());
        }
        return events;
    }

    @Test
    public void callBroadcastsSetAndClearInACall() {
        // Ringing that ends in idle without going off-hook is expected to log onMissedCall, as the
        // expected list below shows.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());

        // Ringing, then off-hook, then idle logs started, answered and ended; the in-call flag
        // stays set through off-hook.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());

        // The outgoing-call broadcast comes before off-hook, so that call is logged as outgoing
        // rather than incoming.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5550199"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(prefs.isCalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(prefs.isCalling());

        // The seven events in exact order, so a missing, extra or reordered callback fails the
        // test.
        List<String> expected = new ArrayList<>();
        for (String event : new String[]{"onIncomingCallStarted", "onMissedCall", "onIncomingCallStarted", "onCallAnswered",
                "onIncomingCallEnded", "onOutgoingCallStarted", "onOutgoingCallEnded"}) {
            expected.add(event);
        }
        assertEquals(expected, callEvents());
    }

    @Test
    public void notificationListenerStoresItsStateAndObeysTheCommands() throws Exception {
        // create() alone runs onCreate, which must set the notification-enabled flag; the flag is
        // cleared only when the service is destroyed.
        ServiceController<NotiListnerService> controller = Robolectric.buildService(NotiListnerService.class).create();
        NotiListnerService listener = controller.get();
        assertTrue(prefs.isNotificationEnabled());
        // Every receiver registered for the command action must require a permission of signature
        // protection level.
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("com.noti.NOTIFICATION_LISTENER_SERVICE")) {
                assertEquals(PermissionInfo.PROTECTION_SIGNATURE, app.getPackageManager().getPermissionInfo(receiver.broadcastPermission, 0).protectionLevel);
            }
        }
        Notification notification = new Notification();
        // Three active notifications; the key of the first is kept so the clear command can name
        // it.
        String first = shadowOf(listener).addActiveNotification("com.example.mail", 1, notification);
        shadowOf(listener).addActiveNotification("com.example.chat", 2, notification);
        shadowOf(listener).addActiveNotification("com.example.news", 3, notification);

        Intent command = new Intent("com.noti.NOTIFICATION_LISTENER_SERVICE");
        // Commands travel in the "command" extra; "clearnoti" removes only the notification whose
        // key is in "idNotyRemove", leaving 2 of 3.
        send(new Intent(command).putExtra("command", "clearnoti").putExtra("idNotyRemove", first));
        assertEquals(2, listener.getActiveNotifications().length);
        send(new Intent(command).putExtra("command", "list"));
        // "list" writes one entry under the "iaminn" tag.
        assertEquals(1, ShadowLog.getLogsForTag("iaminn").size());
        send(new Intent(command).putExtra("command", "clearallnoti"));
        assertEquals(0, listener.getActiveNotifications().length);

        controller.destroy();
        assertFalse(prefs.isNotificationEnabled());
    }
}
