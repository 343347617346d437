/*
 * Builds its layout in code as a vertical column: the message text, a Cancel button and an OK
 * button. Cancel gets a DismissClickListener on this dialog when it is built. OK has no listener
 * until a confirm listener is set.
 */
package com.telvelor.heart.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with Cancel and OK; OK runs the confirm listener, which closes the dialog itself.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;
    private final Button confirmButton;

    public LoadingDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        messageView = new TextView(context);
        root.addView(messageView);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        root.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        root.addView(confirmButton);
        setContentView(root);
    }

    /**
     * Can be called before or after show, since the text view already exists from the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Replaces any earlier confirm listener. The View it receives is the OK button, not the
     * dialog, and nothing here dismisses the dialog on OK.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }
}
