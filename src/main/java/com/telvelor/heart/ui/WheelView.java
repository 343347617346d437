/*
 * A vertical picker that draws a list of strings as WheelItem rows and marks a center band with
 * two lines. Dragging shifts every row by the distance travelled since the press. On release, a
 * quick long swipe starts a worker-thread fling through WheelScrollRunnable; any other release
 * commits the drag through onFlingEnd. Either way settle then snaps a row into the center. Rows
 * are shared between the UI thread and those worker threads, so every method that changes them is
 * synchronized, and worker-side redraws go through updateHandler. The listener gets onItemChanged
 * during a drag and onItemSelected once a row is committed.
 */
package com.telvelor.heart.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvelor.heart.StyleableIds;

import java.util.ArrayList;

public class WheelView extends View {
    private boolean touching = false;
    /**
     * These rows are rebuilt from data by rebuildItems. Worker threads also read and change them,
     * which is why all mutators are synchronized.
     */
    ArrayList<WheelItem> items = new ArrayList<WheelItem>();
    private ArrayList<String> data = new ArrayList<String>();

    // for touch
    private int touchStartY;
    private long touchTime = 0;
    /**
     * A release counts as a fling only when it comes less than maxClickTime ms after the press and
     * has moved more than slideThreshold px.
     */
    private long maxClickTime = 200;
    private int slideThreshold = 100;

    private int lineColor = Color.BLACK;
    private float lineWidth = 2;
    private Paint linePaint;
    float textSize = 14;
    float selectedTextSize = 16;
    int itemHeight = 50;
    float viewWidth;
    private int visibleCount = 7;
    /**
     * The visible window height, visibleCount rows of itemHeight each. With the plain constructor
     * this is 7 × 50 = 350.
     */
    float totalHeight;
    int textColor = Color.BLACK;
    int selectedTextColor = Color.RED;
    private float gradientHeight = 48;
    private boolean enabled = true;
    private boolean scrollable = true;
    /**
     * Set while rebuildItems refills items, so drawItems skips drawing a half-built list.
     */
    private boolean updating = false;

    public WheelView(Context context) {
        super(context);
        totalHeight = visibleCount * itemHeight;
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        rebuildItems();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        rebuildItems();
    }

    /**
     * Snaps the wheel only when no row is centered. It shifts every row by the first row's
     * distance to center when that distance is negative, and by the last row's distance otherwise,
     * then reports the newly centered row through onItemSelected. It does nothing when scrolling
     * is disabled or the list is empty.
     */
    final synchronized void settle() {
        if (scrollable && !items.isEmpty()) {
            // snap back only when no item sits in the center
            for (WheelItem item : items) {
                if (item.isInCenter()) {
                    return;
                }
            }
            int moveY = (int) items.get(0).getDistanceToCenter();
            if (moveY < 0) {
                applyOffset(moveY);
            } else {
                moveY = (int) items.get(items.size() - 1)
                        .getDistanceToCenter();
                applyOffset(moveY);
            }
            for (WheelItem item : items) {
                if (item.isInCenter()) {
                    if (selectListener != null) {
                        selectListener.onItemSelected(item.index, item.text);
                    }
                    break;
                }
            }
        }
    }

    /**
     * WheelScrollRunnable uses only the sign of offsetY, not its size, and runs on a new thread.
     */
    private synchronized void smoothScrollBy(int offsetY) {
        new Thread(new WheelScrollRunnable(this, offsetY)).start();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The numbers are positions in StyleableIds.WheelView. Most defaults match the field
        // initialisers, but itemHeight falls back to 32 here instead of 50.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WheelView);
        itemHeight = (int) a.getDimension(4, 32);
        textSize = a.getDimension(1, 14);
        selectedTextSize = a.getDimension(3, 16);
        visibleCount = a.getInt(5, 7);
        textColor = a.getColor(0, Color.BLACK);
        selectedTextColor = a.getColor(2, Color.RED);
        lineColor = a.getColor(6, Color.BLACK);
        lineWidth = a.getDimension(7, 2);
        gradientHeight = a.getDimension(8, 48);
        scrollable = a.getBoolean(9, true);
        enabled = a.getBoolean(10, true);
        // The TypedArray is recycled once it has been read. totalHeight is computed afterwards so
        // that it reflects the attribute values.
        a.recycle();
        totalHeight = visibleCount * itemHeight;
    }

