/*
 * Opens the DFUAct firmware upgrade screen from an IWOWNBaseFragment, using the fragment's host
 * activity as the intent's context.
 */
package com.telvelor.heart.activity.common;

import android.content.Intent;
import android.view.View;

/**
 * OTA 升级界面点击事件监听器。
 */
class OpenDfuClickListener implements View.OnClickListener {
    OpenDfuClickListener(IWOWNBaseFragment fragment) {
        this.fragment = fragment;
    }

    final IWOWNBaseFragment fragment;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(),DFUAct.class);
        fragment.startActivity(intent);
    }
}
