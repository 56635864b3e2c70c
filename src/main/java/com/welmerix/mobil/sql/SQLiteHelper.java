package com.welmerix.mobil.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welmerix.mobil.sql.model.WordTableModel;
import com.welmerix.mobil.util.DateUtil;
import com.welmerix.mobil.util.model.UserLevel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The words table: one English word a day for each level, with its Turkish meaning and an example
 * sentence in both languages. Filled on creation from assets/words.tsv.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "wordly.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_WORDS = "words";
    private static final String[] COLUMNS = {"level", "date", "en_word", "tr_word", "en_sentence", "tr_sentence"};
    private static final String WORD_FILE = "words.tsv";

    private static SQLiteHelper instance;
    private final Context context;

    private SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_WORDS + " (level TEXT, date TEXT, en_word TEXT, tr_word TEXT, "
                + "en_sentence TEXT, tr_sentence TEXT)");
        // Each line of the word file: level, date, English word, Turkish word, English sentence,
        // Turkish sentence, separated by tabs.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(WORD_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                ContentValues values = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    values.put(COLUMNS[i], fields[i]);
                }
                db.insert(TABLE_WORDS, null, values);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORDS);
        onCreate(db);
    }

    /** True when today lies between the oldest and the newest date in the table. */
    public boolean compareSystemDate() {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT MIN(date), MAX(date) FROM " + TABLE_WORDS, null)) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return false;
            }
            String today = DateUtil.getSystemDate();
            return today.compareTo(cursor.getString(0)) >= 0 && today.compareTo(cursor.getString(1)) <= 0;
        }
    }

    /**
     * With withDate, the level's word on the given date (null when there is none); without it, the
     * level's word with the newest date.
     */
    public WordTableModel getUserModelWithDate(UserLevel level, String date, boolean withDate) {
        String columns = "SELECT en_word, tr_word, en_sentence, tr_sentence FROM " + TABLE_WORDS;
        try (Cursor cursor = withDate
                ? getReadableDatabase().rawQuery(columns + " WHERE level = ? AND date = ?", new String[]{level.name(), date})
                : getReadableDatabase().rawQuery(columns + " WHERE level = ? ORDER BY date DESC LIMIT 1", new String[]{level.name()})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new WordTableModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
    }
}
