/*
 * Maps each bracelet sport code, 1 to 5, to a drawable id and a string resource id.
 * StringUtils.findSportType scans values() in this order and returns the first constant with the
 * code, so 0 or 6 gives null.
 */
package com.telvelor.heart.util;

import com.telvelor.heart.R;

/**
 * The bracelet's sports: its sport_type code, icon and name.
 */
public enum SportNewType {
    SPORT_TYPE_WALKING(1, R.drawable.sport_walking, R.string.sport_walking),
    SPORT_TYPE_SITUP(2, R.drawable.sport_situp, R.string.sport_situp),
    SPORT_TYPE_PUSHUP(3, R.drawable.sport_pushup, R.string.sport_pushup),
    SPORT_TYPE_JUMP(4, R.drawable.sport_jump, R.string.sport_jump),
    SPORT_TYPE_PULLUP(5, R.drawable.sport_pullup, R.string.sport_pullup);

    /**
     * The number the bracelet sends as sport_type. sportRes and sportName are resource ids, not
     * images or text, and must be resolved through a Context.
     */
    private final int sportValue;
    private final int sportRes;
    private final int sportName;

    SportNewType(int sportValue, int sportRes, int sportName) {
        this.sportValue = sportValue;
        this.sportRes = sportRes;
        this.sportName = sportName;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getSportRes() {
        return sportRes;
    }

    public int getSportName() {
        return sportName;
    }
}
