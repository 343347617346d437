package com.telvelor.heart.activity.common;

/**
 * Kind of data picked. WEEK_DAY is the only value.
 */
public enum DataPickerAct$DataType {
    WEEK_DAY;// 星期
}
