package com.telvelor.heart.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvelor.heart.util.StringUtils;

/**
 * A night's sleep as a bar: segment i runs from offset i-1 (0 for the first) to offset i, in
 * minutes from the start time, and reaches up to a height by its type (3 deep to a quarter of the
 * height, 4 light to a third, 1 awake to two thirds). The start and end times are written under
 * it. A drag reports its x in minutes from the start and the bar's height.
 */
public class CustomSleepBar extends View {
    /**
     * Cumulative end offsets in minutes, ascending. yTypes needs at least as many entries, or
     * onDraw indexes past its end.
     */
    private int[] yScale = new int[0];
    private int[] yTypes = new int[0];
    private String startTime = "", endTime = "";
    private com.telvelor.heart.ui.OnDragListener markListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSleepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(StringUtils.sp2px(context, 12));
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setyScale(int[] yScale) {
        this.yScale = yScale;
    }

    public void setyTypes(int[] yTypes) {
        this.yTypes = yTypes;
    }

    public void setOnMarkView(com.telvelor.heart.ui.OnDragListener listener) {
        markListener = listener;
    }

    private int total() {
        // The last offset is the night's length. With no segments it is 0, and no bars are drawn.
        return yScale.length == 0 ? 0 : yScale[yScale.length - 1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Leaves one and a half text heights under the bars for the time labels.
        float bottom = getHeight() - paint.getTextSize() * 1.5f;
        // total() > 0 also keeps the x division below away from dividing by zero.
        for (int i = 0; total() > 0 && i < yScale.length; i++) {
            // Any type other than 3 or 4 is drawn at awake height and colour.
            float top = yTypes[i] == 3 ? getHeight() / 4f : yTypes[i] == 4 ? getHeight() / 3f : getHeight() * 2 / 3f;
            paint.setColor(yTypes[i] == 3 ? Color.rgb(40, 53, 147) : yTypes[i] == 4 ? Color.rgb(144, 202, 249) : Color.rgb(255, 179, 0));
            // Example: offsets {120, 300, 480} on a 960 px bar. Segment 1 spans x 240 to 600.
            canvas.drawRect(getWidth() * (i == 0 ? 0 : yScale[i - 1]) / (float) total(), top,
                    getWidth() * yScale[i] / (float) total(), bottom, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(startTime, 0, getHeight() - 2, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(endTime, getWidth(), getHeight() - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width would divide by zero in the x scaling.
        if (markListener == null || getWidth() == 0) {
            return false;
        }
        // x is clamped to the view, then scaled to minutes. Example: a touch at 240 of 480 px with
        // total 480 gives 240.
        float x = Math.max(0, Math.min(event.getX(), getWidth())) * total() / getWidth();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            markListener.onDragStart();
            markListener.onDragMove(x, getHeight());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            markListener.onDragMove(x, getHeight());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            markListener.onDragRelease(x, getHeight());
        }
        return true;
    }
}
