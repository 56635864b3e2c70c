/*
 * Drives LevelActivity and SideFrequencyActivity under Robolectric and checks what reaches stored
 * preferences, the notification manager and the alarm manager. Every test starts from fresh
 * singletons and a time zone that puts local time in the noon hour, which fixes which alarm slots
 * are already past. SideFrequencyActivity is worked through its exposed fields and range listener,
 * and its result is handed back to LevelActivity by hand.
 */
package com.welmerix.mobil.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmerix.mobil.R;
import com.welmerix.mobil.TestState;
import com.welmerix.mobil.storage.NotificationPreference;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.util.RequestCode;
import com.welmerix.mobil.util.model.Frequency;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelFrequencyTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Rebinds the singletons to this test's application instead of one left over from an
        // earlier test.
        TestState.reset();
        // At noon every slot of an 8-to-10 window has passed, so the first test's last step
        // expects an alarm tomorrow.
        TestState.setLocalHour(12);
        app = RuntimeEnvironment.getApplication();
    }

    private RegisteredUserV2 storedUser() {
        return SinglePreference.getInstance().readObjectV2(UserType.UNDEFINED);
    }

    /**
     * Seeds a stored user with no level or hours, because with no stored user
     * SideFrequencyActivity opens LevelActivity instead, as the last test shows.
     */
    private SideFrequencyActivity frequencyScreenFor(Frequency frequency) {
        RegisteredUserV2 user = new RegisteredUserV2();
        user.setFrequency(frequency);
        SinglePreference.getInstance().writeObjectV2(UserType.UNDEFINED, user);
        return Robolectric.buildActivity(SideFrequencyActivity.class).setup().get();
    }

    @Test
    public void pickedLevelIsStoredAndTheReturnedHoursWelcomeTheUserOnce() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class).setup().get();
        LinearLayout choices = level.findViewById(R.id.level_layout);
        // The layout holds only the level buttons, so the child at a level's ordinal is that
        // level's button.
        assertEquals(UserLevel.values().length, choices.getChildCount());
        ((Button) choices.getChildAt(UserLevel.ADVANCED.ordinal())).performClick();

        assertEquals(UserLevel.ADVANCED, storedUser().getUserLevel());
        // No frequency has been chosen yet, so the new record carries the default.
        assertEquals(Frequency.getDefault(), storedUser().getFrequency());
        assertEquals("Advanced", SinglePreference.getInstance().readUserLevel());
        ShadowActivity shadowLevel = shadowOf(level);
        ShadowActivity.IntentForResult forResult = shadowLevel.getNextStartedActivityForResult();
        assertEquals(SideFrequencyActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(RequestCode.FREQUENCY_LIST.getCode(), forResult.requestCode);

        // The frequency screen as the user works it: 4 a day from 9 to 21, then record.
        SideFrequencyActivity screen = Robolectric.buildActivity(SideFrequencyActivity.class, forResult.intent).setup().get();
        // Progress is the frequency minus one: 3 here yields FREQ_4 below.
        screen.frequency_seekBar.setProgress(3);
        // Calls the range listener directly with the hours a drag from 9 to 21 would report.
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 9, 21);
        screen.record_box.performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // Hands LevelActivity the screen's own result code, FREQUENCY_LIST on success, together
        // with its intent.
        shadowLevel.receiveResult(forResult.intent, shadowOf(screen).getResultCode(), result);
        // Runs work posted to the main looper, such as delivering the welcome broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Frequency.FREQ_4, storedUser().getFrequency());
        assertEquals(9, storedUser().getFirstClock());
        assertEquals(21, storedUser().getLastClock());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // First result: the welcome path posts exactly one notification and sets the run-before
        // flag.
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(NotificationPreference.getInstance().isNotificationRunBefore());

        // Later results only move the alarm: at noon a window of 8 to 10 starts tomorrow.
        notifications.cancelAll();
        // Reuses the result intent with new hours; its frequency extra still selects FREQ_4.
        shadowLevel.receiveResult(forResult.intent, RequestCode.FREQUENCY_LIST.getCode(),
                result.putExtra("first_clock", 8).putExtra("last_clock", 10));
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag set, the result only reschedules, so no notification appears.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(8, storedUser().getFirstClock());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // Slots 8:00, 8:30, 9:00, 9:30 and 10:00 are all before noon, so the alarm starts tomorrow
        // at 8:00.
        assertEquals(TestState.hourOfDay(8, 1), alarm.triggerAtTime);
        // Two hours split into four gives thirty minutes.
        assertEquals(AlarmManager.INTERVAL_HOUR / 2, alarm.interval);
    }

    @Test
    public void frequencyScreenShowsTheStoredValuesAndRecordsTheChosenOnes() {
        SideFrequencyActivity screen = frequencyScreenFor(Frequency.FREQ_3);
        // A user with both hours at 0 is shown the 10:00 to 20:00 window.
        assertEquals("10:00", screen.clock_seekBar_left_text.getText().toString());
        assertEquals("20:00", screen.clock_seekBar_right_text.getText().toString());
        assertTrue(screen.noti_freq_text.getText().toString().endsWith(" 3"));
        // FREQ_3 puts the frequency bar at progress 2.
        assertEquals(2, screen.frequency_seekBar.getProgress());

        screen.frequency_seekBar.setProgress(4);
        // Moving the bar relabels at once; this label ends in ':5', where the label on opening
        // ends in ' 3'.
        assertTrue(screen.noti_freq_text.getText().toString().endsWith(":5"));
        // A one-hour window from 7 to 8 is shown as 7 to 10.
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 7, 8);
        assertEquals("07:00", screen.clock_seekBar_left_text.getText().toString());
        assertEquals("10:00", screen.clock_seekBar_right_text.getText().toString());
        // Record finishes the screen with FREQUENCY_LIST as the result code, the frequency as a
        // string and both hours as ints.
        screen.record_box.performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(RequestCode.FREQUENCY_LIST.getCode(), shadow.getResultCode());
        assertEquals("5", shadow.getResultIntent().getStringExtra("frequency"));
        // A default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(7, shadow.getResultIntent().getIntExtra("first_clock", -1));
        assertEquals(10, shadow.getResultIntent().getIntExtra("last_clock", -1));
    }

    @Test
    public void hourWindowNeverCollapses() {
        SideFrequencyActivity screen = frequencyScreenFor(Frequency.FREQ_3);
        // Both thumbs dragged to 24.
        screen.clock_seekBar.setSelectedMaxValue(24);
        // The thumbs are moved first so the bar's own values agree with what the listener is told.
        screen.clock_seekBar.setSelectedMinValue(24);
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 24, 24);
        assertEquals("22:00", screen.clock_seekBar_left_text.getText().toString());
        assertEquals("24:00", screen.clock_seekBar_right_text.getText().toString());
        // The lower thumb itself is moved back to 22, not just its label.
        assertEquals(Integer.valueOf(22), screen.clock_seekBar.getSelectedMinValue());
        // An empty window at 12 is widened upward, with its end shown as 14:00.
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 12, 12);
        assertEquals("14:00", screen.clock_seekBar_right_text.getText().toString());
        // A one-hour window ending at 24 is widened downward, to 21 to 24.
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 23, 24);
        assertEquals("21:00", screen.clock_seekBar_left_text.getText().toString());
        assertEquals("24:00", screen.clock_seekBar_right_text.getText().toString());
        // An eight-hour window is shown unchanged.
        screen.clockSeekBarChangeListener.onRangeSeekBarValuesChanged(screen.clock_seekBar, 8, 16);
        assertEquals("08:00", screen.clock_seekBar_left_text.getText().toString());
        assertEquals("16:00", screen.clock_seekBar_right_text.getText().toString());
    }

    @Test
    public void offlineRecordShowsAToastAndReturnsNothing() {
        SideFrequencyActivity screen = frequencyScreenFor(Frequency.FREQ_3);
        // With no active network, record shows the connect-to-internet toast, stays open and sets
        // no result.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.record_box.performClick();
        assertEquals(app.getString(R.string.connect_to_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void noStoredUserOpensLevel() {
        // Setup alone is enough: with no stored user the screen starts LevelActivity by itself.
        Robolectric.buildActivity(SideFrequencyActivity.class).setup();
        assertEquals(LevelActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
