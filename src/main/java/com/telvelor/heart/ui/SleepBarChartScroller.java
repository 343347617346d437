/*
 * Continues a fling on a SleepBarChartView. Each pass slows the velocity, adds it to scrollOffset,
 * lets checkScrollBounds clamp the result and posts a redraw. The loop ends once the speed drops
 * below 5.
 */
package com.telvelor.heart.ui;

class SleepBarChartScroller implements Runnable {
    final SleepBarChartView chart;
    boolean running;
    float velocity;

    SleepBarChartScroller(SleepBarChartView chart, float velocity) {
        this.chart = chart;
        this.running = true;
        this.velocity = velocity;
    }

    @Override
    public void run() {
        while (running) {
            long currentTime = System.currentTimeMillis();
            // The velocity is scaled by 0.9 and truncated, so 100 becomes 90, 81, 72, 64, 57 and
            // so on. The truncation makes it reach 4 or less and stop.
            velocity = (int) (velocity * 0.9f);
            chart.scrollOffset += velocity;
            chart.checkScrollBounds();
            chart.postInvalidate();
            if (Math.abs(velocity) < 5)
                running = false;

            long postTime = System.currentTimeMillis();
            // Sleeps only for what is left of a 20 ms frame, so passes come about every 20 ms
            // whatever the work took.
            if ((postTime - currentTime) < 20L) {
                try {
                    Thread.sleep(20 - (postTime - currentTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
