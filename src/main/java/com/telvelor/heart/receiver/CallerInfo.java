/*
 * Groups a caller's number and name with a CallerLabel; only the name and the label have getters.
 */
package com.telvelor.heart.receiver;

/**
 * Call Caller Info.
 */
public class CallerInfo {
    private String number;
    private String name;
    private CallerLabel caller;

    public CallerInfo() {

    }

    public CallerInfo(String number, String name, CallerLabel caller) {
        this.number = number;
        this.name = name;
        this.caller = caller;
    }

    public String getName() {
        return this.name;
    }

    public CallerLabel getCaller() {
        return this.caller;
    }
}
