/*
 * Click handler that collapses the select view and marks it not expanded, without notifying the
 * selection listener.
 */
package com.telvelor.heart.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	
	final ButtonSelectView selectView;
	
	ResetClickListener(ButtonSelectView selectView) {
		this.selectView = selectView;
	}
	
	@Override
	public void onClick(View v) {
		selectView.collapse();
		selectView.expanded = false;
	}
	
}
