/*
 * Closes the list fragment's loading dialog and switches to the device model captured when this
 * listener was built, so each list row gets its own listener.
 */
package com.telvelor.heart.fragment.main;

import android.view.View;

import com.telvelor.heart.model.TbV3BraceletDeviceModel;

class BraceletItemClickListener implements View.OnClickListener {

    final BraceletDeviceListFragment fragment;
    final TbV3BraceletDeviceModel model;

    BraceletItemClickListener(BraceletDeviceListFragment fragment, TbV3BraceletDeviceModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        fragment.hideDialog(fragment.getLoadingDialog());
        fragment.switchDevice(model);
    }

}
