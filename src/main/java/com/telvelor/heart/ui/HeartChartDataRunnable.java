package com.telvelor.heart.ui;

import android.util.Log;

/**
 * Copies every fifth source point into the sampled lists, redrawing as it goes so the line appears
 * to draw itself gradually. The marker's and tooltip text's alphas are reset to 0 first, the grid's
 * and the curve's to 255.
 */
class HeartChartDataRunnable implements Runnable {
	final HeartChart chart;

	HeartChartDataRunnable(HeartChart chart) {
		this.chart = chart;
	}

	public void run() {
		chart.lock.lock();
		try {
			chart.samples.clear();
			chart.times.clear();
			chart.linePaint.setAlpha(255);
			chart.pointPaint.setAlpha(0);
			chart.fillPaint.setAlpha(255);
			chart.tipTextPaint.setAlpha(0);
			int current = chart.refreshCount;
			if (chart.data != null) {
				for (int i = 0; i < chart.data.size(); i += 5) {
					// Stops early if refreshCount changes while sampling is running.
					if (current != chart.refreshCount) {
						Log.d("HeartChart", "run: data dirty.");
						break;
					}
					chart.times.add(i);
					chart.samples.add(chart.data.get(i));
					// i is always a multiple of 5 here, so a redraw and a 5 ms pause follow every
					// sample.
					if (i % 5 == 0) {
						chart.handler.sendEmptyMessage(0x1234);
						Thread.sleep(5);
					}
				}
			}
			chart.handler.sendEmptyMessage(0x1234);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			chart.lock.unlock();
		}
	}
}
