/*
 * Holds one CollectionItem and reads its collected state from CollectManager each time, never from
 * a local flag. A click sends either a delete through NetTask3 or an add through AddTask. Both
 * answers come back to bindData, which clears busy, shows a message and redraws.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.activity.pdframework.util.ToastUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.OnPreClickListener;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsDetail;
import com.torrato.www.http.HttpRequestUtils;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.manager.CollectManager;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;

/**
 * 收藏按钮: shows whether the item set by setData is among the user's collections, and a tap adds
 * it to them or takes it out. The server answers with the whole list, which CollectManager keeps.
 */
public class CollectView extends ImageView implements View.OnClickListener, IBindData3 {
    /** NetTask3's request that deletes one collection. */
    private static final int TAG_DELETE = 20;

    private CollectionItem item;
    private OnPreClickListener onPreClickListener;
    /**
     * True from a click until bindData runs, so taps in between start no second request.
     */
    private boolean busy = false;

    public CollectView(Context context) {
        super(context);
        setOnClickListener(this);
        setBackground();
    }

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setBackground();
    }

    public void setOnPreClickListener(OnPreClickListener onPreClickListener) {
        this.onPreClickListener = onPreClickListener;
    }

    public void setData(GroupData data) {
        // A null argument leaves the previous item in place; the NewsDetail form below does the
        // same.
        if (data == null) {
            return;
        }
        CollectionItem collection = new CollectionItem();
        collection.setNews_id(data.getId());
        collection.setNews_title(data.getShort_title());
        collection.setNews_type(data.getType());
        collection.setNews_taget_id(data.getCategory_id());
        collection.setNews_redirect_url(data.getNews_link());
        setData(collection);
    }

    public void setData(NewsDetail detail) {
        if (detail == null) {
            return;
        }
        CollectionItem collection = new CollectionItem();
        collection.setNews_id(detail.getId());
        collection.setNews_title(detail.getTitle());
        collection.setNews_type(detail.getType());
        collection.setNews_taget_id(detail.getCategory_id());
        collection.setNews_redirect_url(detail.getNews_link());
        setData(collection);
    }

    public void setData(CollectionItem item) {
        this.item = item;
        setBackground();
    }

    private boolean isCollected() {
        // With no item set, the button always shows as not collected.
        return item != null && CollectManager.getInstance().query(item.getNews_id());
    }

    /**
     * Shows the collected or not-collected picture in the current day or night style.
     */
    public void setBackground() {
        // The collected picture is the same in day and night mode; only the not-collected picture
        // changes with the mode.
        if (isCollected()) {
            setImageResource(R.drawable.collected);
        } else if (StyleManager.getInstance().isNightMode()) {
            setImageResource(R.drawable.my_collect_night);
        } else {
            setImageResource(R.drawable.my_collect);
        }
    }

    @Override
    public void onClick(View v) {
        if (onPreClickListener != null) {
            // The pre-click listener runs on every tap, even when no item is set or a request is
            // already in flight.
            onPreClickListener.onPreClick(this);
        }
        if (item == null || busy) {
            return;
        }
        busy = true;
        // The item is stamped with the tap time in milliseconds and marked with its intent before
        // it is sent.
        item.setTime(String.valueOf(System.currentTimeMillis()));
        if (isCollected()) {
            item.setOffLineIntent(CollectionItem.CANCEL);
            // The current state decides the request: a collected item is deleted, any other item
            // is added.
            new NetTask3(this, TAG_DELETE, this).execute(item);
        } else {
            item.setOffLineIntent(CollectionItem.COLLECT);
            new AddTask().execute(item);
        }
    }

    @Override
    public void bindData(int bindDataType, Object data) {
        // bindDataType is not read, so the add (type 0) and the delete are handled alike.
        busy = false;
        if (data == null) {
            ToastUtils.show(getContext(), "网络不给力");
        } else {
            // The message follows the state after the request, read again from CollectManager.
            ToastUtils.show(getContext(), isCollected() ? "收藏成功" : "已取消收藏");
        }
        setBackground();
    }

    private class AddTask extends AsyncTask<CollectionItem, Void, Object> {
        @Override
        protected Object doInBackground(CollectionItem... items) {
            ArrayList<CollectionItem> changes = new ArrayList<CollectionItem>();
            changes.add(items[0]);
            // The request takes a list, so this sends a list of one item.
            return new HttpRequestUtils().synCollections(changes);
        }

        @Override
        protected void onPostExecute(Object result) {
            // onPostExecute runs on the main thread, so bindData can touch the view here.
            bindData(0, result);
        }
    }
}
