/*
 * Shows a list of drink reminders. Each row has an enable checkbox, a formatted time, the
 * reminder's year-month-day, its push text and a fixed-width right panel. getView binds a
 * TbV3DrinkModel to a row, tagging the checkbox with the model and the right panel with the row
 * position. Toggling the checkbox goes through onCheckedChanged to saveDrinkEnabled, which writes
 * the flag to the DataStore and syncs. Right-panel clicks go to DrinkItemClickListener, which
 * reads itemClickListener from this adapter and deletes the drink.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.data.DataStore;
import com.telvelor.heart.model.TbV3DrinkModel;
import com.telvelor.heart.util.StringUtils;
import com.telvelor.heart.util.ZeronerMyApplication;

import java.util.List;

public class DrinkListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private List<TbV3DrinkModel> drinks = null;
    private Context context = null;

    /**
     * Width in pixels given to each row's right panel, while the left panel is laid out
     * MATCH_PARENT.
     */
    private int itemWidth = 0;
    /**
     * Package-private so DrinkItemClickListener can read it; while it is null, right-panel clicks
     * do nothing.
     */
    OnItemClickListener itemClickListener = null;
    private boolean use24HourFormat = false;

    public DrinkListAdapter(Context context, List<TbV3DrinkModel> drinks,
                            int itemWidth, OnItemClickListener itemClickListener, boolean use24HourFormat) {
        super();
        this.drinks = drinks;
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemClickListener = itemClickListener;
        this.use24HourFormat = use24HourFormat;
    }

    /**
     * Stores 1 for enabled and 0 for disabled, then updates and syncs the DataStore on every
     * toggle.
     */
    private void saveDrinkEnabled(TbV3DrinkModel model, boolean isEnabled) {
        if (isEnabled) {
            model.setEnable(1);
        } else {
            model.setEnable(0);
        }
        DataStore.getInstance().update(model);
        DataStore.getInstance().sync();
    }

    @Override
    public int getCount() {
        return drinks.size();
    }

    @Override
    public Object getItem(int position) {
        return drinks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View layoutView, ViewGroup parent) {
        Log.d("kkkkyyy", "getView: " + drinks.toString());
        DrinkViewHolder holder = null;
        if (layoutView == null) {
            holder = new DrinkViewHolder(DrinkListAdapter.this);
            layoutView = LayoutInflater.from(ZeronerMyApplication.getInstance())
                    .inflate(R.layout.ui_drink_list_item, null);
            holder.checkBox = (CheckBox) layoutView.findViewById(R.id.checkBox);
            holder.timeView = (TextView) layoutView.findViewById(R.id.tvTime);
            holder.titleView = (TextView) layoutView.findViewById(R.id.tvPushTitle);
            holder.contentView = (TextView) layoutView.findViewById(R.id.tvPushContent);
            holder.amPmView = (TextView) layoutView.findViewById(R.id.aPTime);
            holder.rightPanel = layoutView.findViewById(R.id.item_right);
            // Registered once per inflated row; the listener finds which drink to change through
            // the checkbox tag, which getView rebinds on each call.
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.leftPanel = layoutView.findViewById(R.id.item_left);
            layoutView.setTag(holder);
        } else {
            holder = (DrinkViewHolder) layoutView.getTag();
        }

        TbV3DrinkModel item = drinks.get(position);
        // Prepare left panel
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.leftPanel.setLayoutParams(linearParams);

        // Prepare right panel
        linearParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.rightPanel.setLayoutParams(linearParams);
        holder.rightPanel.setTag(position);
        // A new click listener is bound on every call, so a recycled row acts on the drink it
        // currently shows, not the one it showed before.
        holder.rightPanel.setOnClickListener(new DrinkItemClickListener(DrinkListAdapter.this, item));
        // The tag must be set before setChecked below: setChecked fires onCheckedChanged when the
        // state changes. With the tag already on this item, the callback only writes the item's
        // own enable value back instead of changing the previous row's drink.
        holder.checkBox.setTag(item);

        if (use24HourFormat) {
            // Hide the am/pm text view for 24-hour format
            holder.amPmView.setVisibility(View.INVISIBLE);

            // Set time
            String tempTime = StringUtils.formatTimeUnit(item.getHour()) + ":";
            // Pads single-digit minutes, e.g. 5 becomes "05".
            if (item.getMinute() >= 0 && item.getMinute() < 10) {
                tempTime += "0" + item.getMinute();
            } else {
                tempTime += "" + item.getMinute();
            }
            holder.timeView.setText(tempTime);

        } else {
            // Show the am/pm text view for 12-hour format
            holder.amPmView.setVisibility(View.VISIBLE);
            holder.amPmView.setText("AM");

            // Adjust the time to 12 hour format
            int hour = item.getHour();
            // Hours 12-23 become PM and drop by 12, e.g. 13 becomes 1 and is shown as "01".
            if (hour >= 12) {
                hour = hour - 12;

                // Set am/pm text view to PM
                holder.amPmView.setText("PM");
            }

            String tempTime = "";
            // Hour 0 is shown as 12, so midnight reads 12 AM and noon (12 - 12 = 0) reads 12 PM.
            if (hour == 0) {
                tempTime += "12";
            } else if (hour < 10) {
                tempTime += "0" + hour;
            } else {
                tempTime += "" + hour;
            }
            tempTime += ":";

            if (item.getMinute() >= 0 && item.getMinute() < 10) {
                tempTime += "0" + item.getMinute();
            } else {
                tempTime += "" + item.getMinute();
            }
            holder.timeView.setText(tempTime);
        }

        if (item.getEnable() == 1) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Month and day are not zero-padded.
        String drinkDate = item.getYear() + "-" + item.getMonth() + "-" + item.getDay();
        holder.titleView.setText(drinkDate);

        holder.contentView.setText(StringUtils.orDefault(item.getPushContent(), ""));

        return layoutView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the row checkbox is handled; the instanceof check also rules out a null tag.
        switch (buttonView.getId()) {
            case R.id.checkBox:
                if (buttonView.getTag() != null
                        && (buttonView.getTag() instanceof TbV3DrinkModel)) {
                    saveDrinkEnabled((TbV3DrinkModel) buttonView.getTag(), isChecked);
                }
                break;
        }
    }
}
