/*
 * Lists WristBand entries with one text per row. Each row is inflated once and its text view is
 * cached in a WristBandViewHolder kept as the row tag.
 */
package com.telvelor.heart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvelor.heart.R;
import com.telvelor.heart.util.StringUtils;
import com.iwown.android_iwown_ble.model.WristBand;

import java.util.ArrayList;

public class WristBandAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WristBand> bands;

	public WristBandAdapter(Context context, ArrayList<WristBand> bands) {
		this.context = context;
		this.bands = bands;
	}

	@Override
	public int getCount() {
		return bands.size();
	}

	@Override
	public Object getItem(int position) {
		return bands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WristBandViewHolder holder = null;
		// The holder is made only for new rows; recycled rows get it back from the tag.
		if (convertView == null) {
			holder = new WristBandViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_device_bind_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.deviceName);
			convertView.setTag(holder);
		} else {
			holder = (WristBandViewHolder) convertView.getTag();
		}

		// A null entry leaves the text view unchanged. Otherwise b() is shown, with the unknow
		// string passed to valueOrDefault as the default.
		WristBand band = bands.get(position);
		if (band != null) {
			holder.nameText.setText(StringUtils.valueOrDefault(band.b(),
					context.getResources().getString(R.string.unknow)));
		}
		return convertView;
	}
}
