/*
 * Decodes a local image file off the UI thread, scaled to the requested width and height, and
 * shows it in an ImageView. loadImage first places a transparent placeholder in the view that
 * weakly references the loading task. A later request for the same view finds that task through
 * the drawable and can cancel it. When the task finishes, it sets the bitmap only if the view's
 * placeholder still points to it.
 */
package com.torrato.www.imageloader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.torrato.www.R;
import com.torrato.www.base.App;
import com.torrato.www.http.asynctask.AsyncTask;
import com.torrato.www.utils.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * 用于加载本地图片并展示在某个Imageview上,不适用ImageCache等图片加载控件
 * 中的方法
 */
public class LocalImageLoader {

    /**
     * 为界面设置本地图片
     * @param path
     * @param imageView
     * @param reqWidth
     * @param reqHeight
     */
    public static void loadImage(String path, ImageView imageView, int reqWidth, int reqHeight) {
        // A new task starts only when no task for the same path is pending on this view.
        if (cancelPotentialDownload(path, imageView)) {
            LocalImageLoaderTask task = new LocalImageLoaderTask(imageView);
            LocalImageDrawable downloadedDrawable = new LocalImageDrawable(task);
            // The placeholder must be in the view before the task runs, because onPostExecute
            // finds the task through it. Width and height travel as strings because the task takes
            // String parameters.
            imageView.setImageDrawable(downloadedDrawable);
            //获得有关的路径,和界面控件的宽高,本地图片,传入图片路径,宽高
            task.execute(path, String.valueOf(reqWidth), String.valueOf(reqHeight));
        }
    }

    /**
     * Returns false when the view's pending task has the same url, leaving that task running. A
     * different or null url cancels the task and returns true. A view already showing a decoded
     * bitmap has no placeholder, so the result is true.
     */
    private static boolean cancelPotentialDownload(String url, ImageView imageView) {
        LocalImageLoaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);
        if (bitmapDownloaderTask != null) {
            String bitmapUrl = bitmapDownloaderTask.url;
            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapDownloaderTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 用来获取本地图片加载器的Task
     * @param imageView
     */
    private static LocalImageLoaderTask getBitmapDownloaderTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LocalImageDrawable) {
                //强制转换
                LocalImageDrawable downloadedDrawable = (LocalImageDrawable)drawable;
                //获得BitmapDownloaderTask
                return downloadedDrawable.getBitmapDownloaderTask();
            }
        }
        return null;
    }

    /**
     * 自定义一个ImageLoaderTask,继承自AsyncTask,用来加载本地图片,以减少内存占用
     * 参数String,返回Bitmap
     */
    static class LocalImageLoaderTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        private String url;

        public LocalImageLoaderTask(ImageView imageView) {
            //弱引用,节约内存,用完就给干掉
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        /**
         * 图片处理
         * @param params 0:图片地址,1:控件的宽度,2:控件的高度
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String path = params[0];
            int width = Integer.valueOf(params[1]);
            int height = Integer.valueOf(params[2]);
            //获得图片
            return ImageUtils.decodeSampledBitmapFromFile(path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task's bitmap is dropped so it never reaches the view.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                final LocalImageLoaderTask bitmapDownloaderTask =
                        getBitmapDownloaderTask(imageView);

                // Keeps a stale task from overwriting a view that has since received a newer
                // placeholder, or whose view has been collected.
                if ((this == bitmapDownloaderTask) && (imageView != null)) {
                    //设置图片
                    imageView.setImageBitmap(bitmap);
                    Animation animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.alpha_in);
                    // The R.anim.alpha_in animation runs for 300 ms whatever duration the resource
                    // sets.
                    animation.setDuration(300);
                    imageView.startAnimation(animation);
                }
            }

        }
    }

    /**
     * 继承ColorDrawable,作为占位图片,持有加载本地图片的Task
     */
    static class LocalImageDrawable extends ColorDrawable {
        /**
         * LocalImageLoaderTask的弱引用
         */
        private final WeakReference<LocalImageLoaderTask> bitmapDownloaderTaskReference;

        /**
         * Because the task is held weakly, getBitmapDownloaderTask can return null once the task
         * is collected.
         */
        public LocalImageDrawable(LocalImageLoaderTask bitmapDownloaderTask) {
            super(Color.TRANSPARENT);
            bitmapDownloaderTaskReference = new WeakReference<LocalImageLoaderTask>(bitmapDownloaderTask);
        }

        /**
         * 获取LocalImageLoaderTask
         */
        public LocalImageLoaderTask getBitmapDownloaderTask() {
            return bitmapDownloaderTaskReference.get();
        }
    }
}
