/*
 * Lets the user pick a notification frequency and a daily hour window, then hands both back to the
 * calling screen as a result. initViews binds the views and loads the stored user, then seeds a
 * 0–24 range slider and a frequency slider from it, using 10–20 when the stored window is 0–0. The
 * slider listeners keep clock_left, clock_right and resultFreq current, and setTextClock widens a
 * zero- or one-hour window on every change. Tapping the record box while online packs these values
 * into the result intent and finishes.
 */
package com.welmerix.mobil.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmerix.mobil.R;
import com.welmerix.mobil.component.TextViewOpenSansRegular;
import com.welmerix.mobil.component.listener.OneShotClickListener;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.storage.SinglePreferenceLastUser;
import com.welmerix.mobil.util.ConnectionDetector;
import com.welmerix.mobil.util.RequestCode;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserType;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import java.util.Locale;

public class SideFrequencyActivity extends BaseActivity {
    private static final String TAG = "Side Frequency Activity";
    /**
     * Frequency shown at progress 0; progress and frequency always differ by this offset.
     */
    int freq_seekBar_min_value = 1;
    String selectedFreqText, freq;
    @BindView(R.id.side_freq_screen_frequency_seekBar_text)
    TextViewOpenSansRegular noti_freq_text;
    @BindView(R.id.side_freq_screen_clock_seekBar)
    RangeSeekBar<Integer> clock_seekBar;
    @BindView(R.id.side_freq_screen_clock_seekBar_left_text)
    TextViewOpenSansRegular clock_seekBar_left_text;
    @BindView(R.id.side_freq_screen_clock_seekBar_right_text)
    TextViewOpenSansRegular clock_seekBar_right_text;
    @BindView(R.id.side_freq_screen_frequency_seekBar)
    SeekBar frequency_seekBar;
    @BindView(R.id.side_freq_record_box)
    RelativeLayout record_box;
    ConnectionDetector connectionDetector;
    private MixpanelAPI mixPanel;
    private String selectedFreq;
    private RegisteredUserV2 registeredUserV2;
    /**
     * Frequency sent on tap. It is seeded from the stored user and then tracked by the frequency
     * slider.
     */
    int resultFreq;
    /**
     * Current hour window, updated by the range listener and overwritten with the adjusted values
     * by setTextClock.
     */
    int clock_left, clock_right;
    /**
     * Every drag passes through setTextClock, which may move the thumbs back on the slider.
     */
    RangeSeekBar.OnRangeSeekBarChangeListener clockSeekBarChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
            Log.d(TAG, "onRangeSeekBarValuesChanged: minValue: " + minValue);
            Log.d(TAG, "onRangeSeekBarValuesChanged: maxValue: " + maxValue);
            clock_left = minValue;
            clock_right = maxValue;
            setTextClock(clock_left, clock_right);
        }
    };

    @Override
    protected void initViews() {
        // Binding must come first so the @BindView fields are set before any of them is used.
        ButterKnife.bind(this);
        setTextSize();
        connectionDetector = new ConnectionDetector(this);
        String userType = SinglePreferenceLastUser.getInstance().read();
        Log.v(TAG, "read user type as  " + userType);

        // mixPanel is created before the null-user check, so it is already set when the early
        // return happens.
        mixPanel = MixpanelAPI.getInstance(SideFrequencyActivity.this, getString(R.string.mixpanel_token));
        mixPanel.track("Ayarlar S\u0131kl\u0131k Ekran\u0131");

        registeredUserV2 = getUserWithTypeV2(userType);
        if (registeredUserV2 == null) {
            Log.v(TAG, "Registered user is null. Redirect the user the Level Activity.");
            launchSubActivity(LevelActivity.class);
            return;
        }//end if

        clock_seekBar.setRangeValues(0, 24);
        // A stored 0–0 window counts as unset, so the branch below fills in the defaults.
        if (registeredUserV2.getFirstClock() != 0 || registeredUserV2.getLastClock() != 0) {
            clock_left = registeredUserV2.getFirstClock();
            clock_right = registeredUserV2.getLastClock();
            clock_seekBar.setSelectedMinValue(clock_left);
            clock_seekBar.setSelectedMaxValue(clock_right);
            setTextClock(clock_left, clock_right);
        } else {
            // Yeni kullanıcı için default değerler.
            clock_left = 10;
            clock_right = 20;
            clock_seekBar.setSelectedMinValue(clock_left);
            clock_seekBar.setSelectedMaxValue(clock_right);
            setTextClock(clock_left, clock_right);
        }//end if

        selectedFreqText = String.format(Locale.ENGLISH, "%s %s", getString(R.string.side_frequency), registeredUserV2.getFrequency().getFreq());
        freq = registeredUserV2.getFrequency().getFreq();
        noti_freq_text.setText(selectedFreqText);
        Log.d(TAG, "initViews: frequency " + freq);
        // Progress is the frequency minus the minimum: a stored "3" gives progress 2. parseInt
        // throws if the stored value is not a whole number.
        frequency_seekBar.setProgress(Integer.parseInt(freq) - freq_seekBar_min_value);
        resultFreq = Integer.parseInt(freq);
        record_box.setOnClickListener(recordBoxClickListener);
        frequency_seekBar.setOnSeekBarChangeListener(frequencySeekBarChangeListener);
        clock_seekBar.setOnRangeSeekBarChangeListener(clockSeekBarChangeListener);
    } //end initViews

    /**
     * Adjusts the window, writes it back to the slider and the fields, and shows it as "HH:00".
     * Examples: 24–24 becomes 22–24, 7–8 becomes 7–10, and 23–24 becomes 21–24.
     */
    private void setTextClock(int left, int right) {
        // Keeps the selected range from collapsing.
        if (left == 24) {
            left -= 2;
            clock_seekBar.setSelectedMinValue(left);
        }
        // Equal thumbs such as 5–5 become 5–7, and a one-hour gap such as 12–13 becomes 12–15.
        if (left == right || right - left == 1){
            right += 2;
            // Past 24 the window moves back instead.
            if (right > 24) {
                left -= right - 24;
                right = 24;
            }
            Log.d(TAG, "setTextClock: min: " + left + " max: " + right);
            clock_seekBar.setSelectedMinValue(left);
            clock_seekBar.setSelectedMaxValue(right);
        }
        String left_hour = String.valueOf(left);
        // Hours below 10 get a leading zero, so 5 shows as 05:00.
        if (left - 10 < 0) {
            left_hour = "0" + String.valueOf(left);
        }
        String right_hour = String.valueOf(right);
        if (right - 10 < 0) {
            right_hour = "0" + String.valueOf(right);
        }
        // Stored back so getFreqResult sends the adjusted window, not the raw thumb values.
        this.clock_right = right;
        this.clock_left = left;

        clock_seekBar_left_text.setText(String.format(Locale.ENGLISH, "%s:00", left_hour));
        clock_seekBar_right_text.setText(String.format(Locale.ENGLISH, "%s:00", right_hour));
        Log.d(TAG, "setTextClock: Result min: " + left + " Result max: " + right);
    }


    /**
     * userType must be non-null, since toUpperCase is called on it.
     */
    private RegisteredUserV2 getUserWithTypeV2(String userType) {
        switch (userType.toUpperCase()) {
            // Always goes undefined.
            case "UNDEFINED":
                Log.v(TAG, "getUserWithType returns UNDEFINED user");
                return SinglePreference.getInstance(UserType.UNDEFINED).readObjectV2(UserType.UNDEFINED);
            default:
                Log.v(TAG, "getUserWithType returns null user");
                return SinglePreference.getInstance(UserType.UNDEFINED).readObjectV2(UserType.UNDEFINED);
        }
    } //end getUserWithType

    private void setTextSize() {

    } //end setTextSize

    SeekBar.OnSeekBarChangeListener frequencySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Frekans için
        int progressChanged = freq_seekBar_min_value;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps progress back to a frequency: progress 4 gives 5. The label then shows it as
            // "label:value".
            progressChanged = freq_seekBar_min_value + progress;
            resultFreq = progressChanged;
            Log.d(TAG, "onProgressChanged: resultFreq:" + resultFreq);
            selectedFreqText = String.format(
                    Locale.ENGLISH,
                    "%s:%d",
                    getString(R.string.side_frequency),
                    progressChanged);
            noti_freq_text.setText(selectedFreqText);
        } // onProgressChanged end

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Henüz bir şey yok.
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Henüz bir şey yok.
        }
    };

    /**
     * Sends the result only while connected.
     */
    OneShotClickListener recordBoxClickListener = new OneShotClickListener(100) {

        @Override
        public void onOneShotClick(View v) {
            Log.d(TAG, "onOneShotClick: freq" + resultFreq);
            // Offline, only a toast is shown and the screen stays open, keeping the current
            // choices.
            if (connectionDetector.isConnected()) {
                getFreqResult(String.valueOf(resultFreq));
            } else {
                showToastShort(getString(R.string.connect_to_internet));
            }
        }
    };

    /**
     * The caller reads "frequency" as a String and "first_clock" and "last_clock" as ints from the
     * returned intent.
     */
    public void getFreqResult(String freq) {
        this.selectedFreq = freq;
        Intent resultIntent = new Intent();
        Log.d(TAG, "getFreqResult: Freq: " + selectedFreq + " clock_left:" + clock_left + " clock_right:" + clock_right);
        resultIntent.putExtra("frequency", selectedFreq);
        resultIntent.putExtra("first_clock", clock_left);
        resultIntent.putExtra("last_clock", clock_right);
        // The result code is the code of RequestCode.FREQUENCY_LIST, so the caller has to match on
        // that value.
        setResult(RequestCode.FREQUENCY_LIST.getCode(), resultIntent);
        finish();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void initializeFacebookSDK() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_side_freq_clock;
    }

    @Override
    protected void exceptionHandler() {

    }

    @Override
    protected void onDestroy() {
        // Sends queued Mixpanel events before teardown.
        mixPanel.flush();
        super.onDestroy();
        Log.v(TAG, "onDestroy()");
    }

}
