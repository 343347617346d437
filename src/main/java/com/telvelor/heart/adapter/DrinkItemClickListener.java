/*
 * Handles a click on a drink row's right panel. It passes the position stored in the clicked
 * view's tag to the adapter's listener, then deletes the bound drink from the DataStore and syncs;
 * with no listener set, nothing happens.
 */
package com.telvelor.heart.adapter;

import android.view.View;

import com.telvelor.heart.data.DataStore;
import com.telvelor.heart.model.TbV3DrinkModel;

class DrinkItemClickListener implements View.OnClickListener {
    final DrinkListAdapter adapter;

    final TbV3DrinkModel drink;

    DrinkItemClickListener(final DrinkListAdapter adapter, final TbV3DrinkModel drink) {
        this.adapter = adapter;
        this.drink = drink;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            int position = (int) v.getTag();
            adapter.itemClickListener.onRightViewClick(v, position);
            DataStore.getInstance().delete(drink);
            DataStore.getInstance().sync();
        }
    }


}
