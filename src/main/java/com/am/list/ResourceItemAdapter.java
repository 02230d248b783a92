/*
 * Adapts ResourceItem entries to gallery rows, each showing the drawable whose resource id is the
 * item's getValue(). Row views are inflated once and reused through a holder kept in the view tag,
 * and getItemId simply returns the position.
 */
package com.am.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.holder.ResourceItem;
import com.hsmobile.photoeffects.R;

import java.util.List;

public class ResourceItemAdapter extends BaseAdapter {
	private Context context;
	private List<ResourceItem> items;

	public ResourceItemAdapter(Context context, List<ResourceItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceItem item = items.get(position);

		// A recycled convertView keeps the holder set when it was first inflated, so only new rows
		// look up the ImageView.
		if (convertView == null) {
			ResourceViewHolder viewHolder = new ResourceViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.itemlistgallery, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.itemlist_image);
			convertView.setTag(viewHolder);
		}

		ResourceViewHolder viewHolder = (ResourceViewHolder) convertView
				.getTag();
		// The new drawable replaces whatever image the recycled row showed before.
		viewHolder.imageView.setImageResource(item.getValue());
		return convertView;
	}

	private class ResourceViewHolder {
		ImageView imageView;
	}
}
