/*
 * Backs the collection screen's RecyclerView, showing each CollectionItem's title and collection
 * time, with a delete checkbox that appears only in edit mode. The selected news ids live in
 * deleteItems. Each checkbox change is pushed back to the owning CollectionActivity: the counter
 * text, the select-all checkbox and the delete button's enabled state. The mode switches and bulk
 * selections clear or fill deleteItems and then refresh through recyclerView.getAdapter(), so the
 * RecyclerView passed in must already have an adapter set by then. The night or day row layout is
 * chosen once, in the constructor.
 */
package com.torrato.www.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.TimeUtils;
import com.zenmero.baserecyclerview.view.BaseRecycleAdapter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ui.CollectionActivity;
import com.torrato.www.entry.CollectionItem;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.HashSet;

public class CollectionAdapter extends BaseRecycleAdapter<CollectionAdapter.CollectionItemHoder> {

    private boolean isEditMode = false;
    private boolean isNightMode = false;
    private ArrayList<CollectionItem> list;
    LayoutInflater mInflater;
    private CollectionActivity context;
    private RecyclerView recyclerView;

    /**
     * Holds the ids of items ticked for deletion. Because it is a set, ticking the same id twice
     * counts once, and the counter always shows its size.
     */
    private HashSet<String> deleteItems = new HashSet<>();

    public void setEnableFirstDivider(boolean isEnableFirstDivider) {

    }

    public HashSet<String> getDeleteItems() {
        return deleteItems;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Entering or leaving edit mode drops any earlier selection, then rebinds all rows so the
     * checkboxes appear or hide.
     */
    public void inEditMode() {
        deleteItems.clear();
        isEditMode = true;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void inNormalMode() {
        deleteItems.clear();
        isEditMode = false;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void selectAll() {
        for (CollectionItem item : list) {
            deleteItems.add(item.getNews_id());
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        // The counter is updated here directly, because rebinding sets the checkboxes while their
        // listeners are detached, so the row listeners never update it.
        context.getTv_delete_number().setText("(" + deleteItems.size() + ")");

    }

    public void unselectAll() {
        deleteItems.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        context.getTv_delete_number().setText("(" + deleteItems.size() + ")");

    }

    private void addDeleteItem(String id) {
        deleteItems.add(id);

    }

    private void removeDeleteItem(String id) {
        deleteItems.remove(id);

    }

    public void setEditMode(boolean isEditMode) {
        // Unlike inEditMode and inNormalMode, this neither clears the selection nor refreshes the
        // rows.
        this.isEditMode = isEditMode;
    }

    public ArrayList<CollectionItem> getList() {
        return list;
    }


    public void setList(ArrayList<CollectionItem> list) {
        // Stores the list without a refresh; setRefreshData both stores the list and refreshes the
        // rows.
        this.list = list;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public CollectionAdapter(CollectionActivity context, RecyclerView recyclerView) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        // Read only once, so every row this adapter creates keeps this theme until a new adapter
        // is built.
        this.isNightMode = StyleManager.getInstance().isNightMode();
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields 0 rows.
        return (!CheckUtils.isEmptyList(list) && list != null && list.size() > 0) ? list.size() : 0;
    }


    @Override
    public CollectionItemHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (isNightMode) {
            v = mInflater.inflate(R.layout.collect_list_item_night, null);
        } else {
            v = mInflater.inflate(R.layout.collect_list_item, null);
        }
        CollectionItemHoder item = new CollectionItemHoder(v);
        return item;
    }


    @Override
    public void onBindViewHolder(CollectionItemHoder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isEditMode) {
            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);

        }
        // A row at or past the list size gets only the checkbox visibility set above.
        if (position < list.size()) {
            final CollectionItem item = list.get(position);
            holder.tvTitle.setText(CheckUtils.isEmptyStr(item.getNews_title()) ? "" : item.getNews_title()
                    .replaceAll("<br>", "\n"));

            try {

                long collectTime = Long.parseLong(item.getTime());
               String timeLength = Long.toString(collectTime);
                // times with fewer than 13 digits are in seconds
                if (timeLength.length() < 13) {
                	// Example: "1500000000" has 10 digits and is multiplied by 1000, while a
                	// 13-digit value is passed as it is. A non-numeric time throws and leaves
                	// tvTime unchanged.
                	holder.tvTime.setText(TimeUtils.formatCommentTime(1000* collectTime));
				}else {
					holder.tvTime.setText(TimeUtils.formatCommentTime(collectTime));
				}
                
            } catch (Exception e) {
            }


            // The listener is detached before setChecked, so restoring a recycled row's state does
            // not fire the previous item's listener and add or remove the wrong id.
            holder.cb_delete.setOnCheckedChangeListener(null);
            if (deleteItems.contains(item.getNews_id())) {
                holder.cb_delete.setChecked(true);
            } else {
                holder.cb_delete.setChecked(false);
            }
            holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        addDeleteItem(item.getNews_id());
                        // Ticking the last unticked row also ticks the activity's select-all box;
                        // unticking any row clears it.
                        if (deleteItems.size() == list.size()) {
                            context.getCb_selectall().setChecked(true);
                        }

                    } else {
                        removeDeleteItem(item.getNews_id());
                        context.getCb_selectall().setChecked(false);
                    }
                    // The delete button stays enabled only while at least one id is selected.
                    if (deleteItems.size() == 0) {
                        context.getRl_delete().setEnabled(false);
                    } else {
                        context.getRl_delete().setEnabled(true);
                    }
                    context.getTv_delete_number().setText("(" + deleteItems.size()
                            + ")");
                }
            });

        }

    }

    public void setRefreshData(ArrayList<CollectionItem> list) {
        this.list = list;
        // Replaces the list and rebinds every row; deleteItems is left as it is.
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Looks up the three row views once per inflated item.
     */
    static class CollectionItemHoder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        CheckBox cb_delete;

        public CollectionItemHoder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView
                    .findViewById(R.id.cb_delete);
            tvTime = (TextView) itemView
                    .findViewById(R.id.collect_list_title);
            cb_delete = (CheckBox) itemView
                    .findViewById(R.id.clean_text);

        }

    }

}
