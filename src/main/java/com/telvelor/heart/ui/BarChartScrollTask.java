/*
 * Runs a fling on a background thread. On each tick of roughly 20 ms it damps the velocity, adds
 * it to the chart's scroll offset, clamps the offset and requests a redraw. It stops once the
 * speed falls below 5.
 */
package com.telvelor.heart.ui;

class BarChartScrollTask implements Runnable {
	
	final BarChartView chart;
	
	boolean running;
	float velocity;
	
	BarChartScrollTask(BarChartView chart, float velocity) {
		this.chart = chart;
		this.running = true;
		this.velocity = velocity;
	}
	
	@Override
	public void run() {
		try {
			while (running) {
				long startTime = System.currentTimeMillis();
				
				// The int cast truncates toward zero, so a velocity of 12 becomes 10.8 and then
				// 10.
				velocity = (int) (velocity * 0.9f);
				chart.scrollOffset += velocity;
				chart.checkScrollBounds();
				
				chart.postInvalidate();
				if (Math.abs(velocity) < 5) {
					running = false;
				}
				
				long endTime = System.currentTimeMillis();
				
				// Sleeps only for what remains of a 20 ms frame, so a 7 ms tick waits 13 ms.
				if (endTime - startTime < 20) {
					try {
						Thread.sleep(20 - (endTime - startTime));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
