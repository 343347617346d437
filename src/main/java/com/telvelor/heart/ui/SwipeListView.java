/*
 * Handles each gesture before passing it to ListView: a mostly horizontal drag past the touch slop
 * on a data row scrolls that row's content left by the drag, clamped to rightViewWidth (80 dp). On
 * lift the row settles open when past half that width, else closed, and shownRow remembers the
 * open row.
 */
package com.telvelor.heart.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows slide left to show a right-hand area of getRightViewWidth() pixels (the row's
 * delete button); one row at a time stays open, and a touch on another row closes it.
 */
public class SwipeListView extends ListView {
    private final int rightViewWidth;
    private final int touchSlop;
    private final SwipeScrollHandler scroller = new SwipeScrollHandler(this);
    private float downX, downY;
    /**
     * touchedRow is the row under the gesture's down; shownRow the row left open, or null.
     */
    private View touchedRow, shownRow;
    private boolean swiping;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightViewWidth = (int) (80 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return rightViewWidth;
    }

    /** Slides the open row back. */
    public void hideRightView() {
        if (shownRow != null) {
            scroll(shownRow, 0);
            shownRow = null;
        }
    }

    private void scroll(View row, int toX) {
        // Posts the row with its current and target scroll x to SwipeScrollHandler as arg1 and
        // arg2 of message 0.
        scroller.obtainMessage(0, row.getScrollX(), toX, row).sendToTarget();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                // Headers and points off any row (INVALID_POSITION, -1) give no row, so they
                // cannot be swiped.
                touchedRow = position < getHeaderViewsCount() ? null : getChildAt(position - getFirstVisiblePosition());
                if (shownRow != null && shownRow != touchedRow) {
                    hideRightView();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                if (!swiping && touchedRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // Sending the list one cancel drops its pressed state and click for this
                    // gesture while the row is dragged.
                    swiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // An open row starts from rightViewWidth: dragging right by 30 on an open row
                    // of 80 gives 50.
                    int x = (int) dx + (touchedRow == shownRow ? rightViewWidth : 0);
                    touchedRow.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // With width 80, scroll 41 opens the row and 40 closes it.
                    boolean open = touchedRow.getScrollX() > rightViewWidth / 2;
                    scroll(touchedRow, open ? rightViewWidth : 0);
                    shownRow = open ? touchedRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
