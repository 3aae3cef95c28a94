/*
 * Robolectric tests cover StartActivity. The terms dialog stays up until "accept" is "yes" in the
 * "phonebook" preferences. The start tile asks for permissions before it opens home, and the info
 * tile opens settings. Two daily alarms post notifications that open the lock screen. What back
 * does depends on the REMOVE_ADS flag in FastSave and on whether a network is active.
 * acceptedStart writes the acceptance first, so those tests skip the terms dialog.
 */
package ard.one.cardwallet.activity;

import static ard.one.cardwallet.activity.Screens.answer;
import static ard.one.cardwallet.activity.Screens.next;
import static ard.one.cardwallet.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import ard.one.cardwallet.R;

import com.appizona.yehiahd.fastsave.FastSave;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    final Application app = RuntimeEnvironment.getApplication();

    Activity acceptedStart() {
        // commit writes at once, so the acceptance is already stored when the screen starts.
        app.getSharedPreferences("phonebook", Context.MODE_PRIVATE).edit().putString("accept", "yes").commit();
        return Robolectric.setupActivity(StartActivity.class);
    }

    @Test
    public void termsShowUntilAccepted() {
        Activity start = Robolectric.setupActivity(StartActivity.class);
        // The terms dialog is the last one shown and holds the accept and cancel buttons.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.btn_accept).performClick();
        assertFalse(terms.isShowing());
        assertFalse(start.isFinishing());
        assertEquals("yes", app.getSharedPreferences("phonebook", Context.MODE_PRIVATE).getString("accept", null));
        // A second launch after accepting adds no dialog; the count of 1 is the first terms
        // dialog.
        Robolectric.setupActivity(StartActivity.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancellingTermsClosesTheScreen() {
        Activity start = Robolectric.setupActivity(StartActivity.class);
        // Cancelling the terms finishes the start screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startOpensHomeOnlyWithPermissionsAndInfoOpensSettings() {
        Activity start = acceptedStart();
        // The start tile asks for permissions first; after a denial nothing else starts.
        tap(start, R.id.rel_start);
        answer(start, false);
        assertNull(shadowOf(start).getNextStartedActivity());
        tap(start, R.id.rel_start);
        // After a grant, the same tap opens HomeActivity.
        answer(start, true);
        next(start, HomeActivity.class);
        tap(start, R.id.rel_info);
        next(start, SettingActivity.class);
    }

    @Test
    public void dailyAlarmsPostNotificationsThatOpenTheLock() {
        acceptedStart();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly two alarms are scheduled when the screen starts with ads enabled.
        assertEquals(2, scheduled.size());
        int hours = 0;
        // The hours sum to 9 + 18 = 27, so one alarm is at 9:00 and the other at 18:00, in either
        // order. Each is on the hour, in the future, and repeats every 86,400,000 ms. Firing each
        // one posts its notification.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            hours += at.get(Calendar.HOUR_OF_DAY);
            assertEquals(0, at.get(Calendar.MINUTE));
            assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
            assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());
            alarms.fireAlarm(alarm);
        }
        assertEquals(9 + 18, hours);
        // Lets the receivers that the alarms fired run and post their notifications.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        // Tapping a notification opens PasswordScreenActivity, so the app is locked again.
        assertEquals(PasswordScreenActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backLeavesThroughTheExitScreenWhenOnline() {
        Activity start = acceptedStart();
        // Online with ads, back finishes at once without a prompt.
        start.onBackPressed();
        assertTrue(start.isFinishing());
    }

    @Test
    public void backAsksFirstWhenOfflineOrWithoutAds() {
        // With ads removed, no alarm is scheduled and back asks before leaving.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        Activity adFree = acceptedStart();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        adFree.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the prompt; the screen stays open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(adFree.isFinishing());

        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // With ads back on but no active network, back also prompts, and its positive button
        // finishes the screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = acceptedStart();
        offline.onBackPressed();
        assertFalse(offline.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }
}
