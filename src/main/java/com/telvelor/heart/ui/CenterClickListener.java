/*
 * Click handler for the centre button: it reports index 0 to any registered listener, then expands
 * the select view and marks it expanded.
 */
package com.telvelor.heart.ui;

import android.view.View;

class CenterClickListener implements View.OnClickListener {
	
	final ButtonSelectView selectView;
	
	CenterClickListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onClick(View v) {
		if (selectView.selectListener != null) {
			selectView.selectListener.onButtonSelected(0);
		}
		selectView.expand();
		selectView.expanded = true;
	}
	
}
