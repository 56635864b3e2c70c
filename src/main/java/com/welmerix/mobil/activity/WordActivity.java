/*
 * Shows one day's word for the stored user's level, using INTERMEDIATE when no user is stored.
 * SQLiteHelper.compareSystemDate picks the lookup: today's row when today lies within the table's
 * dates, otherwise the level's row with the newest date. With no matching row, the four text views
 * keep whatever the layout gave them.
 */
package com.welmerix.mobil.activity;

import android.content.Context;
import android.widget.TextView;

import com.welmerix.mobil.R;
import com.welmerix.mobil.sql.SQLiteHelper;
import com.welmerix.mobil.sql.model.WordTableModel;
import com.welmerix.mobil.storage.SinglePreference;
import com.welmerix.mobil.util.DateUtil;
import com.welmerix.mobil.util.model.RegisteredUserV2;
import com.welmerix.mobil.util.model.UserLevel;
import com.welmerix.mobil.util.model.UserType;

/**
 * Opened by a tap on the daily-word notification: shows the day's word for the stored user's level
 * (INTERMEDIATE with no user), looked up as SingularAlarmReceiver does.
 */
public class WordActivity extends BaseActivity {

    @Override
    protected void initViews() {
        RegisteredUserV2 user = SinglePreference.getInstance().readObjectV2(UserType.UNDEFINED);
        UserLevel level = user == null ? UserLevel.INTERMEDIATE : user.getUserLevel();
        SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(this);
        // Outside the table's date range the newest word is still shown, so the screen is not left
        // blank after the last stored date.
        WordTableModel model = sqLiteHelper.getUserModelWithDate(level, DateUtil.getSystemDate(),
                sqLiteHelper.compareSystemDate());
        // Null when no row matches, such as a level with no row for today.
        if (model != null) {
            ((TextView) findViewById(R.id.word_en)).setText(model.getEnWord());
            ((TextView) findViewById(R.id.word_tr)).setText(model.getTrWord());
            ((TextView) findViewById(R.id.word_sentence_en)).setText(model.getEnSentence());
            ((TextView) findViewById(R.id.word_sentence_tr)).setText(model.getTrSentence());
        }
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
        return R.layout.activity_word;
    }

    @Override
    protected void exceptionHandler() {

    }
}
