/*
 * Full-screen photo viewer: it shows the image at the "pic_url" intent extra in a PhotoView
 * through its own image loader and wires up the back button. The save button passes the same URL
 * to a NetImageView. The private no-argument findViewById binds the views and must run before
 * initPhoto, which displays into imageView.
 */
package com.torrato.www.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.views.NetImageView;
import com.melnedor.views.PhotoView;
import com.qdxwModel.afinal.bitmap.FinalBitmap;

public class PhotoDetail extends Activity {
    
    private FinalBitmap finalBitmap;
    private PhotoView imageView;
    private NetImageView mNetImageView;
    private ImageView photo_detail_tv_back_imageView;
    private ImageView photo_detail_tv_save_imageView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_detail);
        ActivityManager.getInstance().addActivity(this);
        findViewById();
        initPhoto();
        new POQDViewSetOnClickListener(this, photo_detail_tv_back_imageView, "activity_title_layout_titlename");
        photo_detail_tv_save_imageView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // The URL is read from the extras again when the button is tapped, so the activity
                // must be started with extras that hold "pic_url".
                mNetImageView.setImageUrl(getIntent().getExtras().getString("pic_url"), PhotoDetail.this);
                
            }
        });
    }
    
    @SuppressWarnings({"deprecation", "unused"})
    private void initPhoto() {
        // A separate loader from the shared one: three load threads, a disk cache in the app's
        // internal files directory, and 10 MB = 10,485,760 bytes of cache.
        finalBitmap = FinalBitmap.create(getApplicationContext());
        finalBitmap.configBitmapLoadThreadSize(3); //设置最大线程为3线程
        finalBitmap.configDiskCachePath(getApplicationContext().getFilesDir().toString());
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10); // 10M
        finalBitmap.configLoadingImage(R.drawable.waiting);
        finalBitmap.display(imageView, getIntent().getExtras().getString("pic_url"));
    }
    
    private void findViewById() {
        // This calls Activity.findViewById(int); the private method of the same name only
        // overloads it.
        imageView = (PhotoView) this.findViewById(R.id.iv_photo_detail);
        mNetImageView = (NetImageView) findViewById(R.id.photo_detail_niv_test);
        photo_detail_tv_save_imageView = (ImageView) findViewById(R.id.photo_detail_tv_save_imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photo_detail_tv_back_imageView = (ImageView) findViewById(R.id.photo_detail_tv_back_imageView);
        
    }
    
}
