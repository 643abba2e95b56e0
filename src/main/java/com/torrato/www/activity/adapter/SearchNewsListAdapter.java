/*
 * Shows search results as a RecyclerView list of GroupData, choosing a text-style or listen-style
 * holder for each item from its listen flag. getItemViewType returns one of two codes,
 * onCreateViewHolder builds the holder from its factory, and onBindViewHolder runs the base
 * adapter's binding before passing the item and context to the holder. setNewsList replaces the
 * list reference without notifying the view.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.adapter.template.BaseTypeSearchListenViewHolder;
import com.torrato.www.activity.adapter.template.BaseTypeSearchTextViewHolder;
import com.torrato.www.entry.GroupData;

import java.util.ArrayList;

public class SearchNewsListAdapter extends BaseRecycleAdapter {
    private Context context;
    private ArrayList<GroupData> newsList;
    private LayoutInflater inflater;
    private LayoutInflater mLayoutInflater;
    public static final int SEARCH_TEXT     =0;
    public static final int SEARCH_LISTEN    =1;
    private int viewTypeCount                   =2;

    public SearchNewsListAdapter(Context context) {
        super();
        this.context = context;
        newsList = new ArrayList<GroupData>();
        mLayoutInflater= LayoutInflater.from(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids change when results shift.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a type other than the two codes, but getItemViewType returns only those.
        RecyclerView.ViewHolder viewHolder=null;
        switch (viewType){
            case SEARCH_TEXT:
                viewHolder= BaseTypeSearchTextViewHolder.newInstance(context);
                break;
            case SEARCH_LISTEN:
                viewHolder= BaseTypeSearchListenViewHolder.newInstance(context);
                break;
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binding runs first, then the holder fills in its own views from the item.
        super.onBindViewHolder(holder, position);
        if(holder instanceof BaseTypeSearchTextViewHolder){
            ((BaseTypeSearchTextViewHolder)holder).onBindViewHolder(newsList.get(position),context);
        }else
        if(holder instanceof BaseTypeSearchListenViewHolder){
            ((BaseTypeSearchListenViewHolder)holder).onBindViewHolder(newsList.get(position),context);
        }
    }

    @Override
    public int getItemViewType(int position) {
        GroupData data  = newsList.get(position);
        String listen = data.getListen();
        if("0".equals(listen)){
            return  SEARCH_TEXT;
        }else
        if("1".equals(listen)) {
            return SEARCH_LISTEN;
        }
        return SEARCH_TEXT;
    }

    public ArrayList<GroupData> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<GroupData> newsList) {
        this.newsList = newsList;
    }
}
