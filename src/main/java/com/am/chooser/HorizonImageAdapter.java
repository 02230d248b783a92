/*
 * Adapts ThumbnailItem entries to single-image rows and decodes each item's path into a bitmap
 * when the row is bound. It uses the holder pattern: the ImageView is looked up once per inflated
 * row and then reused through the view tag.
 */
package com.am.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.am.util.ImageUtils;
import com.hsmobile.photoeffects.R;

import java.util.List;

public class HorizonImageAdapter extends BaseAdapter {

	private List<ThumbnailItem> items;
	private Context context;

	public HorizonImageAdapter(Context context, List<ThumbnailItem> items) {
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

		ThumbnailItem item = items.get(position);

		// Recycled rows skip inflation and reuse the holder already set as their tag.
		if (convertView == null) {
			HorizonViewHolder viewHolder = new HorizonViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.itemlist_horizon_chooseimage, null);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.itemlist_image);
			convertView.setTag(viewHolder);
		}

		HorizonViewHolder viewHolder = (HorizonViewHolder) convertView.getTag();
		// Decoding runs synchronously in getView on every bind, including when a recycled row is
		// rebound, with a requested size of 100 by 100.
		Bitmap bitmap = ImageUtils.decodeSampledBitmap(item.getPath(), 100, 100);
		viewHolder.imageView.setImageBitmap(bitmap);
		return convertView;
	}

	private class HorizonViewHolder {
		ImageView imageView;
	}
}
