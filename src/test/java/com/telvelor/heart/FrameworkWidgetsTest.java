/*
 * Checks three belveto framework widgets under Robolectric. PullToRefreshViewPager must take over
 * a horizontal drag only at its pager's first or last page. PullToRefreshGridView must move a
 * grid's empty view into itself and swap visibility with the grid as items arrive. FlowViewPager
 * must finish a one-page smooth scroll in 250 ms. Pages supplies the three-page adapter both pager
 * tests use, and takesDrag feeds the wrapper's intercept method a synthetic down-then-move pair.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.belveto.framework.view.widget.FlowViewPager;
import org.belveto.framework.view.widget.PullToRefresh.PullToRefreshGridView;
import org.belveto.framework.view.widget.PullToRefresh.PullToRefreshViewPager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkWidgetsTest {

    /**
     * The Robolectric application context, on which every widget is built except the flow pager,
     * which needs an attached activity before it has a width.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Three plain pages. */
    static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call adds a new empty View to the container and returns it as the key.
            // destroyItem removes that same object, and isViewFromObject matches by identity.
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** Whether the wrapper takes over a horizontal drag of dx pixels. */
    private static boolean takesDrag(PullToRefreshViewPager pull, float dx) {
        // A down at (200, 100) and a move 10 ms later to 200 + dx at the same height make a purely
        // horizontal drag. Only the move's answer is returned.
        pull.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        return pull.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200 + dx, 100, 0));
    }

    @Test
    public void pagerIsPulledOnlyAtItsFirstAndLastPage() {
        PullToRefreshViewPager pull = new PullToRefreshViewPager(context);
        ViewPager pager = pull.getRefreshableView();
        assertEquals(R.id.viewpager, pager.getId());
        // With no adapter the pager has no pages, so neither direction is taken.
        assertFalse(takesDrag(pull, 100));
        assertFalse(takesDrag(pull, -100));

        pager.setAdapter(new Pages());
        // On page 0 of 3, dx = +100 drags right past the first page and is taken. On page 1
        // neither direction is taken, and on page 2, the last, only dx = -100 is.
        assertTrue(takesDrag(pull, 100));
        assertFalse(takesDrag(pull, -100));
        pager.setCurrentItem(1);
        assertFalse(takesDrag(pull, 100));
        assertFalse(takesDrag(pull, -100));
        pager.setCurrentItem(2);
        assertTrue(takesDrag(pull, -100));
        assertFalse(takesDrag(pull, 100));
    }

    @Test
    public void gridShowsItsEmptyViewWhileItsAdapterIsEmpty() {
        PullToRefreshGridView pull = new PullToRefreshGridView(context);
        GridView grid = pull.getRefreshableView();
        TextView empty = new TextView(context);
        grid.setEmptyView(empty);
        ArrayAdapter<String> items = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        grid.setAdapter(items);

        // The empty view becomes a child of the wrapper itself. With zero items it shows while the
        // grid is GONE.
        assertSame(pull, empty.getParent());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // ArrayAdapter.add notifies its observers, so both visibilities flip without a layout
        // pass.
        items.add("one");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }

    @Test
    public void flowPagerScrollsAPageInItsOwnFixedTime() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlowViewPager pager = new FlowViewPager(activity);
        pager.setAdapter(new Pages());
        activity.setContentView(pager);
        // Idling lets the content view be laid out, so getWidth is the page width the scroll must
        // cover.
        shadowOf(Looper.getMainLooper()).idle();
        int width = pager.getWidth();

        // ViewPager asks 200 ms for a one-page move at rest; the flow pager takes 250 ms
        pager.setCurrentItem(1, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // computeScroll moves the scroll to where the animation stands at the looper's time. At
        // 200 ms it is partway, and at 250 ms it is exactly one width with item 1 current.
        pager.computeScroll();
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        pager.computeScroll();
        assertEquals(width, pager.getScrollX());
        assertEquals(1, pager.getCurrentItem());
    }
}
