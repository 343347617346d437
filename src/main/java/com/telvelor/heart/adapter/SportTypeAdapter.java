/*
 * Adapter that lists the given sport types, each with its icon and name. A type gets a gray
 * background when its value matches the sport type of any entry in DayTargetManager's sport
 * groups. The group list is fetched once, in the constructor. A null type array shows an empty
 * list.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.manager.DayTargetManager;
import com.telvelor.heart.model.TbV3SportGroupModel;
import com.telvelor.heart.util.SportNewType;

import java.util.ArrayList;
import java.util.List;

public class SportTypeAdapter extends BaseAdapter {
    private Context context;
    private SportNewType[] sportTypes = null;
    List<TbV3SportGroupModel> sportgroup = new ArrayList();

    public SportTypeAdapter(Context context, SportNewType[] sportTypes) {
        this.sportTypes = sportTypes;
        this.context = context;
        // The result may be null; getView then skips the background step.
        this.sportgroup = DayTargetManager.getInstance().getSportGroups();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // A null array counts as 0 items.
        return this.sportTypes == null ? 0 : this.sportTypes.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.sportTypes[i];
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        SportTypeViewHolder sportTypeViewHolder;
        if (view == null) {
            sportTypeViewHolder = new SportTypeViewHolder(this);
            view = LayoutInflater.from(this.context).inflate(R.layout.ui_sport_type_item, null);
            sportTypeViewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.sportstypeitem);
            sportTypeViewHolder.icon = (ImageView) view.findViewById(R.id.ivImageView);
            sportTypeViewHolder.name = (TextView) view.findViewById(R.id.tvValueName);
            view.setTag(sportTypeViewHolder);
        } else {
            sportTypeViewHolder = (SportTypeViewHolder) view.getTag();
        }
        SportNewType sportNewType = this.sportTypes[i];
        // With a null group list the background is not set, so a reused row keeps its previous
        // one.
        if (this.sportgroup != null) {
            // The background is reset to the normal selector first, because the row may be reused
            // from a grayed type.
            sportTypeViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_setting_normal_selector111);
            // Types already in a sport group get a gray background
            for (int i2 = 0; i2 < this.sportgroup.size(); i2++) {
                // The loop does not stop at the first match; more matches just set gray again.
                if (this.sportgroup.get(i2).getSportType() == sportNewType.getSportValue()) {
                    sportTypeViewHolder.itemLayout.setBackgroundResource(R.color.gray_f1_bg);
                    sportTypeViewHolder.itemLayout.invalidate();
                }
            }
        }
        sportTypeViewHolder.icon.setImageResource(sportNewType.getSportRes());
        sportTypeViewHolder.name.setText(sportNewType.getSportName());
        return view;
    }
}
