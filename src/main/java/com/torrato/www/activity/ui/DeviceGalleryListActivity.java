/*
 * Lists the device's photo directories and hands one of them to PickGalleryActivity for the actual
 * selection. MediaStoreHelper supplies the directories. When any exist, the first is opened at
 * once and the list is still filled, so leaving the picker shows every directory. A RESULT_OK from
 * the picker becomes this screen's own result and closes it, while a local
 * ACTION_CANCEL_PICK_PHOTO broadcast closes it without one. The max_select_count received at
 * launch is forwarded to every picker launch.
 */
package com.torrato.www.activity.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.MyImageView;
import com.torrato.www.entry.PhotoDirectory;
import com.torrato.www.imageloader.LocalImageLoader;
import com.torrato.www.utils.MediaStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class DeviceGalleryListActivity extends MActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	public static final String ACTION_CANCEL_PICK_PHOTO = "action_cancel_pick_photo";
	private static final int REQUEST_PICK_PHOTO_FROM_GALLERY = 100;

	private ListView listView = null;

	private GalleryListAdapter adapter = null;

	private int maxSelectCount = 1;

	private CancelPickPhotoReceiver cancelPickPhotoReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Falls back to the field's initial 1 when the launching intent carries no
		// max_select_count extra; it is read before super.onCreate so it is already set during
		// base-class setup.
		maxSelectCount = getIntent().getIntExtra("max_select_count",
				maxSelectCount);

		super.onCreate(savedInstanceState);
		hideTitleView();
		hideBottomView();

		MediaStoreHelper.getPhotoDirs(this, new Bundle(),
				new MediaStoreHelper.PhotosResultCallback() {
					@Override
					public void onResultCallback(
							List<PhotoDirectory> dirs) {
						// A null or empty result opens no picker; setDatas below also ignores
						// null, so the list keeps whatever it held.
						if (dirs != null && dirs.size() > 0) {
							// 直接进入到图片展示的页面
							startPickPhoto(dirs.get(0));
						}
						// The adapter is created in getCenterView, so this callback relies on that
						// having run first.
						adapter.setDatas(dirs);
					}
				});

		// Registered only with LocalBroadcastManager, so only broadcasts sent within this app
		// process reach it; the matching unregister is in onDestroy.
		cancelPickPhotoReceiver = new CancelPickPhotoReceiver();
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(cancelPickPhotoReceiver,
						new IntentFilter(ACTION_CANCEL_PICK_PHOTO));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_PICK_PHOTO_FROM_GALLERY:
				// Any other result code leaves this screen open on the directory list so another
				// directory can be chosen.
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK, data);
					back();
				}
				break;
		}
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View view = inflater.inflate(R.layout.device_gallery_list_layout, null);
		view.findViewById(R.id.design_menu_item_action_area).setOnClickListener(this);
		adapter = new GalleryListAdapter();
		listView = (ListView) view.findViewById(R.id.scroll_to_top);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	private class GalleryListAdapter extends BaseAdapter {
		private List<PhotoDirectory> datas;

		public GalleryListAdapter() {
			datas = new ArrayList<PhotoDirectory>();
		}

		/**
		 * Copies the entries into the adapter's own list, so later changes to the passed list do
		 * not reach the view until setDatas is called again.
		 */
		public void setDatas(List<PhotoDirectory> datas) {
			if (datas != null) {
				this.datas.clear();
				this.datas.addAll(datas);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and then reused; the ViewHolder stored as the tag saves
			// repeated findViewById calls on recycled rows.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.search_empty, parent, false);
				holder = new ViewHolder();
				holder.imageView = (MyImageView) convertView.findViewById(R.id.divider);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoDirectory item = (PhotoDirectory) getItem(position);
			// Shows the name with the photo count, e.g. a directory named Camera holding 12 photos
			// reads "Camera (12)".
			holder.title.setText(item.getName() + " (" + item.getPhotos().size() + ")");
			// The cover thumbnail is requested at 70 dp in both dimensions, converted to pixels
			// for this device.
			int dimension = DeviceParameter.dip2px(getApplication(), 70);
			LocalImageLoader.loadImage(item.getCoverPath(), holder.imageView, dimension, dimension);
			return convertView;
		}
	}

	static class ViewHolder {
		MyImageView imageView;
		TextView title;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		PhotoDirectory item = (PhotoDirectory) parent.getAdapter().getItem(
				position);
		startPickPhoto(item);
	}

	private void startPickPhoto(PhotoDirectory dir) {
		Intent intent = new Intent(this, PickGalleryActivity.class);
		intent.putExtra("photo_dir", dir);
		intent.putExtra("max_select_count", maxSelectCount);
		// The picker's answer comes back to onActivityResult under this request code.
		startActivityForResult(intent, REQUEST_PICK_PHOTO_FROM_GALLERY);
	}

	private class CancelPickPhotoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast arriving while the activity is already closing is ignored rather than
			// triggering back() again.
			if (isFinishing()) {
				return;
			}

			if (intent.getAction().equals(ACTION_CANCEL_PICK_PHOTO)) {
				back();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// This is null only if onCreate never reached registration; unregistering before
		// super.onDestroy keeps the receiver from outliving the activity.
		if (cancelPickPhotoReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					cancelPickPhotoReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.design_menu_item_action_area:
				back();
				break;
		}
	}
}
