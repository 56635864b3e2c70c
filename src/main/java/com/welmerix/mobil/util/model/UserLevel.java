/*
 * Word levels in button order; name() is matched against the words table's level column.
 */
package com.welmerix.mobil.util.model;

public enum UserLevel {
    BEGINNER("Beginner"),
    INTERMEDIATE("Intermediate"),
    ADVANCED("Advanced");

    private final String levelEN;

    UserLevel(String levelEN) {
        this.levelEN = levelEN;
    }

    public String getLevelEN() {
        return levelEN;
    }
}
