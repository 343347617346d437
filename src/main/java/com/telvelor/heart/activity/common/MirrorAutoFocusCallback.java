/*
 * Hides MirrorActivity's focus indicator once autofocus succeeds.
 */
package com.telvelor.heart.activity.common;

import android.hardware.Camera;
import android.view.View;

/**
 * 自动对焦事件。
 */
class MirrorAutoFocusCallback implements Camera.AutoFocusCallback {
    MirrorAutoFocusCallback(MirrorActivity activity) {
        this.activity = activity;
    }

    final MirrorActivity activity;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            // The indicator may be absent, so it is checked first; on a failed focus it stays
            // visible.
            if (null != activity.focusView) {
                // INVISIBLE keeps the indicator's layout space.
                activity.focusView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
