package com.telvelor.heart.ui;

import android.util.Log;

/**
 * Copies every fifth source point into the sampled lists, redrawing as it goes so the line appears
 * to draw itself gradually. Paint alphas are reset to 0 first.
 */
class HeartChartDataRunnable implements Runnable {
	final HeartChart chart;

	HeartChartDataRunnable(HeartChart chart) {
		this.chart = chart;
	}

	public void run() {
		chart.dataLock.lock();
		try {
			chart.sampledData.clear();
			chart.sampledIndexes.clear();
			chart.linePaint.setAlpha(0);
			chart.pointPaint.setAlpha(0);
			chart.fillPaint.setAlpha(0);
			chart.textPaint.setAlpha(0);
			int current = chart.dataVersion;
			if (chart.sourceData != null) {
				for (int i = 0; i < chart.sourceData.size(); i += 5) {
					// Stops early if dataVersion changes while sampling is running.
					if (current != chart.dataVersion) {
						Log.d("HeartChart", "run: data dirty.");
						break;
					}
					chart.sampledIndexes.add(i);
					chart.sampledData.add(chart.sourceData.get(i));
					// i is always a multiple of 5 here, so a redraw and a 5 ms pause follow every
					// sample.
					if (i % 5 == 0) {
						chart.refreshHandler.sendEmptyMessage(0x1234);
						Thread.sleep(5);
					}
				}
			}
			chart.refreshHandler.sendEmptyMessage(0x1234);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			chart.dataLock.unlock();
		}
	}
}
