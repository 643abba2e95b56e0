/*
 * Binds news items from a POQDPicsInterfaceModel to reusable rows that take one of three layouts.
 * Hidden TextViews hold each row's link, image address, id, topic, album and type marker, so the
 * click handler can read them off the row. Each getView reuses or builds a ViewHolder, sets texts
 * and the read colour, then picks the layout. pics wins over an album, and either wins over the
 * plain left-image row. Subclasses only pass their model and inherit all of this.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDPicsInterfaceModel;
import com.melnedor.models.POQDPictureModel;
import com.melnedor.utils.POQDPreferencesMethod;
import com.torrato.www.activity.R;

/**
 * 资讯列表适配器。每行是一条资讯：有pics("a|b|c")时显示三张小图，有图集(post_tuji)时显示一张大图，
 * 否则显示左图右文。不显示的TextView记下点击时要用的链接、编号和类型：
 * 直播条目的类型标记是两个空格，专题是三个空格(见POQDListViewSetOnItemClickListener)。
 */
public class POQDLocalListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * The holder is reassigned on each getView to the current row's holder. It is only valid
	 * during that call, not as a per-row reference.
	 */
	protected ViewHolder holder;
	private POQDPicsInterfaceModel picsInterfaceModel;

	/**
	 * Without a model, getCount returns 0 and the list shows nothing.
	 */
	public POQDLocalListAdapter(Context context) {
		this.context = context;
	}

	public POQDLocalListAdapter(Context context, POQDPicsInterfaceModel picsInterfaceModel) {
		this.context = context;
		this.picsInterfaceModel = picsInterfaceModel;
	}

	/** 列表的数据，加载下一页时往它的data里追加 */
	public POQDPicsInterfaceModel getPOQDPicsInterfaceModel() {
		return picsInterfaceModel;
	}

	@Override
	public int getCount() {
		// A missing model or data list counts as empty, so the adapter can be attached before the
		// first page loads.
		if (picsInterfaceModel == null || picsInterfaceModel.getData() == null) {
			return 0;
		}
		return picsInterfaceModel.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return picsInterfaceModel.getData().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_local_item, null);
			// Views are looked up once per inflated row and kept in its tag. Recycled rows skip
			// all findViewById calls.
			holder = new ViewHolder();
			holder.listview_local_item_img = (ImageView) convertView.findViewById(R.id.listview_local_item_img);
			holder.listview_local_item_title = (TextView) convertView.findViewById(R.id.listview_local_item_title);
			holder.listview_local_item_desc_title = (TextView) convertView.findViewById(R.id.listview_local_item_desc_title);
			holder.listview_local_pic_item = convertView.findViewById(R.id.listview_local_pic_item);
			holder.listview_local_pic_item_title = (TextView) convertView.findViewById(R.id.listview_threepic_item_pic_item_title);
			holder.listview_pic_item_left = (ImageView) convertView.findViewById(R.id.listview_threepic_item_pic_left);
			holder.listview_pic_item_middle = (ImageView) convertView.findViewById(R.id.listview_pic_item_middle);
			holder.listview_pic_item_right = (ImageView) convertView.findViewById(R.id.listview_pic_item_right);
			holder.listview_local_pic_item_imageView = (ImageView) convertView.findViewById(R.id.listview_threepic_item_pic_item_img);
			holder.listview_local_item_urlLink = (TextView) convertView.findViewById(R.id.listview_local_item_urlLink);
			holder.listview_local_item_img_url = (TextView) convertView.findViewById(R.id.listview_local_item_img_url);
			holder.listview_local_item_news_type = (TextView) convertView.findViewById(R.id.listview_local_item_news_type);
			holder.listview_live_item_id = (TextView) convertView.findViewById(R.id.listview_live_item_id);
			holder.listview_local_item_zhuanti = (TextView) convertView.findViewById(R.id.listview_local_item_zhuanti);
			holder.listview_pic_item_record_post_tuji = (TextView) convertView.findViewById(R.id.listview_pic_item_record_post_tuji);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The cast assumes every data entry is a POQDPictureModel; getItem itself returns a plain
		// Object.
		POQDPictureModel model = (POQDPictureModel) getItem(position);
		// Null fields are turned into empty strings, so the length checks below treat absent and
		// empty the same way.
		String pics = text(model.getPics());
		String tuji = text(model.getPost_tuji());
		String zhibo = text(model.getPost_zhibo());
		String zhuti = text(model.getPost_zhuti());

		holder.listview_local_item_title.setText(model.getPost_title());
		holder.listview_local_item_desc_title.setText(model.getPost_content());
		holder.listview_local_item_urlLink.setText(model.getPost_link());
		holder.listview_local_item_img_url.setText(model.getItem_small_pic());
		holder.listview_local_item_zhuanti.setText(zhuti);
		holder.listview_pic_item_record_post_tuji.setText(tuji);
		// 直播条目的编号是直播栏目，其余是资讯编号
		holder.listview_live_item_id.setText(zhibo.length() > 0 ? zhibo : text(model.getPost_id()));
		// A live entry takes precedence. An item with both post_zhibo and post_zhuti is marked as
		// live with two spaces and its id field holds the live column.
		if (zhibo.length() > 0) {
			holder.listview_local_item_news_type.setText("  ");
		} else if (zhuti.length() > 0) {
			holder.listview_local_item_news_type.setText("   ");
		} else {
			holder.listview_local_item_news_type.setText("");
		}
		// 读过的资讯标题显示为灰色
		boolean readed = model.isReaded()
				|| POQDPreferencesMethod.isReadedNew(context, text(model.getPost_id()).trim());
		holder.listview_local_item_title.setTextColor(readed ? Color.GRAY : Color.parseColor("#333333"));

		// 行会被复用，所以每种情况都把全部图片区的可见性重新设一遍
		if (pics.length() > 0 || tuji.length() > 0) {
			holder.listview_local_item_img.setVisibility(View.GONE);
			holder.listview_local_item_title.setVisibility(View.GONE);
			holder.listview_local_item_desc_title.setVisibility(View.GONE);
			holder.listview_local_pic_item.setVisibility(View.VISIBLE);
			holder.listview_local_pic_item_title.setText(model.getPost_title());
			if (pics.length() > 0) {
				// The split drops trailing empty parts. "a|b|c" fills all three images, "a|b" or
				// "a|b|" hides the right one, and any parts after the third are ignored.
				String[] imgs = pics.split("\\|");
				holder.listview_local_pic_item_imageView.setVisibility(View.GONE);
				ImageView[] views = { holder.listview_pic_item_left, holder.listview_pic_item_middle,
						holder.listview_pic_item_right };
				for (int i = 0; i < views.length; i++) {
					views[i].setVisibility(i < imgs.length ? View.VISIBLE : View.GONE);
					if (i < imgs.length) {
						POQDConstant.finalBitmap.display(views[i], imgs[i]);
					}
				}
			} else {
				// An album without pics shows the single large image from item_small_pic and hides
				// the three small ones left over from an earlier bind.
				holder.listview_pic_item_left.setVisibility(View.GONE);
				holder.listview_pic_item_middle.setVisibility(View.GONE);
				holder.listview_pic_item_right.setVisibility(View.GONE);
				holder.listview_local_pic_item_imageView.setVisibility(View.VISIBLE);
				POQDConstant.finalBitmap.display(holder.listview_local_pic_item_imageView, model.getItem_small_pic());
			}
		} else {
			holder.listview_local_pic_item.setVisibility(View.GONE);
			holder.listview_pic_item_left.setVisibility(View.GONE);
			holder.listview_local_pic_item_imageView.setVisibility(View.GONE);
			holder.listview_local_item_title.setVisibility(View.VISIBLE);
			holder.listview_local_item_desc_title.setVisibility(View.VISIBLE);
			String img = text(model.getItem_small_pic());
			// A plain item without a small picture hides the left image, so the text takes the
			// full row width.
			if (img.length() > 0) {
				holder.listview_local_item_img.setVisibility(View.VISIBLE);
				POQDConstant.finalBitmap.display(holder.listview_local_item_img, img);
			} else {
				holder.listview_local_item_img.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Maps null to an empty string, so values set on TextViews and compared by length are never
	 * null.
	 */
	private static String text(String value) {
		return value == null ? "" : value;
	}
}
