/*
 * Lists AppInfo entries as rows with an icon, a name and a check box. The box state comes from
 * SharedPrefs, keyed by the app's package name, with the model's flag as the default. A click on
 * the box goes to AppCheckClickListener, which toggles the flag, redraws and stores it under the
 * same key.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.model.AppInfo;
import com.telvelor.heart.util.SharedPrefs;

import java.util.List;

public class AppInfoAdapter extends BaseAdapter {
	private List<AppInfo> apps = null;
	/**
	 * Package-private because AppCheckClickListener reads and writes the stored flags through it.
	 */
	Context context = null;

	public AppInfoAdapter(List<AppInfo> apps, Context context) {
		this.apps = apps;
		this.context = context;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppInfoViewHolder holder = null;
		if (convertView == null) {
			holder = new AppInfoViewHolder(this);
			// Inflating against parent without attaching lets the row take the list's layout
			// parameters.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_app_info, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.item_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AppInfoViewHolder) convertView.getTag();
		}
		AppInfo app = apps.get(position);
		holder.checkBox.setOnClickListener(new AppCheckClickListener(this, app));
		holder.icon.setImageDrawable(app.getIcon());
		holder.nameText.setText(app.getName());
		// The stored flag wins over the model, so a row reflects the last saved choice for that
		// package.
		holder.checkBox.setChecked(SharedPrefs.getBoolean(context, app.getPackageName(),
				app.isChecked()));
		return convertView;
	}
}
