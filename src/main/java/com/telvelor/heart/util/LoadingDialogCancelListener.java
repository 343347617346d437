package com.telvelor.heart.util;

import android.view.View;

/** Cancel closes the dialog. */
class LoadingDialogCancelListener implements View.OnClickListener {
    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
