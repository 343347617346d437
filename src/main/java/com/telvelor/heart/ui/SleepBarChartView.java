package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The nights of a month as bars of hours, each night's score (0-100) as a dot over its bar;
 * scrolled like BarChartView, flung by SleepBarChartScroller. A tap reports the night's index.
 */
public class SleepBarChartView extends BarChartView {
    /** Frames of the grow-in. */
    static final int GROW_FRAMES = 20;
    private float[] points = new float[0];
    private IntSelectCallback selectCallback;

    public SleepBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** top: the least top of the scale, in hours. */
    public void setItems(BarChartItemBean[] items, int top) {
        String[] labels = new String[items.length];
        float[] values = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            // itemType becomes the bar's label and itemValue its height in hours.
            labels[i] = items[i].itemType;
            values[i] = items[i].itemValue;
        }
        show(labels, values, 0, top);
    }

    public void setPoints(float[] points) {
        this.points = points;
    }

    /** The grow-in's frame: 0 grows the bars in again. */
    public void setCurrentTime(int frame) {
        this.frame = frame;
        // frame 0 together with GROW_FRAMES restarts the grow-in.
        frames = GROW_FRAMES;
    }

    /** Moves the bars that many pixels left, as far as the last one. */
    public void setLeftMoving(float distance) {
        // Positive distances move the bars left. The bounds check keeps the last bar from leaving.
        scrollOffset -= distance;
        checkScrollBounds();
    }

    public void setOnItemSelectListener(IntSelectCallback callback) {
        selectCallback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(255, 179, 0));
        // Only nights that have both a bar and a score get a dot.
        for (int i = 0; i < Math.min(points.length, values.length); i++) {
            // Scores over 100 are clamped to 100.
            float y = base() - heightOf(Math.min(points[i], 100), 100);
            // The dot sits at its bar's centre. Example: i = 2 with 40 px bars is 100 px plus the
            // scroll offset.
            canvas.drawCircle(scrollOffset + (i + 0.5f) * barWidth(), y, paint.getTextSize() / 3, paint);
        }
    }

    @Override
    void onTap(int index) {
        if (selectCallback != null) {
            selectCallback.onItemSelected(index);
        }
    }

    @Override
    void fling(float velocity) {
        // Each fling runs its scroller on a new thread.
        new Thread(new SleepBarChartScroller(this, velocity)).start();
    }
}
