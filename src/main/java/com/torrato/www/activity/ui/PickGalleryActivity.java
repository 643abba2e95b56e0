/*
 * Shows the photos of one directory in a grid and lets the user tick up to a limit, then hands the
 * ticked photos back to the caller as the activity result. The directory and the limit arrive as
 * intent extras. The centre view built during super.onCreate creates the adapter and counter
 * label, which onCreate then fills. Each grid tap toggles a photo in the adapter's selection list
 * and refreshes the "n/max" counter. Cancel also sends a local broadcast so other listeners know
 * the pick was abandoned.
 */
package com.torrato.www.activity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.HeaderGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.Photo;
import com.torrato.www.entry.PhotoDirectory;
import com.torrato.www.imageloader.LocalImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PickGalleryActivity extends MActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private HeaderGridView gridView = null;
    private PickPhotoAdapter adapter = null;
    private TextView selectCount = null;
    private PhotoDirectory currentPhotoDir = null;

    /**
     * Upper bound on selected photos, read from the "max_select_count" extra and defaulting to 1;
     * it is also used as the denominator of the counter text.
     */
    private int maxSelectCount = 1;

    @Override
    protected void next() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate so that a missing directory can end the
        // activity before any data is bound.
        currentPhotoDir = (PhotoDirectory) getIntent().getSerializableExtra("photo_dir");
        maxSelectCount = getIntent().getIntExtra("max_select_count", 1);

        // 图片目录不能少
        if (currentPhotoDir == null) {
            // super.onCreate still runs before finish() so the activity lifecycle is satisfied
            // even though nothing gets shown.
            super.onCreate(savedInstanceState);
            finish();
        }
        else {
            super.onCreate(savedInstanceState);
            hideTitleView();
            hideBottomView();

            // adapter and selectCount are assigned only in getCenterView, so these lines depend on
            // super.onCreate having built the centre view first; the counter starts at "0/max",
            // e.g. "0/9".
            adapter.setDatas(currentPhotoDir.getPhotos());
            adapter.setMaxSelect(maxSelectCount);
            selectCount.setText("0/" + maxSelectCount);
        }
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.protocal_layout, null);
        selectCount = (TextView) view.findViewById(R.id.titleTv);
        selectCount.setOnClickListener(this);
        view.findViewById(R.id.design_menu_item_action_area).setOnClickListener(this);
        view.findViewById(R.id.voiceIv).setOnClickListener(this);

        TextView goBack = (TextView) view.findViewById(R.id.load_more_ing);

        Drawable drawable;
        if (isNightMode) {
            drawable = getResources().getDrawable(R.drawable.icon_question_empty_night);
        }
        else {
            drawable = getResources().getDrawable(R.drawable.icon_question_empty);
        }
        // Compound drawables are drawn only with explicit bounds, so the icon is sized to its
        // intrinsic minimum before being attached left of the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        goBack.setCompoundDrawables(drawable, null, null, null);
        goBack.setCompoundDrawablePadding(DeviceParameter.dip2px(this, 8f));
        goBack.setOnClickListener(this);

        adapter = new PickPhotoAdapter();
        gridView = (HeaderGridView) view.findViewById(R.id.load_more);
        // The header is inflated against the grid but not attached (false), so its layout params
        // come from the grid while addHeaderView controls where it sits.
        View header = inflater.inflate(com.torrato.www.R.layout.view_pick_gallery_grid_header, gridView, false);
        gridView.addHeaderView(header);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Plain back returns without calling setResult, so the caller sees no selection.
            case R.id.load_more_ing:
                back();
                break;

            case R.id.voiceIv:
            case R.id.titleTv:
                submit();
                break;

            // Cancel notifies local receivers of "action_cancel_pick_photo" before closing, unlike
            // the plain back button above.
            case R.id.design_menu_item_action_area:
                LocalBroadcastManager.getInstance(PickGalleryActivity.this).sendBroadcast(
                        new Intent("action_cancel_pick_photo"));
                back();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The photo is looked up through the grid's own adapter rather than the inner list; the
        // tapped cell is passed along so its overlay can change at once without a full redraw.
        Photo photo = (Photo) parent.getAdapter().getItem(position);
        adapter.select(photo, view);
        selectCount.setText(adapter.getSelectedDatas().size() + "/" + maxSelectCount);
    }

    /**
     * Does nothing while the selection is empty, so the screen stays open; the cast holds because
     * getSelectedDatas returns the adapter's ArrayList.
     */
    private void submit() {
        List<Photo> selectedPhoto = adapter.getSelectedDatas();
        if (selectedPhoto.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("selected_photo", (ArrayList<Photo>) selectedPhoto);
            setResult(Activity.RESULT_OK, intent);
            back();
        }
    }

    /**
     * Caches the three child views of a grid cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        View cover;
        ImageView imageView;
        View selectedFlag; 
    }

    /**
     * Keeps the full photo list and a separate ordered selection list; membership uses
     * List.contains, so selection depends on Photo equality.
     */
    private class PickPhotoAdapter extends BaseAdapter {
        private List<Photo> datas = new ArrayList<Photo>();
        private List<Photo> selectedDatas = new ArrayList<Photo>();
        private int maxSelect = 1;

        /**
         * A null list is ignored; a new list also clears the selection, so old picks never survive
         * a data change.
         */
        public void setDatas(List<Photo> datas) {
            if (datas != null) {
                selectedDatas.clear();
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        public void setMaxSelect(int count) {
            this.maxSelect = count;
        }

        /**
         * Toggles one photo: an already selected photo is removed and its overlay hidden;
         * otherwise it is added only while below the limit. With a limit of 1 and one photo
         * already ticked, tapping another shows the toast and changes nothing.
         */
        public void select(Photo photo, View view) {
            if (photo != null) {
                if (selectedDatas.contains(photo)) {
                    selectedDatas.remove(photo); 
                    view.findViewById(R.id.delete).setVisibility(View.GONE);
                    view.findViewById(R.id.error_lay).setVisibility(View.GONE);
                }
                else {
                    if (selectedDatas.size() >= maxSelect) {
                        ToastUtils.show(App.getInstance(), "最多可上传" + maxSelectCount + "张图片");
                    }
                    else {
                        selectedDatas.add(photo);
                        view.findViewById(R.id.delete).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.error_lay).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public List<Photo> getSelectedDatas() {
            return selectedDatas;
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
            // Every item reports the same id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder = null;
        	
            if (convertView == null) {
            	convertView = inflater.inflate(R.layout.guide_item, parent, false);
            	// Cells are square quarters of the screen width after 20dp of margins: on a 1080px
            	// wide screen at density 3 this is (1080 - 60) / 4 = 255px, and the same value is
            	// passed as the decode width and height below.
            	convertView.getLayoutParams().height = (getResources().getDisplayMetrics().widthPixels - 
                        DeviceParameter.dip2px(getApplication(), 20f)) / 4;
            	
            	holder = new ViewHolder();
            	holder.imageView = (ImageView) convertView.findViewById(R.id.divider);
            	holder.cover = convertView.findViewById(R.id.error_lay);
            	holder.selectedFlag = convertView.findViewById(R.id.delete);
            	convertView.setTag(holder);
            }
            else {
            	holder = (ViewHolder) convertView.getTag();
            }

            Photo photo = (Photo) getItem(position);
            LocalImageLoader.loadImage(photo.getPath(), holder.imageView, convertView.getLayoutParams().height, convertView.getLayoutParams().height);

            // Both branches set visibility because a recycled cell may still show the overlay of
            // the photo it held before.
            if (selectedDatas.contains(photo)) {
                holder.cover.setVisibility(View.VISIBLE);
                holder.selectedFlag.setVisibility(View.VISIBLE);
            }
            else {
                holder.cover.setVisibility(View.GONE);
                holder.selectedFlag.setVisibility(View.GONE);
            }
        	
            return convertView;
        }
    }
}
