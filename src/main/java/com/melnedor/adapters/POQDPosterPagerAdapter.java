/*
 * Shows posters in a pager that can be swiped on without end: getCount reports Integer.MAX_VALUE
 * whenever there is a poster, and instantiateItem maps each page to a poster by position modulo
 * count. Each page is a new ImageView, loaded through the given ImageLoader or through the shared
 * FinalBitmap. Each page also gets a click listener that carries that poster's index, link, title
 * and image. posterImage, posterLink and textTitleSet must each hold at least count entries.
 */
package com.melnedor.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewpagerSetOnClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qdxwView.autoscrollviewpager.WalkCloudsViewPager;

import java.util.List;

/**
 * 海报翻页：页数不封顶，第position页显示第position % count张海报，所以可以一直往后翻。
 * 点海报打开它的链接。
 */
public class POQDPosterPagerAdapter extends PagerAdapter {

	private Context context;
	private List<String> posterImage;
	private List<String> posterLink;
	private int count;
	private ImageLoader imageLoader;
	private String[] textTitleSet;

	public POQDPosterPagerAdapter(Context context, List<String> posterImage,
			List<String> posterLink, int count, ImageLoader imageLoader, String[] textTitleSet) {
		this.context = context;
		this.posterImage = posterImage;
		this.posterLink = posterLink;
		this.count = count;
		this.imageLoader = imageLoader;
		this.textTitleSet = textTitleSet;
	}

	@Override
	public int getCount() {
		// With count 0 the pager has no pages, so instantiateItem never computes a modulo by zero.
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with count 3, page 7 gives index 1, so it shows the second poster again.
		int index = position % count;
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// 没有交入ImageLoader时用共用的FinalBitmap取图
		if (imageLoader != null) {
			imageLoader.displayImage(posterImage.get(index), imageView);
		} else {
			POQDConstant.finalBitmap.display(imageView, posterImage.get(index));
		}
		// The cast requires the container to be a WalkCloudsViewPager.
		imageView.setOnClickListener(new POQDViewpagerSetOnClickListener(index,
				(WalkCloudsViewPager) container, posterLink.get(index), textTitleSet[index],
				posterImage.get(index), context, 0));
		container.addView(imageView);
		// The page object is the view itself, which isViewFromObject matches by identity and
		// destroyItem removes.
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
