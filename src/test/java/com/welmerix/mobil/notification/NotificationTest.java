/*
 * Tests the daily word notification. Each case stores user settings as JSON and sends an explicit
 * broadcast with an action to SingularAlarmReceiver. It then idles the main looper so the receiver
 * has run, and reads the notification posted under SingularReceiver's tag and id 10701. It also
 * reads the alarm the receiver scheduled from the user's first hour, last hour and frequency.
 * setUp fixes the local time at noon and puts one INTERMEDIATE word dated today into the words
 * table for the dated lookup to find. The voice action and SQLiteHelper's lookups by date and by
 * newest row are checked as well.
 */
package com.welmerix.mobil.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.welmerix.mobil.R;
import com.welmerix.mobil.TestState;
import com.welmerix.mobil.activity.WordActivity;
import com.welmerix.mobil.sql.SQLiteHelper;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.util.DateUtil;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTextToSpeech;


@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private Application app;
    private NotificationManager notifications;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        // Every alarm time asserted below is worked out from noon, so those times hold only with
        // this fixed hour.
        TestState.setLocalHour(12);
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Today's intermediate word, so that the lookup takes the dated path.
        SQLiteHelper.getInstance(app).getWritableDatabase().delete("words", "level = ? AND date = ?",
                new String[]{"INTERMEDIATE", DateUtil.getSystemDate()});
        // The delete just above leaves this row as the only INTERMEDIATE word for today, so the
        // expected texts are known.
        ContentValues today = new ContentValues();
        today.put("level", "INTERMEDIATE");
        today.put("date", DateUtil.getSystemDate());
        today.put("en_word", "brave");
        today.put("tr_word", "cesur");
        today.put("en_sentence", "She is brave.");
        today.put("tr_sentence", "O cesurdur.");
        SQLiteHelper.getInstance(app).getWritableDatabase().insert("words", null, today);
    }

    private void storeUser(String json) {
        // Gson's fromJson reads leniently, so the unquoted names parse. The user is kept under
        // UNDEFINED, the entry readObjectV2 reads whatever type it is given.
        SinglePreference.getInstance().writeObjectV2(UserType.UNDEFINED, new Gson().fromJson(json, RegisteredUserV2.class));
    }

    private Notification send(String action) {
        app.sendBroadcast(new Intent(app, SingularAlarmReceiver.class).setAction(action));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing is posted under that tag and id; the no-word and
        // notifications-off cases rely on this.
        return shadowOf(notifications).getNotification(SingularReceiver.NOTIFICATION_TAG, 10701);
    }

    @Test
    public void welcomePostsTheDaysWordWithSoundAndATapOpensIt() throws Exception {
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20}");
        Notification notification = send(SingularReceiver.WELCOME_NOTIFICATION);

        // The collapsed text joins the en_word and tr_word columns with " : ".
        assertEquals("brave : cesur", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.bigContentView);
        // From API 26 the channel holds sound and vibration: the audio variant is told by its priority.
        assertEquals(NotificationCompat.PRIORITY_HIGH, notification.priority);
        // The English word is saved for the voice action, which reads it back from the same
        // preferences.
        assertEquals("brave", app.getSharedPreferences("audio_alarm_preferences", 0).getString("en_word", ""));
        // 10 to 20 in 5 steps: at noon the next one is 14:00.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(TestState.hourOfDay(14, 0), alarm.triggerAtTime);
        // The step is (20 − 10) / 5 = 2 hours, so the alarm repeats every two hours.
        assertEquals(2 * AlarmManager.INTERVAL_HOUR, alarm.interval);

        // Sending the content intent starts WordActivity. Built from that intent, it shows all
        // four text columns of today's row.
        notification.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        WordActivity word = Robolectric.buildActivity(WordActivity.class, tap).setup().get();
        assertEquals("brave", ((TextView) word.findViewById(R.id.word_en)).getText().toString());
        assertEquals("cesur", ((TextView) word.findViewById(R.id.word_tr)).getText().toString());
        assertEquals("She is brave.", ((TextView) word.findViewById(R.id.word_sentence_en)).getText().toString());
        assertEquals("O cesurdur.", ((TextView) word.findViewById(R.id.word_sentence_tr)).getText().toString());
    }

    @Test
    public void dailyWordFollowsTheAudioSetting() {
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20}");
        Notification silent = send(SingularReceiver.DISPLAY_ALL_NOTIFICATION);
        assertEquals(NotificationCompat.PRIORITY_MAX, silent.priority);
        // The channel plays a sound, so the silent one must not alert.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, silent.getGroupAlertBehavior());
        // At noon, inside the 10 to 20 window, the daily action schedules no alarm, unlike the
        // case past the window below.
        assertNull(alarms.peekNextScheduledAlarm());

        // Storing again replaces the settings. With audio on, the same tag and id now carry the
        // high-priority variant, which alerts.
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20,audioNotificationOpen:true}");
        Notification audio = send(SingularReceiver.DISPLAY_ALL_NOTIFICATION);
        assertEquals(NotificationCompat.PRIORITY_HIGH, audio.priority);
        assertEquals(Notification.GROUP_ALERT_ALL, audio.getGroupAlertBehavior());
    }

    @Test
    public void pastTheWindowTheAlarmMovesToTomorrow() {
        // FREQ_2 over 8 to 10 gives (10 − 8) / 2 = 1 hour between alarms. Noon is past 10, so the
        // alarm moves to the next day, and it stays the only one scheduled.
        storeUser("{frequency:FREQ_2,userLevel:INTERMEDIATE,firstClock:8,lastClock:10}");
        assertNotNull(send(SingularReceiver.DISPLAY_ALL_NOTIFICATION));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(TestState.hourOfDay(8, 1), alarm.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void noWordForTheDayPostsNothingAndKeepsTheAlarm() {
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20}");
        ContentValues otherLevel = new ContentValues();
        otherLevel.put("level", "ADVANCED");
        // Moving today's row to ADVANCED leaves the INTERMEDIATE user with no word for today.
        // Neither action then posts anything, yet the welcome action still schedules the alarm.
        SQLiteHelper.getInstance(app).getWritableDatabase().update("words", otherLevel, "level = ? AND date = ?",
                new String[]{"INTERMEDIATE", DateUtil.getSystemDate()});
        assertNull(send(SingularReceiver.WELCOME_NOTIFICATION));
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertNull(send(SingularReceiver.DISPLAY_ALL_NOTIFICATION));
    }

    @Test
    public void notificationsOffCancelTheAlarmAndPostNothing() {
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20}");
        send(SingularReceiver.WELCOME_NOTIFICATION);
        // The welcome notification is cleared so that a null below means nothing new was posted.
        // With mobileNotificationOpen false, the daily action also removes the alarm the welcome
        // action had set.
        notifications.cancelAll();
        storeUser("{frequency:FREQ_5,userLevel:INTERMEDIATE,firstClock:10,lastClock:20,mobileNotificationOpen:false}");
        assertNull(send(SingularReceiver.DISPLAY_ALL_NOTIFICATION));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void voiceActionRaisesAMutedStreamAndSpeaksTheStoredWord() {
        app.getSharedPreferences("audio_alarm_preferences", 0).edit().putString("en_word", "brave").commit();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music stream starts muted; the voice action raises it to 8.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        send(SingularReceiver.VOICE_ACTION);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The test reports a successful init itself, and only after that is the stored word
        // spoken.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("brave", speech.getLastSpokenText());
    }

    @Test
    public void wordLookupsByDateAndNewest() {
        SQLiteHelper helper = SQLiteHelper.getInstance(app);
        // compareSystemDate is true while some row is dated today or later, and false once the
        // delete below removes all such rows.
        assertTrue(helper.compareSystemDate());
        // With true, the lookup matches both the level and the exact date, and gives null when no
        // row has that date. With false, it ignores the date argument and returns the level's
        // newest row, here the one just inserted with a later date than any other.
        assertEquals("apple", helper.getUserModelWithDate(UserLevel.BEGINNER, "2026-12-14", true).getEnWord());
        assertNull(helper.getUserModelWithDate(UserLevel.BEGINNER, "2000-01-01", true));
        ContentValues newest = new ContentValues();
        newest.put("level", "ADVANCED");
        newest.put("date", "2099-01-01");
        newest.put("en_word", "newest");
        helper.getWritableDatabase().insert("words", null, newest);
        assertEquals("newest", helper.getUserModelWithDate(UserLevel.ADVANCED, "", false).getEnWord());

        helper.getWritableDatabase().delete("words", "date >= ?", new String[]{DateUtil.getSystemDate()});
        assertFalse(helper.compareSystemDate());
    }
}
