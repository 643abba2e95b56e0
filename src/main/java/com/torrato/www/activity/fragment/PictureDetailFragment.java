/*
 * Shows one image in a pager page: a WebImageView loads the URL from the arguments and fills a
 * root layout chosen for day or night mode. The host activity must implement
 * WebImageViewTouchListener, which receives the image's touches. onAppear reloads the image when
 * the page becomes visible, and onDestroyView frees it.
 */
package com.torrato.www.activity.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.PictureAppearListener;
import com.torrato.www.activity.widget.WebImageView;
import com.torrato.www.base.App;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.utils.MLog;

public class PictureDetailFragment extends BaseFragment implements PictureAppearListener,WebImageView.LoadListener {
    public static final String ARGUMENT_IMAGE_URL = "image_url";
    private WebImageView webImageView;
    private WebImageView.WebImageViewTouchListener listener;
    private int position;
    /*****************************************/
    private RelativeLayout view;
    private Activity activity;
    private LayoutInflater inflate;

    /**
     * True from onCreateView until onDestroyView, so callers can tell whether the image view
     * exists.
     */
    private boolean isCreated;// 页面是否已生成
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;

        // Fails fast with a readable message if the host activity lacks the touch listener.
        try {
            listener = (WebImageView.WebImageViewTouchListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WebImageViewTouchListener");
        }
    }
    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreated = true;
        inflate = LayoutInflater.from(activity);
        // Night mode inflates a different root layout and gives the image a night background
        // colour.
        if(StyleManager.getInstance().isNightMode()){
            view = (RelativeLayout) inflate.inflate(R.layout.layout_video_frame, null);
        }else {
            view = (RelativeLayout) inflate.inflate(R.layout.layout_redpacket_game, null);
        }
        webImageView = new WebImageView(activity, getArguments().getString(ARGUMENT_IMAGE_URL),listener);
        if(StyleManager.getInstance().isNightMode()){
            webImageView.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_user_info_text));
        }
        webImageView.loadImage();
        view.addView(webImageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The "pos" argument is used only in log messages.
        position = getArguments().getInt("pos");
        webImageView.setLoadListener(this);
        return view;
    }

    @Override
    public void onAppear() {
        MLog.i("fragment onFling position="+position);
        webImageView.loadImage();
    }



    @Override
    public void onSuccess(Bitmap bm) {

    }

    @Override
    public void onFail(String url) {
        MLog.i("onFail  url="+url);
    }

    @Override
    public void onLoading(int percent) {

    }
    @Override
    public void getData() {

    }

    @Override
    public void onDestroyView() {
        MLog.i("destroy fragment position="+position);
        // Releases the image's resources and drops the reference, which lets the view be recreated
        // on the next onCreateView.
        if(webImageView!= null){
            webImageView.releaseResource();
            webImageView = null;
        }
        isCreated = false;
        super.onDestroyView();
    }
    @Override
    public void OnStyleChange() {
    }

}
