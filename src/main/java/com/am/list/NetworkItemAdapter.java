package com.am.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsmobile.photoeffects.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Lists NetworkItem entries by name, each with a bitmap fetched from its URL in the background
 * whenever the row is bound.
 */
public class NetworkItemAdapter extends BaseAdapter {
	private Context context;
	private List<NetworkItem> items;

	public NetworkItemAdapter(Context context, List<NetworkItem> items) {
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
		// Position is the id, so ids shift whenever the list is reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkItem item = items.get(position);
		// Recycled rows skip inflation; the text and image are rebound below on every call.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout root's own layout attributes are not
			// applied.
			convertView = inflater.inflate(R.layout.itemlist_gamekhac, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.itemlist_gamekhac_tv_name);
		tv.setText(item.getName());

		final ImageView iv = (ImageView) convertView
				.findViewById(R.id.itemlist_gamekhac_image);
		final String urlLink = item.getUrl();
		iv.setTag(urlLink);

		// The fetch and decode run on each bind, off the UI thread; the bitmap is set only if the
		// row still shows this url. On either exception the image is not set, so a recycled row
		// keeps its earlier bitmap.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(urlLink);
					InputStream stream = url.openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(stream);
					stream.close();
					iv.post(new Runnable() {
						@Override
						public void run() {
							if (urlLink.equals(iv.getTag())) {
								iv.setImageBitmap(bitmap);
							}
						}
					});
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return convertView;
	}

}
