/*
 * Adapts a list of FolderItem entries to list rows that show each folder's name and a thumbnail
 * decoded from its path. Each row is inflated once, its child views are cached in a holder stored
 * as the view tag, and the row is refilled on each getView call. The list is kept by reference,
 * not copied, so changes made to it elsewhere are seen by getCount and getView.
 */
package com.am.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.util.ImageUtils;
import com.hsmobile.photoeffects.R;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
	private List<FolderItem> items;
	private Context context;

	public FolderAdapter(Context context, List<FolderItem> items) {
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

		FolderItem item = items.get(position);

		// Only a freshly inflated row gets a holder; a recycled convertView already carries one in
		// its tag.
		if (convertView == null) {
			FolderViewHolder viewHolder = new FolderViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.itemlist_folder_image, null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.itemlist_Folder_image);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.itemlist_Folder_tv_name);
			convertView.setTag(viewHolder);
		}

		FolderViewHolder viewHolder = (FolderViewHolder) convertView.getTag();

		String name = item.getName();
		viewHolder.nameView.setText(name);

		String url = item.getPath();
		// The bitmap is decoded on the calling thread at every bind, with a requested size of 80
		// by 80.
		viewHolder.imageView.setImageBitmap(ImageUtils.decodeSampledBitmap(url, 80, 80));
		return convertView;
	}

	private class FolderViewHolder {
		ImageView imageView;
		TextView nameView;
	}

}
