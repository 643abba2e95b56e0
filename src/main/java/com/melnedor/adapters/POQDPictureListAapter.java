/*
 * Binds picture posts from a shared POQDPicsInterfaceModel into list rows, reusing the holder and
 * context fields inherited from POQDLocalListAdapter. getView inflates a row and caches its views
 * in a holder once, then picks one of two layouts for each post. When the post's pics string is
 * non-empty, it shows up to three thumbnails loaded through POQDConstant.finalBitmap plus the link
 * text; otherwise it shows a single small image. The title and the post_tuji label are filled in
 * either layout.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.models.POQDPictureModel;
import com.torrato.www.activity.R;

public class POQDPictureListAapter extends POQDLocalListAdapter {

	/**
	 * Public so callers can read or replace the data. getCount and getView both dereference it, so
	 * it must be set before the list asks for rows; only the two-argument constructor sets it.
	 */
	public POQDPicsInterfaceModel mPicsInterfaceModel;

	
	public POQDPicsInterfaceModel getPOQDPicsInterfaceModel() {
		return mPicsInterfaceModel;
	}

	public POQDPictureListAapter(Context context) {
		super(context);
	}

	public POQDPictureListAapter(Context context,
			POQDPicsInterfaceModel picModel) {
		super(context);
		this.context = context;
		this.mPicsInterfaceModel = picModel;
	}

	@Override
	public int getCount() {
		return mPicsInterfaceModel.getData().size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_pic_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);

			// Every lookup except the post_tuji label is scoped to the listview_pic_item_id child,
			// so these ids are resolved inside that sub-layout rather than across the whole row.
			holder.listview_local_pic_item_title = (TextView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_threepic_item_pic_item_title);

			holder.listview_pic_item_left = (ImageView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_threepic_item_pic_left);

			holder.listview_local_pic_item_imageView = (ImageView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_threepic_item_pic_item_img);
			holder.listview_pic_item_middle = (ImageView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_pic_item_middle);

			holder.listview_pic_item_right = (ImageView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_pic_item_right);

			holder.listview_local_item_urlLink = (TextView) (convertView
					.findViewById(R.id.listview_pic_item_id))
					.findViewById(R.id.listview_threepic_item_pic_item_urlLink);

			holder.listview_live_item_id = (TextView) convertView
					.findViewById(R.id.listview_pic_item_record_post_tuji);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A non-empty pics string selects the multi-thumbnail layout; an empty one falls through
		// to the single-image branch below.
		if (!((POQDPictureModel) mPicsInterfaceModel.getData().get(position)).getPics().equals("")) {

			holder.listview_local_pic_item_imageView.setVisibility(View.GONE);
			holder.listview_pic_item_left.setVisibility(View.VISIBLE);

			// The bar is escaped because split takes a regex, where a bare | would match the empty
			// string and split between characters. Example: "a.jpg|b.jpg" gives two entries, so
			// the middle view is shown and the right one is hidden.
			String imgs[] = ((POQDPictureModel) mPicsInterfaceModel.getData().get(position))
					.getPics().split("\\|");
			// Visibility follows the entry count on every bind, since a recycled row may still
			// show the thumbnails of a longer earlier post.
			holder.listview_pic_item_middle.setVisibility(imgs.length > 1 ? View.VISIBLE : View.GONE);
			holder.listview_pic_item_right.setVisibility(imgs.length > 2 ? View.VISIBLE : View.GONE);
			// Errors thrown while displaying, and missing urls, are swallowed, so the title and link
			// below are still set.
			try {
				POQDConstant.finalBitmap.display(holder.listview_pic_item_left,
						imgs[0]);
				POQDConstant.finalBitmap.display(
						holder.listview_pic_item_middle, imgs[1]);
				POQDConstant.finalBitmap.display(
						holder.listview_pic_item_right, imgs[2]);
			} catch (Error e) {

			} catch (ArrayIndexOutOfBoundsException e) {

			}

			holder.listview_local_pic_item_title.setText(((POQDPictureModel) mPicsInterfaceModel
					.getData().get(position)).getPost_title());

			holder.listview_local_item_urlLink.setText(((POQDPictureModel) mPicsInterfaceModel
					.getData().get(position)).getPost_link());

		} else {

			// All three thumbnails are hidden and the single image is shown, undoing whatever a
			// recycled row from the other branch left visible.
			holder.listview_pic_item_left.setVisibility(View.GONE);
			holder.listview_pic_item_middle.setVisibility(View.GONE);
			holder.listview_pic_item_right.setVisibility(View.GONE);
			holder.listview_local_pic_item_imageView.setVisibility(View.VISIBLE);

			POQDConstant.finalBitmap.display(
					holder.listview_local_pic_item_imageView,
					((POQDPictureModel) mPicsInterfaceModel.getData().get(position))
							.getItem_small_pic());

			holder.listview_local_pic_item_title.setText(((POQDPictureModel) mPicsInterfaceModel
					.getData().get(position)).getPost_title());

		}

		// Set outside both branches so that every row gets its own label, whichever layout it
		// uses.
		holder.listview_live_item_id.setText(((POQDPictureModel) mPicsInterfaceModel.getData()
				.get(position)).getPost_tuji());

		return convertView;

	}
}
