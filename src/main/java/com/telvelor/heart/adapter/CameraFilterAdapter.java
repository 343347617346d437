/*
 * Shows FilterItem entries, each as a preview image, a name and a frame whose background marks
 * whether the item is selected. The adapter only reads the selection flag. To move the highlight,
 * update the items' isSelected and call notifyDataSetChanged.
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
import com.telvelor.heart.model.FilterItem;

import java.util.ArrayList;

public class CameraFilterAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FilterItem> filters;

	public CameraFilterAdapter(Context context, ArrayList<FilterItem> filters) {
		this.context = context;
		this.filters = filters;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CameraFilterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_camera_item, null);
			holder = new CameraFilterViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ivCameraView);
			holder.frameLayout = (LinearLayout) convertView
					.findViewById(R.id.frameLayout);
			holder.filterText = (TextView) convertView
					.findViewById(R.id.tvImageFilter);
			convertView.setTag(holder);
		} else {
			holder = (CameraFilterViewHolder) convertView.getTag();
		}
		FilterItem item = filters.get(position);
		// The preview is set as the image view's background, not its image source.
		holder.imageView.setBackgroundResource(item.getImageRes());
		holder.filterText.setText(item.getName());
		// Selected items get the red stroke drawable and others the transparent one. Both are set
		// on every bind, so recycled rows drop an old highlight.
		if (item.isSelected()) {
			holder.frameLayout.setBackgroundResource(R.drawable.shape_red_stromke);
		} else {
			holder.frameLayout.setBackgroundResource(R.drawable.shape_translate);
		}
		return convertView;
	}
}
