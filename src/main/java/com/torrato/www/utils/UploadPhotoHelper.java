/*
 * Keeps the picked photos in photos: the grid's PhotoAdapter shows them and the click listener
 * edits them. Tapping the cell after the photos opens the gallery for as many photos as are still
 * allowed. The host Activity must pass its onActivityResult here, and the returned photos are
 * added up to maxImgCount. getPhotoForUpload then makes a scaled JPEG in the cache for each photo
 * to send.
 */
package com.torrato.www.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.activity.pdframework.util.DeviceParameter;
import com.activity.pdframework.util.StringUtils;
import com.torrato.www.activity.ui.DeviceGalleryListActivity;
import com.torrato.www.entry.Photo;
import com.torrato.www.imageloader.LocalImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for an upload, shown in a grid: one cell per photo (a tap removes it) and,
 * while fewer than the maximum are picked, a "+" cell that opens the device gallery.
 */
public class UploadPhotoHelper {

    /**
     * Not 0 or 4, which the screens using this helper keep for their own requests.
     */
    private static final int REQUEST_PICK_PHOTO = 1001;

    /**
     * Longest side of a photo prepared for upload.
     */
    private static final int UPLOAD_MAX_SIDE = 1280;

    private final Activity activity;
    /**
     * Grid position i shows photos.get(i).
     */
    private final List<Photo> photos = new ArrayList<Photo>();
    /**
     * Lowering it below photos.size() keeps the extra photos but hides the add cell.
     */
    private int maxImgCount = 1;
    private final PhotoAdapter adapter = new PhotoAdapter();

    public UploadPhotoHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The adapter is shared, so later edits to photos show after notifyDataSetChanged.
     */
    public void setGridView(GridView gridView) {
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below photos.size() are photo cells. The add cell comes after them and
                // exists only while fewer than maxImgCount are picked.
                if (position < photos.size()) {
                    photos.remove(position);
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(activity, DeviceGalleryListActivity.class);
                    // Example: a maximum of 9 with 3 picked lets the gallery return at most 6.
                    intent.putExtra("max_select_count", maxImgCount - photos.size());
                    activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
                }
            }
        });
    }

    public void setMaxImgCount(int maxImgCount) {
        this.maxImgCount = maxImgCount;
        // Refreshes so the add cell appears or goes away at once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the photos the gallery returns, up to the maximum.
     */
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled picks and results without data.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<Photo> selected = (ArrayList<Photo>) data.getSerializableExtra("selected_photo");
        if (selected != null) {
            for (Photo photo : selected) {
                // Photos past the limit are dropped silently. The same photo picked twice is added
                // twice.
                if (photos.size() < maxImgCount) {
                    photos.add(photo);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The picked photos, each scaled down to UPLOAD_MAX_SIDE and saved as a JPEG in the cache; a
     * photo that cannot be prepared is given as it is.
     */
    public List<Photo> getPhotoForUpload() {
        List<Photo> result = new ArrayList<Photo>();
        // The mkdirs result is not checked: if the folder is missing, opening the file fails and
        // the photo is given unchanged.
        File dir = new File(activity.getCacheDir(), "upload");
        dir.mkdirs();
        for (Photo photo : photos) {
            Photo upload = photo;
            // The limit is passed as the decode target, and whatever size comes back is scaled
            // again below.
            Bitmap bitmap = ImageUtils.decodeSampledBitmapFromFile(photo.getPath(), UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
            if (bitmap != null) {
                // Example: 2000 x 1500 gives scale 1280/2000 = 0.64 and a 1280 x 960 bitmap; 800 x
                // 600 gives 1 and stays as it is.
                float scale = Math.min(1f, (float) UPLOAD_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                            Math.round(bitmap.getHeight() * scale), true);
                }
                // Named by the MD5 of the source path, so preparing the same photo again
                // overwrites the same file.
                File file = new File(dir, StringUtils.getMD5Str(photo.getPath()) + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    } finally {
                        out.close();
                    }
                    // Only the path is set on the new Photo.
                    upload = new Photo();
                    upload.setPath(file.getAbsolutePath());
                } catch (Exception e) {
                    // On failure, upload still points at the picked photo.
                    MLog.printStackTrace(e);
                }
            }
            result.add(upload);
        }
        return result;
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Example: a maximum of 3 with 2 photos gives 3 cells, two photos and "+"; with 3
            // photos it gives 3 cells and no "+".
            return photos.size() < maxImgCount ? photos.size() + 1 : photos.size();
        }

        @Override
        public Object getItem(int position) {
            return position < photos.size() ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is an ImageView photo cell and type 1 is the TextView "+", so a recycled view
            // is only handed to a cell of its own kind.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < photos.size() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is a 70dp square.
            int size = DeviceParameter.dip2px(activity, 70);
            if (position < photos.size()) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LocalImageLoader.loadImage(photos.get(position).getPath(), imageView, size, size);
                return imageView;
            }
            TextView add = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            add.setLayoutParams(new AbsListView.LayoutParams(size, size));
            add.setGravity(Gravity.CENTER);
            add.setTextSize(32);
            add.setText("+");
            return add;
        }
    }
}
