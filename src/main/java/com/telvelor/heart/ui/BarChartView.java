package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.telvelor.heart.util.StringUtils;

/**
 * Bars with their labels under them and their values over them, seven to the view's width and
 * scrolled sideways when there are more; a goal line across them, the marked bar (today) in its
 * own colour. A tap reports the bar under it (-1: none); a fling scrolls on (BarChartScrollTask).
 */
public class BarChartView extends View {
    static final int VISIBLE_BARS = 7;
    String[] labels = new String[0];
    /**
     * labels must be at least as long as values, because onDraw indexes labels by the value's
     * index.
     */
    float[] values = new float[0];
    /** The goal line's value (0: no line) and the least top of the scale. */
    int goal;
    float top;
    /** Values shown whole (steps), else with one decimal. */
    boolean isSteps;
    int marked = -1;
    /** Pixels the bars are moved left of their start (0 or less). */
    float scrollOffset;
    /** The grow-in: its frame and its length in frames (0: drawn at once). */
    int frame, frames;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPositionListener positionListener;
    private VelocityTracker tracker;
    private float downX, lastX;

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp in pixels. base and heightOf space the bars by this text size.
        paint.setTextSize(StringUtils.sp2px(context, 12));
    }

    public void setItems(SportBarChartItemBean[] items, int goal, boolean isSteps) {
        String[] labels = new String[items.length];
        float[] values = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            labels[i] = items[i].itemType;
            values[i] = items[i].itemValue;
        }
        this.isSteps = isSteps;
        // The goal is also the least top of the scale, so the goal line always fits.
        show(labels, values, goal, goal);
    }

    void show(String[] labels, float[] values, int goal, float top) {
        this.labels = labels;
        this.values = values;
        this.goal = goal;
        this.top = top;
        // The old offset may lie past the end of the new data.
        checkScrollBounds();
        invalidate();
    }

    public void setOnItemSelectListener(OnPositionListener listener) {
        positionListener = listener;
    }

    float barWidth() {
        return getWidth() / (float) VISIBLE_BARS;
    }

    /** Keeps the bars in the view: from the first at its left edge to the last at its right one. */
    void checkScrollBounds() {
        // For a width of 700 the bars are 100 wide, so ten bars (1000) keep the offset between
        // -300 and 0. Seven bars or fewer keep it at 0.
        scrollOffset = Math.max(Math.min(0, getWidth() - values.length * barWidth()), Math.min(0, scrollOffset));
    }

    /** The bars' foot, above the labels. */
    float base() {
        // 1.5 text heights are left below for the labels.
        return getHeight() - paint.getTextSize() * 1.5f;
    }

    /** Height of a value on the scale, which reaches the top, the goal and the largest value. */
    float heightOf(float value, float max) {
        // Another 1.5 text heights stay above for the value text. A max of 0 gives 0, so empty
        // data never divides by zero.
        return max > 0 ? (base() - paint.getTextSize() * 1.5f) * value / max : 0;
    }

    float max() {
        float max = Math.max(top, goal);
        for (float value : values) {
            max = Math.max(max, value);
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = barWidth(), max = max();
        // Goes from 0 to 1 over frames draws. With 0 frames, bars are drawn at full height.
        float grown = frames > 0 ? Math.min(1f, frame / (float) frames) : 1f;
        for (int i = 0; i < values.length; i++) {
            float x = scrollOffset + i * width, y = base() - heightOf(values[i], max) * grown;
            paint.setColor(i == marked ? Color.rgb(255, 179, 0) : Color.WHITE);
            // The bar fills the middle half of its slot.
            canvas.drawRect(x + width / 4, y, x + width * 3 / 4, base(), paint);
            canvas.drawText(labels[i], x + width / 4, getHeight() - paint.getTextSize() / 2, paint);
            if (values[i] > 0) {
                // String.format uses the default locale, so the decimal mark may be a comma.
                canvas.drawText(isSteps ? String.valueOf((int) values[i]) : String.format("%.1f", values[i]), x + width / 4, y - 4, paint);
            }
        }
        if (goal > 0) {
            paint.setColor(Color.rgb(244, 67, 54));
            float y = base() - heightOf(goal, max);
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        // One frame is counted each draw, and each draw asks for the next until frames is reached.
        if (frame < frames) {
            frame++;
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, recycled on up or cancel.
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Follows the finger, and every move is clamped to the bounds.
                scrollOffset += event.getX() - lastX;
                lastX = event.getX();
                checkScrollBounds();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A move under the touch slop counts as a tap.
                if (Math.abs(event.getX() - downX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // The slot index is taken before scrolling. With an offset of -150 and bars
                    // 100 wide, a tap at 30 gives 1.
                    int index = (int) Math.floor((event.getX() - scrollOffset) / barWidth());
                    onTap(index >= 0 && index < values.length ? index : -1);
                } else {
                    // Pixels a frame of the fling's 20 ms
                    tracker.computeCurrentVelocity(20);
                    fling(tracker.getXVelocity());
                }
                // and the gesture is over
            case MotionEvent.ACTION_CANCEL:
                tracker.recycle();
                tracker = null;
                break;
        }
        return true;
    }

    void onTap(int index) {
        if (positionListener != null) {
            positionListener.onPositionChanged(index);
        }
    }

    void fling(float velocity) {
        // Each fling starts a new thread.
        new Thread(new BarChartScrollTask(this, velocity)).start();
    }
}
