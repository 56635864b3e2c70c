/*
 * Broadcast receiver that posts the daily word notification and speaks the word on request. A
 * WELCOME_NOTIFICATION or DISPLAY_ALL_NOTIFICATION broadcast reads the saved user, may schedule
 * the next alarm through NotifyUtil, loads the day's word for the user's level from SQLite, stores
 * the English word in shared preferences and posts a custom expanded notification. Tapping the
 * notification opens WordActivity; tapping its speaker image sends VOICE_ACTION back here, which
 * reads the stored word and speaks it with TextToSpeech. The instance fields carry state between
 * the helpers, so the helpers must run in the order onReceive uses.
 */
package com.welmerix.mobil.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.welmerix.mobil.R;
import com.welmerix.mobil.activity.WordActivity;
import com.welmerix.mobil.application.App;
import com.welmerix.mobil.sql.SQLiteHelper;
import com.welmerix.mobil.sql.model.WordTableModel;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.storage.SinglePreferenceLastUser;
import com.welmerix.mobil.util.DateUtil;
import com.welmerix.mobil.util.NotifyUtil;
import com.welmerix.mobil.util.Triple;
import com.welmerix.mobil.util.model.Frequency;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

import java.util.Calendar;
import java.util.Locale;

public class SingularAlarmReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "Singular Alarm Receiver";
    /**
     * Preferences file shared by setAndWriteEnWord, which writes the word, and the VOICE_ACTION
     * branch, which reads it back on a later broadcast.
     */
    private static final String SHARED_PREF_NAME = "audio_alarm_preferences";
    private static final String SHARED_KEY = "en_word";
    private static final String TICKER = "Günün Kelimesi!";
    private static final String WELCOME_TICKER = "Wordly! Hoş geldiniz.";

    private static final String NOTIFICATION_TAG = "wordly_notify";

    private RegisteredUserV2 registeredUser;
    private Notification notification;
    /**
     * Held in a field so that the init listener can reach the engine it belongs to.
     */
    private TextToSpeech textToSpeech;

    private WordTableModel model;
    private SQLiteHelper sqLiteHelper;
    private String enWord = "";

    private String dailyWord;
    private String dailyWordTr;
    private String dailySentenceEn;
    private String dailySentenceTr;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Log.d(LOG_TAG, " action = " + action);

        // Runs before any branch so the Wordly channel exists before a notification is posted to
        // it; registering an existing channel again is allowed.
        createNotificationChannel(context);

        // Only this action is matched case-insensitively. Any action other than the three handled
        // ones only creates the channel and logs.
        if (action.equalsIgnoreCase(SingularReceiver.VOICE_ACTION)) {
            Log.d(LOG_TAG, "Voice Action!");
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            // Falls back to an empty string when no word has been stored yet, and that empty
            // string is then handed to the speech engine.
            enWord = prefs.getString(SHARED_KEY, "");
            Log.d(LOG_TAG, "en word = " + enWord);
            setVoice(context, enWord);
        } else if (intent.getAction().equals(SingularReceiver.WELCOME_NOTIFICATION)) {
            Log.d("CALENDAR", " " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            Triple<Frequency, Boolean, SwitchOption> alarmValues = setAlarmValues();
            Pair<Integer, Integer> clockPair = setAlarmClock();

            final SwitchOption userNotificationValue = alarmValues.third;
            if (userNotificationValue == SwitchOption.ON) {
                // Uses the stored frequency and the (first, last) hours from setAlarmClock, which
                // are (10, 20) when none are saved.
                NotifyUtil.getInstance().setNextNotificationTime(context, alarmValues.first,
                        clockPair.first, clockPair.second);

                Log.d(LOG_TAG, "Welcome message");
                // Opens WordActivity when the notification is tapped.
                PendingIntent contentIntent = clickToWord(context);

                Intent actionIntent = new Intent(context, SingularAlarmReceiver.class);
                actionIntent.setAction(SingularReceiver.VOICE_ACTION);
                actionIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                // Request code 10033, with the same action and category, is also used in the
                // DISPLAY_ALL branch, so both resolve to one PendingIntent and FLAG_UPDATE_CURRENT
                // refreshes it.
                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 10033, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Order matters here. fillWordModel sets model and registeredUser,
                // setAndWriteEnWord stores the word for the voice action, and setDailyWord reads
                // model, so it runs only when a word was found.
                fillWordModel(context);
                setAndWriteEnWord();
                // No word for the day: nothing to post; the alarm above is already set.
                if (model == null) {
                    return;
                }
                setDailyWord();

                // The welcome notification always uses the sound variant, whatever the user's
                // audio setting is.
                sendAudioNotification(context, contentIntent, actionPendingIntent, WELCOME_TICKER);

            } else {
                Log.d(LOG_TAG, "WELCOME_NOTIFICATION. Mobil notification off");
            }

        } else if (intent.getAction().equals(SingularReceiver.DISPLAY_ALL_NOTIFICATION)) {
            Log.d(LOG_TAG, "Display All Notifications " + DateUtil.getSystemHourString());
            Triple<Frequency, Boolean, SwitchOption> alarmValues = setAlarmValues();
            Pair<Integer, Integer> clockPair = setAlarmClock();
            final SwitchOption userNotificationValue = alarmValues.third;

            // Bildirim açık olduğunda burası çalışıyor.
            if (userNotificationValue == SwitchOption.ON) {
                boolean bScheduleNextAlarm = false;
                final Calendar c = Calendar.getInstance();
                // Past the notification hours: cancel the current alarm and schedule the next one.
                if (c.get(Calendar.HOUR_OF_DAY) > clockPair.first &&
                        c.get(Calendar.HOUR_OF_DAY) >= clockPair.second) {
                    NotifyUtil.getInstance().notificationCancel(context);
                    bScheduleNextAlarm = true;
                }

                /** Bir sonraki alarm için. */
                if (bScheduleNextAlarm) {
                    NotifyUtil.getInstance().setNextNotificationTime2(context, alarmValues.first,
                            clockPair.first, clockPair.second);
                }

                // Opens WordActivity when the notification is tapped.
                PendingIntent contentIntent = clickToWord(context);
                Intent actionIntent = new Intent(context, SingularAlarmReceiver.class);
                actionIntent.setAction(SingularReceiver.VOICE_ACTION);
                actionIntent.addCategory(Intent.CATEGORY_APP_MESSAGING);
                PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, 10033, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                fillWordModel(context);
                setAndWriteEnWord();
                // Without a word nothing is posted, although any rescheduling above has already
                // happened.
                if (model == null) {
                    return;
                }
                setDailyWord();

                // registeredUser here comes from fillWordModel, which replaces a missing user with
                // a default one, so it is not null at this point.
                if (registeredUser.isAudioNotificationOpen()) {
                    Log.d(LOG_TAG, "Sending audio notification.");
                    sendAudioNotification(context, contentIntent, actionPendingIntent, TICKER);
                } else {
                    Log.d(LOG_TAG, "Sending silence notification since audio is off.");
                    sendSilentNotification(context, contentIntent, actionPendingIntent, TICKER);
                }

            } else {
                Log.d(LOG_TAG, "DISPLAY_ALL_NOTIFICATION. Mobil notification off");
                NotifyUtil.getInstance().notificationCancel(context);
            }

        } // end_if DISPLAY_ALL_NOTIFICATION

    }

    private void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Wordly";
            String channelId = "Wordly";
            String description = "Word";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id must match the "Wordly" channel id given to both notification builders;
            // otherwise posts on API 26+ have no channel to go to.
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * No sound or vibration is set here. On API 26+ the channel's importance applies rather than
     * setPriority, and setSilent keeps the channel's sound from playing. Both variants post with
     * tag and id 10701, so each post replaces the previous daily-word notification.
     */
    private void sendSilentNotification(Context context, PendingIntent contentIntent,
                                        PendingIntent actionPendingIntent, String messageType) {

        // The custom view's texts come from the daily* fields, so setDailyWord must have run first
        // or they stay null.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Wordly");

        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        expandedView.setTextViewText(R.id.title, dailyWord);
        expandedView.setTextViewText(R.id.titleTr, dailyWordTr);
        expandedView.setTextViewText(R.id.sentenceEn, dailySentenceEn);
        expandedView.setTextViewText(R.id.sentenceTr, dailySentenceTr);

        expandedView.setImageViewResource(R.id.custom_notification_layout_line_1, R.drawable.big_blue_confirmation_button_un);
        expandedView.setImageViewResource(R.id.custom_notification_layout_line_2, R.drawable.big_blue_confirmation_button_un);
        // The speaker image fires the VOICE_ACTION broadcast built in onReceive.
        expandedView.setOnClickPendingIntent(R.id.notification_audio_imageView, actionPendingIntent);

        // The collapsed text joins dailyWord, which already ends in " : ", with the Turkish word,
        // so "house : " plus "ev" gives "house : ev".
        notification = notificationBuilder.setCustomBigContentView(expandedView)
                .setTicker(messageType)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentTitle("Wordly Günün Kelimesi")
                .setContentText(dailyWord + dailyWordTr)
                .setSmallIcon(R.mipmap.logo_wordly)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSilent(true)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(contentIntent)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_TAG, 10701, notification);
    }

    private void sendAudioNotification(Context context, PendingIntent contentIntent, PendingIntent actionPendingIntent, String messageType) {
        // Instantiate a Builder object.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Wordly");

        // The default notification sound and the vibration pattern set below only take effect
        // before API 26; from API 26 the channel's settings decide.
        Uri defaultAlarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // custom layout values
        RemoteViews expandedView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        expandedView.setTextViewText(R.id.title, dailyWord);
        expandedView.setTextViewText(R.id.titleTr, dailyWordTr);
        expandedView.setImageViewResource(R.id.custom_notification_layout_line_1, R.drawable.big_blue_confirmation_button_un);
        expandedView.setImageViewResource(R.id.custom_notification_layout_line_2, R.drawable.big_blue_confirmation_button_un);
        expandedView.setTextViewText(R.id.sentenceEn, dailySentenceEn);
        expandedView.setTextViewText(R.id.sentenceTr, dailySentenceTr);
        expandedView.setOnClickPendingIntent(R.id.notification_audio_imageView, actionPendingIntent);

        // The vibration pattern alternates off and on, starting with off, so {1000, 1000, 1000,
        // 1000, 1000} waits 1 s, vibrates 1 s, pauses 1 s, vibrates 1 s and pauses 1 s.
        notification = notificationBuilder.setCustomBigContentView(expandedView)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentTitle("Wordly Günün Kelimesi")
                .setContentText(dailyWord + dailyWordTr)
                .setSmallIcon(R.mipmap.logo_wordly)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSound(defaultAlarmUri)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setContentIntent(contentIntent)
                .build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(NOTIFICATION_TAG, 10701, notification);
    }

    private void setDailyWord() {
        // The English word gets a trailing " : " so that the collapsed text reads as word :
        // translation. %s turns a null column into the text "null" rather than failing.
        dailyWord = String.format("%s : ", model.getEnWord());
        dailyWordTr = String.format("%s", model.getTrWord());
        dailySentenceEn = String.format("%s", model.getEnSentence());
        dailySentenceTr = String.format("%s", model.getTrSentence());
    }

    private void setAndWriteEnWord() {
        // With no model the stored word is left as it was, so the voice action still speaks the
        // previous word.
        if (model != null) {
            enWord = model.getEnWord();

            // Stored for the voice action of the notification.
            Context context = App.getInstance().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(SHARED_KEY, enWord);
            // apply writes asynchronously, which is enough because the word is only read by a
            // later broadcast.
            editor.apply();
        }
    }

    private PendingIntent clickToWord(Context context) {
        Intent intent = new Intent(context, WordActivity.class);
        // The back stack built from WordActivity's declared parents lets Back from WordActivity go
        // to its parent rather than leave the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(WordActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT lets this PendingIntent be used only once.
        return stackBuilder.getPendingIntent(10205, PendingIntent.FLAG_ONE_SHOT);
    }

    private void fillWordModel(Context context) {
        sqLiteHelper = SQLiteHelper.getInstance(context);

        // The date check's result is passed straight through as the third argument of
        // getUserModelWithDate; both outcomes query for a word.
        boolean bDateOk = sqLiteHelper.compareSystemDate();
        registeredUser = readUser();

        // When no user is saved, a default user with the default frequency and intermediate level
        // is used, so a word is still looked up.
        if (registeredUser == null) {
            registeredUser = new RegisteredUserV2();
            registeredUser.setLanguage(registeredUser.getLanguage());
            registeredUser.setFrequency(Frequency.getDefault());
            registeredUser.setUserLevel(UserLevel.INTERMEDIATE);
        }

        String systemDate = DateUtil.getSystemDate();
        UserLevel userLevel = registeredUser.getUserLevel();

        if (bDateOk) {
            Log.i(LOG_TAG, "DATE CORRECT!");
            // model may come back null; both callers return before posting in that case.
            model = sqLiteHelper.getUserModelWithDate(userLevel, systemDate, true);
        } else {
            Log.e(LOG_TAG, "DATE ERROR!");
            model = sqLiteHelper.getUserModelWithDate(userLevel, systemDate, false);
        }
    }

    private void setVoice(Context context, String engWord) {

        // Raised before speaking so that a muted music stream does not swallow the word.
        volumeControl(context);

        // Built on the application context because a manifest receiver's context may not bind
        // services, and TextToSpeech binds one. Initialization is asynchronous: onInit runs later,
        // and it only speaks when the status is SUCCESS.
        textToSpeech = new TextToSpeech(App.getInstance().getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // The field is only assigned once the constructor returns, so this guards against
                // onInit arriving before that.
                if (SingularAlarmReceiver.this.textToSpeech != null) {
                    SingularAlarmReceiver.this.textToSpeech.setLanguage(Locale.US);
                } else {
                    Log.v(LOG_TAG, "Text to speech not bound");
                }

                if (status == TextToSpeech.SUCCESS) {
                    // QUEUE_FLUSH drops anything still queued, so only the latest word is spoken.
                    SingularAlarmReceiver.this.textToSpeech.speak(engWord, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

    }

    /**
     * Returns first clock and last clock value. (first,last) = (10,20) is default value.
     */
    private Pair<Integer, Integer> setAlarmClock() {
        RegisteredUserV2 user = readUser();
        int firstClock;
        int lastClock;
        // A lastClock of 0 counts as unset, and both saved hours are then dropped, so saved (9, 0)
        // yields (10, 20).
        if (user != null && user.getLastClock() != 0) {
            firstClock = user.getFirstClock();
            lastClock = user.getLastClock();
        } else {
            firstClock = 10;
            lastClock = 20;
        }

        return new Pair<>(firstClock, lastClock);
    }

    /**
     * Returns (frequency, audio flag, ON/OFF) from the saved user and also leaves that user in
     * registeredUser. Without a saved user it returns the default frequency, audio off and
     * notifications ON, so alarms keep running.
     */
    private Triple<Frequency, Boolean, SwitchOption> setAlarmValues() {
        SwitchOption notification = SwitchOption.ON;

        registeredUser = readUser();
        if (registeredUser == null) {
            Log.d(LOG_TAG, "user is null.");
            return new Triple<>(Frequency.getDefault(), false, SwitchOption.ON);
        }

        boolean isMobileNotificationActive = registeredUser.isMobileNotificationOpen();
        boolean isAudioNotificationActive = registeredUser.isAudioNotificationOpen();

        if (!isMobileNotificationActive) {
            Log.d(LOG_TAG, "Mobile Notification is off.");
            notification = SwitchOption.OFF;
        }

        return new Triple<>(registeredUser.getFrequency(), isAudioNotificationActive, notification);
    }

    /**
     * Returns null when mobile notifications are off, (false, default frequency) when no user is
     * saved, and (audio flag, frequency) otherwise; callers must handle the null.
     */
    private Pair<Boolean, Frequency> setAlarmValuePair() {
        registeredUser = readUser();
        if (registeredUser == null) {
            registeredUser = new RegisteredUserV2();
            Log.d(LOG_TAG, "user is null.");
            return new Pair<>(false, Frequency.getDefault());
        }

        boolean isMobileNotificationActive = registeredUser.isMobileNotificationOpen();
        boolean isAudioNotificationActive = registeredUser.isAudioNotificationOpen();

        if (!isMobileNotificationActive) {
            Log.d(LOG_TAG, "Mobile notification is off.");
            return null;
        }

        return new Pair<>(isAudioNotificationActive, registeredUser.getFrequency());

    }

    protected void volumeControl(Context context) {
        // Volume value
        int iMusicVolume = 0;

        // Get volume.
        AudioManager audio = (AudioManager) context.getSystemService(
                Context.AUDIO_SERVICE);
        if (audio != null) {
            iMusicVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        if (iMusicVolume == 0) {
            // Raise a muted music stream so the word can be heard.
            if (audio != null) {
                // Flags 0 changes the level without showing the volume panel or playing a sound.
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
            }
        }
    }

    /**
     * Returns UNDEFINED unless the last-user preference is enabled, in which case the stored type
     * is used.
     */
    private UserType getLastUser() {
        UserType userType = UserType.UNDEFINED;
        if (SinglePreferenceLastUser.getInstance().isLastUserEnabled()) {
            userType = SinglePreferenceLastUser.getInstance().readType();
        }

        return userType;
    }

    private RegisteredUserV2 readUser() {
        UserType userType = getLastUser();
        // May return null when nothing is stored for that type; every caller in this class handles
        // that case.
        return SinglePreference.getInstance().readObjectV2(userType);
    }
}
