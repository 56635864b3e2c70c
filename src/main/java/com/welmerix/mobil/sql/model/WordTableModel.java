/*
 * Holds the four text columns of one words-table row that SQLiteHelper reads: the English word,
 * its Turkish meaning and the example sentence in each language. The level and date are not kept,
 * and the final fields are set only by the constructor.
 */
package com.welmerix.mobil.sql.model;

/** One row of the words table. */
public class WordTableModel {
    private final String enWord;
    private final String trWord;
    private final String enSentence;
    private final String trSentence;

    public WordTableModel(String enWord, String trWord, String enSentence, String trSentence) {
        this.enWord = enWord;
        this.trWord = trWord;
        this.enSentence = enSentence;
        this.trSentence = trSentence;
    }

    public String getEnWord() {
        return enWord;
    }

    public String getTrWord() {
        return trWord;
    }

    public String getEnSentence() {
        return enSentence;
    }

    public String getTrSentence() {
        return trSentence;
    }
}
