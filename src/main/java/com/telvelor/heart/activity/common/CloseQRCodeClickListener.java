/*
 * Closes QRCodeActivity when the bound view is clicked, by finishing the activity it was built
 * with.
 */
package com.telvelor.heart.activity.common;

import android.view.View;

/**
 * 关闭二维码。
 */
class CloseQRCodeClickListener implements View.OnClickListener {
    CloseQRCodeClickListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    final QRCodeActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
