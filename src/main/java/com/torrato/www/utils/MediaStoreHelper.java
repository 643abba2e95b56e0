/*
 * Queries the MediaStore for each image's path, bucket id and bucket name, newest first, through a
 * CursorLoader, and turns the cursor into PhotoDirectory groups. A single pass over the rows fills
 * both the list of all images and a per-bucket map, whose insertion order keeps the folders in the
 * order their newest images appear. Folder names come from the MediaStore, and an extra group
 * named "所有图片" is placed first.
 */
package com.torrato.www.utils;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.torrato.www.entry.Photo;
import com.torrato.www.entry.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images from the MediaStore, grouped by folder.
 */
public class MediaStoreHelper {

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> dirs);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * Loads through the activity's LoaderManager (args go to the loader) and hands the folders to
     * the callback on the main thread: first "所有图片" with every image, then one per folder,
     * newest images first, each folder's cover its newest image.
     */
    public static void getPhotoDirs(final FragmentActivity activity, Bundle args, final PhotosResultCallback callback) {
        // Loader id 0: when the activity already has a loader with that id, initLoader reuses it
        // and args are not used, and the callback can fire again whenever the data changes.
        activity.getSupportLoaderManager().initLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                // Sorting by DATE_ADDED descending is what makes the first image of each group its
                // newest.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
                // The cursor belongs to the loader, which closes it; it is only read here.
                callback.onResultCallback(toDirectories(cursor));
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    private static List<PhotoDirectory> toDirectories(Cursor cursor) {
        List<Photo> all = new ArrayList<Photo>();
        // LinkedHashMap keeps buckets in first-seen order, which, with the sort, is the order of
        // each bucket's newest image.
        Map<String, PhotoDirectory> dirs = new LinkedHashMap<String, PhotoDirectory>();
        if (cursor != null) {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int nameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataIndex);
                // Rows with no path are skipped, so they neither count nor create a folder.
                if (path == null) {
                    continue;
                }
                Photo photo = new Photo();
                photo.setPath(path);
                all.add(photo);
                String bucket = cursor.getString(bucketIndex);
                PhotoDirectory dir = dirs.get(bucket);
                if (dir == null) {
                    // The first row seen for a bucket is its newest image, so it becomes that
                    // folder's cover.
                    dir = newDirectory(cursor.getString(nameIndex), path);
                    dirs.put(bucket, dir);
                }
                dir.getPhotos().add(photo);
            }
        }
        List<PhotoDirectory> result = new ArrayList<PhotoDirectory>();
        // With no images the result is an empty list, with no "所有图片" group.
        if (!all.isEmpty()) {
            // Its cover is the newest image overall.
            PhotoDirectory allDir = newDirectory("所有图片", all.get(0).getPath());
            allDir.getPhotos().addAll(all);
            result.add(allDir);
        }
        result.addAll(dirs.values());
        return result;
    }

    private static PhotoDirectory newDirectory(String name, String coverPath) {
        PhotoDirectory dir = new PhotoDirectory();
        dir.setName(name);
        dir.setCoverPath(coverPath);
        dir.setPhotos(new ArrayList<Photo>());
        return dir;
    }
}
