package com.telvelor.heart.model;

import com.telvelor.heart.util.SportNewType;

/**
 * A sport of the day: a target, or one recorded today (flagged when a target is done).
 */
public class SportItem {
    private final SportNewType type;
    private boolean flagged;

    public SportItem(SportNewType type) {
        this.type = type;
    }

    public SportNewType getType() {
        return type;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
}