    private synchronized void drawItems(Canvas canvas) {
        // Any exception from a row's draw is swallowed. The rest of that frame's rows are then
        // skipped, but onDraw still carries on.
        if (!updating) {
            try {
                for (WheelItem item : items) {
                    item.draw(canvas);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on WheelScrollRunnable's worker thread, so it asks for a redraw by sending message 1 to
     * updateHandler rather than calling invalidate.
     */
    synchronized void moveItems(int offset) {
        for (WheelItem item : items) {
            item.setScrollOffset(offset);
        }

        Message msg = new Message();
        msg.what = 1;
        updateHandler.sendMessage(msg);
    }

    /**
     * Lays the rows out top to bottom, itemHeight apart. For example, with itemHeight 50 the third
     * string gets index 2 and y 100. Scroll state held by the old rows is lost.
     */
    private synchronized void rebuildItems() {
        updating = true;
        items.clear();
        for (int i = 0; i < data.size(); i++) {
            WheelItem item = new WheelItem(this);
            item.index = i;
            item.text = data.get(i);
            item.x = 0;
            item.y = itemHeight * i;
            items.add(item);
        }
        updating = false;
    }

    /**
     * The UI-thread counterpart of moveItems. It gives each row the same offset but invalidates
     * directly.
     */
    private synchronized void scrollItems(int offsetY) {
        for (WheelItem item : items) {
            item.setScrollOffset(offsetY);
        }
        invalidate();
    }

    private void drawIndicatorLines(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeWidth(lineWidth);
        }

        // The two lines bound the center row and are each pulled 2 px inward. With totalHeight 350
        // and itemHeight 50 they sit at y 152 and y 198. itemHeight / 2 is integer division.
        canvas.drawLine(0, totalHeight / 2.0f - itemHeight / 2 + 2,
                viewWidth, totalHeight / 2.0f - itemHeight / 2 + 2, linePaint);
        canvas.drawLine(0, totalHeight / 2.0f + itemHeight / 2 - 2, viewWidth,
                totalHeight / 2.0f + itemHeight / 2 - 2, linePaint);
    }

    /**
     * Calls onItemChanged for every row that is centered during a drag; it does not stop after the
     * first.
     */
    private void notifyScrolling() {
        if (selectListener != null) {
            for (WheelItem item : items) {
                if (item.isInCenter()) {
                    selectListener.onItemChanged(item.index, item.text);
                }
            }
        }
    }

    private void drawGradients(Canvas canvas) {
        int color1 = 0xf2f2f2;
        int color2 = 0xf2f2f2;

        Shader topShader = new LinearGradient(0, 0, 0, gradientHeight, color1,
                color2, Shader.TileMode.MIRROR);
        Paint topPaint = new Paint();
        topPaint.setShader(topShader);
        canvas.drawRect(0, 0, viewWidth, gradientHeight, topPaint);

        Shader botShader = new LinearGradient(0, totalHeight - gradientHeight,
                0, totalHeight, color1, color2, Shader.TileMode.MIRROR);
        Paint botPaint = new Paint();
        botPaint.setShader(botShader);
        canvas.drawRect(0, totalHeight - gradientHeight, viewWidth, totalHeight,
                botPaint);
    }

    /**
     * Commits a move of y px. To find the centered row it scans from the top when y is positive
     * and from the bottom otherwise, reports that row through onItemSelected, applies y to every
     * row, and then starts WheelScrollTask with that row's distance to center. If no row is
     * centered, moveY stays 0 and nothing is reported. When WheelScrollRunnable calls this, the
     * whole method, listener call included, runs on the worker thread.
     */
    final synchronized void onFlingEnd(int y) {
        int moveY = 0;
        if (y > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isInCenter()) {
                    moveY = (int) items.get(i).getDistanceToCenter();
                    if (selectListener != null) {
                        selectListener.onItemSelected(items.get(i).index,
                                items.get(i).text);
                    }
                    break;
                }
            }
        } else {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).isInCenter()) {
                    moveY = (int) items.get(i).getDistanceToCenter();
                    if (selectListener != null) {
                        selectListener.onItemSelected(items.get(i).index,
                                items.get(i).text);
                    }
                    break;
                }
            }
        }

        for (WheelItem item : items) {
            item.applyScroll(y);
        }
        smoothScrollTo(moveY);

        Message msg = new Message();
        msg.what = 1;
        updateHandler.sendMessage(msg);
    }

    private synchronized void smoothScrollTo(final int offsetY) {
        new Thread(new WheelScrollTask(this, offsetY)).start();
    }

    /**
     * Commits offsetY to every row through applyScroll and redraws through updateHandler, so it
     * also works off the UI thread.
     */
    private synchronized void applyOffset(final int offsetY) {
        for (WheelItem item : items) {
            item.applyScroll(offsetY);
        }

        Message msg = new Message();
        msg.what = 1;
        updateHandler.sendMessage(msg);
    }

    public int getListSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the index of the first centered row, or -1 when no row is centered.
     */
    public int getSelected() {
        for (WheelItem item : items) {
            if (item.isInCenter()) {
                return item.index;
            }
        }
        return -1;
    }

    /**
     * Uses the same search as getSelected and returns an empty string when no row is centered.
     */
    public String getSelectedText() {
        for (WheelItem item : items) {
            if (item.isInCenter()) {
                return item.text;
            }
        }
        return "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: lines first, then rows over them, then the top and bottom gradient
        // bands over the rows.
        super.onDraw(canvas);
        drawIndicatorLines(canvas);
        drawItems(canvas);
        drawGradients(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Once a width is known, the height is forced to visibleCount rows whatever the parent's
        // spec says. For example, the default attributes give 7 × 32 = 224 px.
        if (viewWidth != 0) {
            this.setMeasuredDimension(getMeasuredWidth(), visibleCount * itemHeight);
            viewWidth = getMeasuredWidth();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
    }

    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                invalidate();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The method returns true even when the wheel is disabled, so a disabled wheel still
        // consumes touches.
        if (enabled) {
            int eventY = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = true;
                    touchStartY = (int) event.getY();
                    touchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    try {
                        // The offset is the total travel since ACTION_DOWN, not the change since
                        // the previous move.
                        scrollItems(eventY - touchStartY);
                        notifyScrolling();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    try {
                        int slideDelta = Math.abs(eventY - touchStartY);
                        // For example, a release 150 ms after the press with 180 px of travel is a
                        // fling and goes to smoothScrollBy. The same travel over 300 ms goes
                        // straight to onFlingEnd(180).
                        if (System.currentTimeMillis() - touchTime < maxClickTime
                                && slideDelta > slideThreshold) {
                            smoothScrollBy(eventY - touchStartY);
                        } else {
                            onFlingEnd(eventY - touchStartY);
                        }
                        // settle runs right after either branch, even while a fling started by
                        // smoothScrollBy is still moving the rows on its worker thread.
                        settle();
                        touching = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        return true;
    }

    public void setData(ArrayList<String> data) {
        // Keeps the caller's list object itself and rebuilds every row from it.
        this.data = data;
        rebuildItems();
        invalidate();
    }

    /**
     * Receives onItemChanged during drags and onItemSelected when a fling ends or a row is
     * settled. It may be null.
     */
    OnWheelChangeListener selectListener;

    public void setOnSelectListener(OnWheelChangeListener listener) {
        this.selectListener = listener;
    }

    /**
     * Shifts the wheel so that row index lands in the center. An index beyond the last row is
     * ignored.
     */
    public void setDefault(int index) {
        if (index <= items.size() - 1) {
            applyOffset((int) items.get(index).getDistanceToCenter());
        }
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
