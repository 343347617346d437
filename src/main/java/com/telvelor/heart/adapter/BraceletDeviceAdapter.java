/*
 * Binds a list of TbV3BraceletDeviceModel entries to rows with an image, name, model, add time and
 * in-use state. Each row has a left part filling the width and a right part itemWidth pixels wide,
 * tagged with its position. Clicks on the right part go through DeviceItemClickListener to the
 * OnItemClickListener. Images with a path are loaded by FinalBitmap using one display config built
 * in the constructor.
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
import com.telvelor.heart.model.TbV3BraceletDeviceModel;
import com.telvelor.heart.util.ZeronerMyApplication;
import com.telvelor.heart.util.StringUtils;

import java.util.List;

import org.belveto.framework.controller.net.bitmap.FinalBitmap;
import org.belveto.framework.controller.net.bitmap.tsz.bitmap.core.BitmapDisplayConfig;

public class BraceletDeviceAdapter extends BaseAdapter {
	private Context context = null;
	private List<TbV3BraceletDeviceModel> devices = null;
	private FinalBitmap imageLoader = null;
	private BitmapDisplayConfig bitmapConfig = null;
	private int itemWidth = 0;
	/**
	 * Package-private so DeviceItemClickListener can reach it; when it is null, clicks on the
	 * right part do nothing.
	 */
	OnItemClickListener listener = null;

	public BraceletDeviceAdapter(List<TbV3BraceletDeviceModel> devices,
			Context context, int itemWidth,OnItemClickListener listener) {
		this.context = context;
		this.devices = devices;
		this.itemWidth = itemWidth;
		this.listener = listener;
		imageLoader = FinalBitmap.create(ZeronerMyApplication.getInstance()
				.getApplicationContext());
		// All device images share this config, so they are requested at 200 by 200 pixels with the
		// corner setting also at 200.
		bitmapConfig = imageLoader.loadDefautConfig();
		bitmapConfig.setBitmapHeight(200);
		bitmapConfig.setBitmapWidth(200);
		bitmapConfig.setCornerPx(200);
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_device_list_item, null);
			holder = new DeviceViewHolder(this);
			holder.itemLeft = convertView.findViewById(R.id.item_left);
			holder.itemRight = convertView.findViewById(R.id.item_right);
			holder.image = (ImageView) convertView.findViewById(R.id.ivOval);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tvDeviceName);
			holder.modelText = (TextView) convertView
					.findViewById(R.id.tvDeviceXingHao);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tvDeviceTime);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.tvDeviceSate);
			holder.setButton = (TextView) convertView
					.findViewById(R.id.tvSet);
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		
		// Layout params are rebuilt on every bind, so a recycled row always gets the full-width
		// left part and the itemWidth right part.
		LinearLayout.LayoutParams itemLeftParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemLeft.setLayoutParams(itemLeftParams);

		LinearLayout.LayoutParams itemRightParams = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.itemRight.setLayoutParams(itemRightParams);
		// DeviceItemClickListener reads this position tag back; it is set on each bind because
		// recycled rows change position.
		holder.itemRight.setTag(position);
		holder.itemRight.setOnClickListener(new DeviceItemClickListener(this));

		TbV3BraceletDeviceModel device = devices.get(position);
		// Empty fields fall back to string resources: a missing name shows the unbind label and a
		// missing version shows the unknown model label.
		holder.nameText.setText(StringUtils.valueOrDefault(
				device.getBluetoothDeviceName(),
				context.getResources().getString(R.string.unbind_device)));
		holder.modelText.setText(StringUtils.valueOrDefault(
				device.getBluetoothDeviceVersion(),
				context.getResources().getString(R.string.unknow_model)));
		// A device with no path shows the default circle drawable instead of a loaded image.
		if (!StringUtils.isEmpty(device.getPath())) {
			String url = StringUtils.valueOrDefault(device.getPath(), "");
			imageLoader.display(holder.image, url, bitmapConfig);
		} else {
			holder.image.setImageResource(R.drawable.device_big_circle);
		}
		holder.timeText.setText(StringUtils.valueOrDefault(
				device.getAddTime(),
				context.getResources().getString(R.string.unknow_time)));

		// Both branches set the state text and the button visibility, so a recycled row never
		// keeps the previous device's state. Enable must read as 1, with 0 given as toInt's
		// fallback, for the set button to show.
		if (StringUtils.toInt(device.getEnable(), 0) == 1) {
			holder.stateText.setText(R.string.using);
			holder.setButton.setVisibility(View.VISIBLE);
		} else {
			holder.stateText.setText("");
			holder.setButton.setVisibility(View.GONE);
		}
		return convertView;
	}
}
