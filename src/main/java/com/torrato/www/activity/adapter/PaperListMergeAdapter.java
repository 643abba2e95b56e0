/*
 * Flattens a list of Paper groups into one RecyclerView list. setData stores the groups and
 * initData runs convert, which appends a "title_2" header row for each group followed by that
 * group's package items, then the view is notified. getItemViewType maps each row's view_type
 * string to one of four type codes, onCreateViewHolder builds the matching holder from its static
 * factory, and onBindViewHolder dispatches on the holder's class. isLast and isEnd tell the two
 * list-row holders whether a row closes its group or the whole list.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.activity.pdframework.util.CheckUtils;
import com.torrato.www.activity.adapter.viewHolder.paper.NewsTitleViewHolder;
import com.torrato.www.activity.adapter.viewHolder.paper.PaperGroupViewHolder;
import com.torrato.www.activity.adapter.viewHolder.paper.PaperListOneViewHolder;
import com.torrato.www.activity.adapter.viewHolder.paper.PaperListTwoViewHolder;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.entry.Paper;
import com.torrato.www.entry.PaperPackageItem;
import com.torrato.www.manager.SettingManager;
import com.torrato.www.utils.MLog;

import java.util.ArrayList;

public class PaperListMergeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private LayoutInflater inflater;
    private ArrayList<Paper> groups;
    private boolean isOnlyWifi;

    private BaseFragment fragment;
    /**
     * These four values are the only codes getItemViewType returns and onCreateViewHolder switches
     * on; getViewTypeCount reports 4 to match.
     */
    final int TYPE_TITLE = 3;
    final int TYPE_TITLE_SUB = 2;
    final int TYPE_LIST_ONE = 0;
    final int TYPE_LIST_TWO = 1;

    /**
     * Flattened rows indexed by adapter position: for each group, one header item followed by its
     * package items, filled by convert.
     */
    private ArrayList<PaperPackageItem> datas;

    public PaperListMergeAdapter(Context context, RecyclerView recycler, BaseFragment fragment) {
        super();
        this.context = context;
        datas = new ArrayList<>();
        this.fragment = fragment;
        // Read once here, so a later change to the Wi-Fi image setting is not seen by this adapter
        // instance.
        isOnlyWifi = SettingManager.getWifiDownloadImage(context);
        inflater = LayoutInflater.from(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MLog.s("onCreateViewHolder --------------viewType  " + viewType);
        // Stays null for a viewType outside the four codes, but getItemViewType never returns any
        // other value.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_LIST_ONE:
                MLog.s("onCreateViewHolder --------------viewType  " + TYPE_LIST_ONE);
                viewHolder = PaperListOneViewHolder.getInstance(context);
                break;
            case TYPE_LIST_TWO:
                MLog.s("onCreateViewHolder --------------viewType  " + TYPE_LIST_TWO);
                viewHolder = PaperListTwoViewHolder.getInstance(context);
                break;

            case TYPE_TITLE_SUB:
                MLog.s("onCreateViewHolder --------------viewType  " + TYPE_TITLE_SUB);
                viewHolder = PaperGroupViewHolder.getInstance(context);
                break;
            case TYPE_TITLE:
                MLog.s("onCreateViewHolder --------------viewType  " + TYPE_TITLE);
                viewHolder = NewsTitleViewHolder.getInstance(context);
                break;
            default:
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int post) {
        MLog.s("onBindViewHolder -------------- post = " + post);
        // Each holder class takes different arguments: list rows get the item, the Wi-Fi flag and
        // both end flags, while header rows get only what they display.
        PaperPackageItem item = datas.get(post);
        if (holder instanceof PaperListOneViewHolder) {
            PaperListOneViewHolder paperListOneViewHolder = ((PaperListOneViewHolder) holder);

            paperListOneViewHolder.onBindViewHolder(item, inflater, isOnlyWifi, context, isLast(post), isEnd(post));

        } else if (holder instanceof PaperListTwoViewHolder) {
            PaperListTwoViewHolder paperListTwoViewHolder = ((PaperListTwoViewHolder) holder);
            paperListTwoViewHolder.onBindViewHolder(item, inflater, isOnlyWifi, context, isLast(post), isEnd(post));
        } else if (holder instanceof NewsTitleViewHolder) {
            NewsTitleViewHolder newsTitleViewHolder = (NewsTitleViewHolder) holder;
            // Top title rows display only the item's period number.
            newsTitleViewHolder.onBindViewHolder(datas.get(post).getPeriod_num(), context);
        }else if (holder instanceof PaperGroupViewHolder) {
            PaperGroupViewHolder paperGroupViewHolder = (PaperGroupViewHolder) holder;
            paperGroupViewHolder.onBindViewHolder(datas.get(post),context);
        }


    }

    /**
     * True when the row is the final item or the next row is a group header, so the row closes its
     * group. Example: rows [header, a, b, header, c]: b at 2 is last because row 3 maps to
     * TYPE_TITLE_SUB, and c at 4 is last because 4 >= 5 - 1. The size test short-circuits first,
     * so getItemViewType is never asked for an index past the end.
     */
    public boolean isLast(int position) {
        int size = datas.size();
        return position >= size - 1 || getItemViewType(position + 1) == TYPE_TITLE_SUB;
    }

    /**
     * True only for the final row of the whole list, unlike isLast, which also marks the end of
     * each group.
     */
    public boolean isEnd(int position) {
        int size = datas.size();
        return position == size - 1;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Not a RecyclerView override; reports the number of type codes defined above.
     */
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Any other view_type, including null, falls through to 0 and is shown as a one-style list
        // row; equals is called on the literal, so null does not throw.
        int result = 0;
        PaperPackageItem item = datas.get(position);
        if ("title_1".equals(item.getView_type())) {
            result = TYPE_TITLE;
        } else if ("title_2".equals(item.getView_type())) {
            result = TYPE_TITLE_SUB;
        } else if ("item_1".equals(item.getView_type())) {
            result = TYPE_LIST_ONE;
        } else if ("item_2".equals(item.getView_type())) {
            result = TYPE_LIST_TWO;
        }
        MLog.s("getItemViewType --------------result = " + result + " post = " + position);
        return result;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes whenever rows shift.
        return position;
    }


    /**
     * Keeps the source groups for getData, rebuilds the rows and redraws. The clear must come
     * first because convert appends to the existing datas list instead of starting a new one.
     */
    public void setData(ArrayList<Paper> groups) {
        this.groups = groups;
        datas.clear();
        initData();
        notifyDataSetChanged();
    }

    public ArrayList<Paper> getData() {
        return groups;
    }

    public void initData() {
        // When CheckUtils reports the groups empty, the rows stay as cleared by setData.
        if (!CheckUtils.isEmptyList(groups)) {
            Paper groupData;
            for (int i = 0, size = groups.size(); i < size; i++) {
                groupData = groups.get(i);
            }
            datas = convert(groups);

        }

    }

    /**
     * Appends to the datas field itself and returns that same list, so the assignment in initData
     * keeps the same object. Example: group A with items a1 and a2 and group B with none become
     * [header A, a1, a2, header B]. Each header carries its group's page name and page number.
     */
    private ArrayList<PaperPackageItem> convert(ArrayList<Paper> Papers) {
        int size = Papers.size();
        for (int i = 0; i < size; i++) {
            PaperPackageItem titleItem = new PaperPackageItem();
            titleItem.setPage_name(Papers.get(i).getPage_name());
            titleItem.setPage_num(Papers.get(i).getPage_num());
            titleItem.setView_type("title_2");
            datas.add(titleItem);

            // A group without items still gets its header row.
            if (CheckUtils.isNoEmptyList(Papers.get(i).getPackageItems())) {
                datas.addAll(Papers.get(i).getPackageItems());
            }
        }
        return datas;
    }


}
