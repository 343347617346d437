/*
 * Pairs a raw number with a display name that starts as that same number until setDisplayName
 * replaces it.
 */
package com.telvelor.heart.receiver;

/**
 * Call caller object
 */
public class CallerLabel {
    private String rawNumber;
    private String displayName;

    public CallerLabel(String rawNumber) {
        this.rawNumber = rawNumber;
        this.displayName = rawNumber;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
