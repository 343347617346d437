/*
 * Pairs a raw number with a display name that defaults to the number until setDisplayName replaces
 * it; resolveCaller fills it.
 */
package com.telvelor.heart.receiver;

/**
 * Call caller object
 */
public class ContactName {
    private String rawNumber;
    private String displayName;

    public ContactName(String rawNumber) {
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
