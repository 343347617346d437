/*
 * Click handler for the left button: it reports index -1 to any registered listener and marks the
 * view not expanded, without calling collapse.
 */
package com.telvelor.heart.ui;

import android.view.View;

class LeftClickListener implements View.OnClickListener {
	
	final ButtonSelectView selectView;
	
	LeftClickListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onClick(View v) {
		if (selectView.selectListener != null) {
			selectView.selectListener.onButtonSelected(-1);
		}
		
		selectView.expanded = false;
	}
	
}
