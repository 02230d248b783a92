/*
 * Lets the user pick exactly photoCount images, a count set by ChooseTypeActivity, and passes
 * their paths on to MainPhotoArtActivity. onCreate shows an AdMob banner, then scanFolders walks
 * external storage and a second card path and adds a FolderItem for each top-level folder holding
 * a png, gif, jpg or jpeg file directly or one level down. Tapping a folder hides the folder list,
 * and loadImages queries MediaStore for images whose path contains that folder, filling the grid
 * through ImageGridAdapter. Tapping a grid cell adds a small thumbnail to the horizontal strip,
 * tapping a strip item removes it, and Next copies the chosen paths into the static
 * imageSelectedList and starts the next screen.
 */
package com.am.photoeffects;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.am.PhotoMultiSelect.BaseActivity;
import com.am.chooser.FolderAdapter;
import com.am.chooser.FolderItem;
import com.am.chooser.HorizonImageAdapter;
import com.am.chooser.ThumbnailItem;
import com.am.listviewhorizontal.HorizontalListView;
import com.am.util.ImageUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsmobile.photoeffects.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ChooseImageActivity extends BaseActivity {

	/**
	 * Primary external storage root, the first root onCreate scans.
	 */
	final File EXTERNAL = Environment.getExternalStorageDirectory();
	/**
	 * Second scan root; when it can't be listed, scanFolders adds nothing for it.
	 */
	final File SDCARD2 = new File("mnt/sdcard2");
	GridView imageGrid;
	ListView folderList;
	HorizontalListView horizontalList;
	List<FolderItem> folders;
	TextView titleText;
	/**
	 * Scratch state of scanFolders: the entries of the child folder being checked, and that
	 * folder's path, from which its display name is cut.
	 */
	File[] ListOfFiles;
	String pathName;
	FolderAdapter thumbNailAdapter;
	ArrayAdapter<FolderItem> itemNameAdapt;

	/**
	 * Photos chosen so far, in tap order; selectImage caps it at ChooseTypeActivity.photoCount and
	 * the strip adapter displays it.
	 */
	List<ThumbnailItem> photoChooseds;
	Bitmap loadedBitmap;
	HorizonImageAdapter photoAdapter;
	boolean pending = false;

	private ImageGridAdapter imageAdapter;
	private DisplayImageOptions imageOptions;
	/**
	 * Paths from the last loadImages query, newest first; getCount, getView and the grid click
	 * handler all index it by the same position.
	 */
	private ArrayList<String> imagePathList;
	/**
	 * Static, so another screen can read it; loadImages recreates it, and Next can only pass its
	 * count check after images were picked from a loaded grid, so the list exists by then.
	 */
	public static ArrayList<String> imageSelectedList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// requestWindowFeature must run before setContentView, which is why this height check (320
		// px or less) comes first in onCreate.
		int height = display.getHeight();
		if (height <= 320) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.activity_choose_image);
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adViewArea);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(this.getString(R.string.ADMOBID));
		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adContainer.addView(adView);
		// For showing ad
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
 .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
				.build();
		adView.loadAd(adRequest);

		adContainer.setGravity(Gravity.CENTER);
		adContainer.bringToFront();
		// Cau hinh cho Horizontal List
		horizontalList = (HorizontalListView) findViewById(R.id.choose_image_lv_horizon);
		titleText = (TextView) findViewById(R.id.choose_image_tv_chonSoImage);
		// photoCount was set by the frame button tapped in ChooseTypeActivity just before this
		// screen opened, for example 3 gives "Select 3 Photos".
		titleText.setText("Select " + ChooseTypeActivity.photoCount + " Photos");

		// loadFolders must run before the scans: it creates the folders list and finds folderList,
		// both of which scanFolders uses.
		loadFolders();
		scanFolders(EXTERNAL);
		// EXTERNAL folders are appended before SDCARD2 folders, which fixes the order of rows in
		// the folder list.
		scanFolders(SDCARD2);

		photoChooseds = new ArrayList<ThumbnailItem>();
		photoAdapter = new HorizonImageAdapter(this, photoChooseds);
		horizontalList.setAdapter(photoAdapter);
		horizontalList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping a thumbnail in the strip unselects it; position is its index in
				// photoChooseds, which frees a slot for selectImage.
				photoChooseds.remove(position);
				photoAdapter.notifyDataSetChanged();
			}
		});
	}

	/*
	 * @Documentation: init ImageLoader, GridView and the folder ListView
	 */
	public void loadFolders() {
		// imageLoader is inherited from BaseActivity; it is set up with the default configuration
		// before the grid adapter uses it to show thumbnails.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		imageGrid = (GridView) findViewById(R.id.chooseImageGrid);
		folderList = (ListView) findViewById(R.id.chooseImage_LvFolder);
		folders = new ArrayList<FolderItem>();
		// scanFolders appends to folders after this adapter is attached, all within onCreate.
		thumbNailAdapter = new FolderAdapter(this, folders);
		folderList.setAdapter(thumbNailAdapter);
	}

	@SuppressLint("DefaultLocale")
	/*
	 * @Documentation: -> scan all imageExternal has folders
	 */
	public void scanFolders(File parent) {
		folderList.setVisibility(View.VISIBLE);
		// listFiles returns null when parent can't be read; the length access then throws, and the
		// outer catch ends the scan with no folders added for this root.
		final File[] listFile = parent.listFiles();
		Boolean containsImages = false;
		String fileAdd = "";

		try {
			for (int i = 0; i < listFile.length; i++) {
				// For a plain file this is null, so the for-each below throws and the inner catch
				// skips that entry.
				ListOfFiles = listFile[i].listFiles();
				pathName = listFile[i].toString();
				try {
					for (File file : ListOfFiles) {
						fileAdd = file.toString();
						// Takes the text after the last dot, lowercased; a name with no dot yields
						// the whole path, which matches no extension. Example: /x/Cam/IMG.JPG
						// gives jpg.
						String extension = fileAdd.substring(fileAdd.lastIndexOf('.') + 1).toLowerCase();
						// A direct hit ends the loop with fileAdd holding this image's path.
						if (extension.equals("png") || extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg")) {
							containsImages = true;
							break;
						}

						try {
							// Looks one level deeper; for a plain file listFiles returns null, the
							// for-each throws, and the catch moves on to the next entry.
							File directory = new File(fileAdd);
							if (directory != null) {
								for (File f : directory.listFiles()) {
									fileAdd = f.toString();
									extension = fileAdd.substring(fileAdd.lastIndexOf('.') + 1).toLowerCase();
									if (extension.equals("png") || extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg")) {
										containsImages = true;
										break;
									}
								}
							}
						} catch (Exception e) {
							// not a directory
						}
						if (containsImages) {
							// Found one level down: stops scanning this child too, so fileAdd
							// stays that image.
							break;
						}
					}

					if (containsImages) {
						String reversePath = "";
						String correctPath = "";

						/* xác định tên của Folder */
						for (int index = 1; index < pathName.length(); index++) {
							if (Character.toString(pathName.charAt(pathName.length() - index)).equals("/")) {
								break;
							}
							reversePath += Character.toString(pathName.charAt(pathName.length() - index));
						}

						/* Tạo tên cho Folder */
						for (int index = 1; index <= reversePath.length(); index++) {
							correctPath += Character.toString(reversePath.charAt(reversePath.length() - index));
						}

						// The item stores the path of an image found in the folder, not the folder
						// path; the click handler recovers a folder with getParent, which gives
						// the subfolder when the image was found one level down.
						FolderItem folderProperty = new FolderItem(fileAdd, correctPath);
						folders.add(folderProperty);
						// Reset so the next child starts with the flag cleared.
						containsImages = false;

						// Rebuilt for each folder found, always over the same folders list, so its
						// positions match folderList's rows.
						itemNameAdapt = new ArrayAdapter<FolderItem>(this, R.layout.itemlist_folder_image, folders);

						// Registered again for each folder found; only the last listener stays,
						// and it serves every row because it reads the current list by position.
						folderList.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								String path = itemNameAdapt.getItem(position).getPath();
								folderList.setVisibility(View.GONE);
								loadImages(new File(path).getParent());
							}
						});

					}
				} catch (Exception e) {
					e.toString();
					// An error in one child resets the flag, and the scan goes on with the next
					// child.
					containsImages = false;
				}
			}
		} catch (Exception e) {
			e.toString();
		}

	}

	/*
	 * @Documentation: Có Folder được chọn -> bind image to GridView to view
	 */
	public void loadImages(String folderPath) {
		try {
			imageGrid.setVisibility(View.VISIBLE);
			final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
			// Newest first by DATE_ADDED. The query below matches DATA with LIKE %folderPath%, so
			// images in subfolders of the folder match as well.
			final String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";

			// Stores all the images from the gallery in Cursor
			Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Images.Media.DATA + " like ? ",
					new String[] { "%" + folderPath + "%" }, orderBy);

			this.imagePathList = new ArrayList<String>();
			// A fresh static list each time a folder is opened; it is filled only when Next is
			// pressed.
			imageSelectedList = new ArrayList<String>();

			// Copies every row's DATA path in cursor order, so the grid shows the newest images
			// first.
			for (int i = 0; i < imagecursor.getCount(); i++) {
				imagecursor.moveToPosition(i);
				int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
				imagePathList.add(imagecursor.getString(dataColumnIndex));

			}

			// Set up options for ImageLoader
			this.imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.stub_image150).cacheInMemory().cacheOnDisc().build();
			// imageOptions is set just before, and getView uses it for every cell.
			this.imageAdapter = new ImageGridAdapter(this, imagePathList);
			imageGrid.setAdapter(imageAdapter);
			imageGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid positions index imagePathList directly, so the tapped cell's file path
					// goes to selectImage.
					final String imagePaths = imagePathList.get(position).toString();
					selectImage(imagePaths);
				}
			});

		} catch (Exception e) {
			e.toString();
		}
	}

	/*
	 * @Documentation: select image, decode image with new sample + scale
	 */
	public void selectImage(String path) {
		try {
			// Decodes a small thumbnail through decodeScaledBitmap with a 50 px target; the full
			// path is kept beside it so Next can pass it on.
			loadedBitmap = decodeScaledBitmap(path, 50);
			ThumbnailItem hienThi = new ThumbnailItem(loadedBitmap, path);

			// Adds only while fewer than photoCount are chosen; nothing checks for duplicates, so
			// tapping one image twice adds it twice.
			if (photoChooseds.size() < ChooseTypeActivity.photoCount) {
				photoChooseds.add(hienThi);
				photoAdapter.notifyDataSetChanged();
			} else {
				ImageUtils.showCenteredToast(this, "Select " + ChooseTypeActivity.photoCount + " Photo");
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Two passes over the file: the first, with inJustDecodeBounds, only reads the image size into
	 * options; inSampleSize is then chosen from that size and the second pass decodes the
	 * downsampled pixels.
	 */
	public Bitmap decodeScaledBitmap(String filePath, int PXsquare) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, PXsquare, PXsquare);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Rounds each side's ratio to the request and takes the smaller, so neither side drops far
	 * below the request. Example: 4000x3000 at 50x50 gives a width ratio of 80 and a height ratio
	 * of 60, so 60; an image no larger than the request gets 1. The decoder rounds this value down
	 * to a power of two.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// Khi nhấn vào nút Next
	public void ChooseImageNextClick(View v) {

		// Next needs exactly photoCount images; selectImage never lets the list grow past that, so
		// the else branch sees exactly photoCount.
		if (photoChooseds.size() < ChooseTypeActivity.photoCount) {
			ImageUtils.showCenteredToast(this, "Select " + ChooseTypeActivity.photoCount + " Photo");
		} else {
			// Cleared and refilled so it holds only the strip's paths, in the order they were
			// chosen.
			imageSelectedList.clear();
			for (int i = 0; i < photoChooseds.size(); i++) {
				imageSelectedList.add(photoChooseds.get(i).getPath());
			}
			Intent i = new Intent(ChooseImageActivity.this, MainPhotoArtActivity.class);
			// nap danh sach ra ngoai
			i.putStringArrayListExtra("ArrayImageChoosed", imageSelectedList);
			startActivity(i);
			// finish takes the chooser off the back stack, so Back from the next screen does not
			// return here.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps from the image grid to the folder list first; only from the folder list does
		// it close the screen.
		if (imageGrid.getVisibility() == View.VISIBLE) {
			imageGrid.setVisibility(View.GONE);
			folderList.setVisibility(View.VISIBLE);
		} else {
			super.finish();
		}
	}

	public void ChooseImageBackClick(View v) {
		// Same two-step back as onBackPressed, for the on-screen back button.
		if (imageGrid.getVisibility() == View.VISIBLE) {
			imageGrid.setVisibility(View.GONE);
			folderList.setVisibility(View.VISIBLE);
		} else {
			super.finish();
		}

	}

	/**
	 * Grid adapter that loads each path's thumbnail through the inherited imageLoader and reuses
	 * recycled cells through convertView.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		Context context;
		LayoutInflater inflater;
		SparseBooleanArray checkedStates;
		ArrayList<String> imagePathListx = new ArrayList<String>();

		/**
		 * Stores, under a button's Integer tag, whether that button is checked.
		 */
		OnCheckedChangeListener checkListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkedStates.put((Integer) buttonView.getTag(), isChecked);
			}
		};

		public ImageGridAdapter(Context context, ArrayList<String> imagePaths) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.checkedStates = new SparseBooleanArray();
			this.imagePathListx = imagePaths;
		}

		@Override
		public int getCount() {
			// Counts the activity's imagePathList, the same list getView reads by position.
			return imagePathList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the click handler reads paths from imagePathList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View imageView = convertView;
			// Inflates a cell only when there is no recycled view to reuse.
			if (imageView == null) {
				imageView = inflater.inflate(R.layout.item_gridview_choose_image, null);
			}

			ImageView imageHolder = (ImageView) imageView.findViewById(R.id.imageView1);

			try {
				imageLoader.displayImage("file://" + imagePathList.get(position), imageHolder, imageOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});
			} catch (Exception e) {
				e.toString();
			}
			return imageView;
		}
	}
}
