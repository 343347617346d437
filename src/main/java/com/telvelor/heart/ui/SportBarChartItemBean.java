package com.telvelor.heart.ui;

/**
 * Holds one bar chart entry, a label and its numeric value, with a toString that lists both
 * fields.
 */
public class SportBarChartItemBean {

	String itemType; // 项目名称
	float itemValue; // 项目值

	public SportBarChartItemBean(String itemType, float itemValue) {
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
