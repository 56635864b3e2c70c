/*
 * Lets the user pick a word level, then gets a notification frequency and a daily hour window from
 * SideFrequencyActivity. Both steps read and write the same user record stored under
 * UserType.UNDEFINED, so selectLevel must run before a result arrives. The first accepted result
 * sends the welcome broadcast and sets the run-before flag. Every later result reschedules the
 * repeating alarm through NotifyUtil.
 */
package com.welmerix.mobil.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welmerix.mobil.R;
import com.welmerix.mobil.notification.SingularAlarmReceiver;
import com.welmerix.mobil.notification.SingularReceiver;
import com.welmerix.mobil.storage.NotificationPreference;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.util.NotifyUtil;
import com.welmerix.mobil.util.RequestCode;
import com.welmerix.mobil.util.model.Frequency;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

/**
 * One button per UserLevel. A pick stores the user with that level and opens SideFrequencyActivity,
 * whose result is stored in the user and applied to the notification schedule.
 */
public class LevelActivity extends BaseActivity {
    private static final String TAG = "Level Activity";

    @Override
    protected void initViews() {
        LinearLayout levelLayout = findViewById(R.id.level_layout);
        // Buttons are added in enum declaration order to an otherwise empty layout, so a button's
        // child index equals its level's ordinal.
        for (final UserLevel level : UserLevel.values()) {
            Button button = new Button(this);
            button.setText(level.getLevelEN());
            button.setOnClickListener(v -> selectLevel(level));
            levelLayout.addView(button);
        }
    }

    private void selectLevel(UserLevel level) {
        RegisteredUserV2 user = SinglePreference.getInstance().readObjectV2(UserType.UNDEFINED);
        // Only a first-time user gets a new record with the default frequency; an existing record
        // keeps its frequency and hours and only changes level.
        if (user == null) {
            user = new RegisteredUserV2();
            user.setFrequency(Frequency.getDefault());
        }
        user.setUserLevel(level);
        SinglePreference.getInstance().writeObjectV2(UserType.UNDEFINED, user);
        SinglePreference.getInstance().writeUserLevel(level);
        Log.v(TAG, "level selected: " + level);
        startActivityForResult(new Intent(this, SideFrequencyActivity.class), RequestCode.FREQUENCY_LIST.getCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success comes back as the FREQUENCY_LIST code used as the result code, not RESULT_OK.
        // Any other code, or a missing intent, leaves stored data and alarms unchanged.
        if (resultCode != RequestCode.FREQUENCY_LIST.getCode() || data == null) {
            return;
        }
        RegisteredUserV2 user = SinglePreference.getInstance().readObjectV2(UserType.UNDEFINED);
        // A frequency string that matches no Frequency leaves the stored frequency as it was.
        for (Frequency frequency : Frequency.values()) {
            if (frequency.getFreq().equals(data.getStringExtra("frequency"))) {
                user.setFrequency(frequency);
            }
        }
        // Missing hour extras are stored as 0.
        user.setFirstClock(data.getIntExtra("first_clock", 0));
        user.setLastClock(data.getIntExtra("last_clock", 0));
        SinglePreference.getInstance().writeObjectV2(UserType.UNDEFINED, user);

        // Only the very first result sends the welcome broadcast, and it skips NotifyUtil; later
        // results move the alarm to the new frequency and hours.
        if (!NotificationPreference.getInstance().isNotificationRunBefore()) {
            Intent welcome = new Intent(this, SingularAlarmReceiver.class);
            welcome.setAction(SingularReceiver.WELCOME_NOTIFICATION);
            sendBroadcast(welcome);
            NotificationPreference.getInstance().setNotificationRunBeforeEnabled();
        } else {
            NotifyUtil.getInstance().setNextNotificationTime(this, user.getFrequency(),
                    user.getFirstClock(), user.getLastClock());
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * This hook and exceptionHandler have nothing to set up on this screen.
     */
    @Override
    protected void initializeFacebookSDK() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_level;
    }

    @Override
    protected void exceptionHandler() {

    }
}
