/*
 * Writes a text captured at construction into the detail view of the sport detail screen when run.
 */
package com.telvelor.heart.activity.common;

class DetailSportRunnable implements Runnable {

    final String text;
    final DetailSportAct activity;

    DetailSportRunnable(DetailSportAct activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        activity.setDetailText(activity.detailView, text);
    }
}
