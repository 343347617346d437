package com.telvelor.heart.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A chart drawn by the page assets/html/chart.html: the data is kept here and handed to the
 * page's showChart(title, labels, values, max, min, mode) when it is set and again when the page
 * has loaded.
 */
public class BraceletWebView extends WebView {

    public enum WebViewDataType {
        /** Two series, deep and light sleep, in minutes an hour. */
        WEBVIEW_SLEEP_DAY,
        WEBVIEW_SLEEP_OTHER,
        WEBVIEW_SPORT
    }

    /** The page's arguments as script: labels and values arrays, max and min numbers, the others text. */
    String pageTitle, pageLabels, pageValues, pageMaxValue, pageMinValue, pageMode;

    @SuppressLint("SetJavaScriptEnabled")
    public BraceletWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The chart is drawn by calling showChart in script, so JavaScript must be on.
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BraceletWebViewClient(this));
        loadUrl("file:///android_asset/html/chart.html");
    }

    /**
     * xLabels is an array of labels, or a single value (a month) whose days are counted 1 on; the
     * suffix goes after each label.
     */
    public void setChartData(WebViewDataType type, String xLabels, String[] yValues, String name, String unit, String suffix) {
        try {
            // Only yValues[0] is read. For WEBVIEW_SLEEP_DAY it holds both series as an array of
            // two arrays.
            JSONArray values = new JSONArray(yValues[0]);
            // Anything not starting with "[" means the days are counted from 1.
            JSONArray labels = xLabels.trim().startsWith("[") ? new JSONArray(xLabels) : new JSONArray();
            // For the sleep day, the length comes from the first series, and missing entries in
            // the second are read as 0.
            int count = type == WebViewDataType.WEBVIEW_SLEEP_DAY ? values.getJSONArray(0).length() : values.length();
            // Values [3, 7, 5] give max 7 and min 3. No values give 0 and 0.
            double max = 0, min = Double.MAX_VALUE;
            for (int i = 0; i < count; i++) {
                // The sleep day's scale uses deep plus light sleep for each hour.
                double v = type == WebViewDataType.WEBVIEW_SLEEP_DAY ? values.getJSONArray(0).optDouble(i, 0)
                        + values.getJSONArray(1).optDouble(i, 0) : values.getDouble(i);
                max = Math.max(max, v);
                min = Math.min(min, v);
            }
            JSONArray shown = new JSONArray();
            for (int i = 0; i < count; i++) {
                // With no labels and the suffix "d", the labels are "1d", "2d" and so on.
                shown.put((labels.length() > 0 ? labels.optString(i, "") : String.valueOf(i + 1)) + suffix);
            }
            // Title and mode are quoted as JSON strings. Labels and values are already JSON, and
            // the numbers go bare, so the call is valid script.
            loadPageData(JSONObject.quote(name + " (" + unit + ")"), shown.toString(), values.toString(),
                    String.valueOf(max), String.valueOf(min == Double.MAX_VALUE ? 0 : min), JSONObject.quote(type.name()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the data and draws it; before any data, does nothing. */
    void loadPageData(String title, String labels, String values, String max, String min, String mode) {
        pageTitle = title;
        pageLabels = labels;
        pageValues = values;
        pageMaxValue = max;
        pageMinValue = min;
        pageMode = mode;
        // Null values mean no data has been set yet.
        if (values != null) {
            evaluateJavascript("showChart(" + title + "," + labels + "," + values + "," + max + "," + min + "," + mode + ")", null);
        }
    }
}
