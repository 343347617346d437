/*
 * Holds one bar of a bar chart as a type label and its float value, and has a toString that lists
 * both.
 */
package com.telvelor.heart.ui;

public class BarChartItemBean {
    /**
     * item类型
     */
    String itemType;
    /**
     * item值
     */
    float itemValue;

    /**
     * Leaves itemType null and itemValue 0.
     */
    public BarChartItemBean() {
    }

    public BarChartItemBean(String itemType, float itemValue) {
        this.itemType = itemType;
        this.itemValue = itemValue;
    }

    @Override
    public String toString() {
        return "BarChartItemBean{" +
                "itemType='" + itemType + '\'' +
                ", itemValue=" + itemValue +
                '}';
    }
}
