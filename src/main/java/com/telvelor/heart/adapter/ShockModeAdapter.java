/*
 * List adapter that shows shock mode items as rows with a name and a check icon. The icon is
 * visible only for selected items. The adapter keeps the caller's list by reference, so refilling
 * that list takes effect in the rows only after notifyDataSetChanged.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.activity.setting.ShockModeItem;

import java.util.List;

public class ShockModeAdapter extends BaseAdapter {
    Context context;
    List<ShockModeItem> items;

    public ShockModeAdapter(Context context, List<ShockModeItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Typed access to the same list that getItem returns as Object; a position outside the list
     * throws.
     */
    public ShockModeItem getShockItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return getShockItem(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ShockModeViewHolder shockModeViewHolder;
        // The row is inflated and its views are looked up only when no reused row is given;
        // otherwise the holder comes from the tag.
        if (view == null) {
            shockModeViewHolder = new ShockModeViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.shock_adapter, null);
            shockModeViewHolder.checkIcon = (ImageView) view.findViewById(R.id.right_iv);
            shockModeViewHolder.nameText = (TextView) view.findViewById(R.id.center_tv);
            view.setTag(shockModeViewHolder);
        } else {
            shockModeViewHolder = (ShockModeViewHolder) view.getTag();
        }
        shockModeViewHolder.nameText.setText(this.items.get(i).getName());
        // Visibility is set both ways because a reused row may still show a check mark from
        // another item.
        shockModeViewHolder.checkIcon.setVisibility(this.items.get(i).isSelected() ? View.VISIBLE : View.GONE);
        return view;
    }
}
