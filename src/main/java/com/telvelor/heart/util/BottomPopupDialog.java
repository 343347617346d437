/*
 * Builds a dialog from an inflated layout whose root must be a LinearLayout, anchors its window to
 * the bottom of the screen, and wires an optional view with id cancel to close it through
 * DismissClickListener.
 */
package com.telvelor.heart.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telvelor.heart.R;

public class BottomPopupDialog extends Dialog {
    public Context context;
    private LinearLayout ll;

    public BottomPopupDialog(Context context, int viewResource) {
        super(context,R.style.ButtomPopWindowDialogStyle);
        this.context=context;
        // Inflated with a null parent, so the layout's root itself becomes the content view; a
        // root that is not a LinearLayout fails this cast.
        ll= (LinearLayout) LayoutInflater.from(context).inflate(viewResource,null);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -1000; // 新位置Y坐标
        lp.gravity = Gravity.BOTTOM;
        // A minimum width far beyond any screen makes the content span the full width the window
        // allows.
        ll.setMinimumWidth(10000);
        onWindowAttributesChanged(lp);
        this.setCancelable(true);
        setContentView(ll);
        final View cancel= findViewById(R.id.cancel);
        // Layouts without a cancel view are allowed; they just get no dismiss button.
        if(cancel!=null){
        cancel.setOnClickListener(new DismissClickListener(this));
        }
    }
}
