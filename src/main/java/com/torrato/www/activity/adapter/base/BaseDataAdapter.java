/*
 * Inflates a row from getResouce only when there is no view to recycle. It then always calls
 * findView before setItemData on the same view, so subclasses locate child views in the first call
 * and fill them in the second.
 */
package com.torrato.www.activity.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows come from IBindAdapter: a row is inflated from getResouce() when
 * there is none to reuse, then findView and setItemData bind it.
 */
public abstract class BaseDataAdapter extends BaseAdapter implements IBindAdapter {
    private final LayoutInflater inflater;

    public BaseDataAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false: the parent supplies layout params only, and the list adds the
            // row itself.
            convertView = inflater.inflate(getResouce(), parent, false);
        }
        findView(position, convertView, parent);
        setItemData(position, convertView, parent);
        return convertView;
    }
}
