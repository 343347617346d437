/*
 * Modal progress dialog with a single message line, shown centred. Touching outside does not
 * cancel it, but the back key dismisses it; when finishOnBack is set, the back key also finishes
 * the hosting activity. setMessage returns the dialog so calls can be chained.
 */
package com.telvelor.heart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvelor.heart.R;

public class ProcessDialog extends Dialog {
		
		private Context context;
		private boolean finishOnBack = false;
		
		public ProcessDialog(Context context) {
			super(context, R.style.CustomDialog);
			this.context = context;
			// With cancelling turned off, the default back handling does not close the dialog, so
			// onKeyDown dismisses it explicitly.
			this.setCancelable(false);
			this.setContentView(R.layout.dialog_custom_process);
			
			WindowManager.LayoutParams params = this.getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
		}
		
		/**
		 * 设置提示信息
		 */
		public ProcessDialog setMessage(int resId){
			// Looks the view up on each call; if the layout lacks it, the message is skipped and
			// the dialog is still returned.
			TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
			if(tvMsg != null){
				tvMsg.setText(resId);
			}
			return this;
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.dismiss();
				
				if (finishOnBack) {
					((Activity) context).finish();
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		
	}
