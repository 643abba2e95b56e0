/*
 * Supplies the rows of a channel grid that can be edited by dragging, inserting and deleting, all
 * working on the one shared channelList. exchange, addItem, remove and setRemove change the list
 * or the state fields, set isListChanged and call notifyDataSetChanged; the next getView pass then
 * reads that state. The state decides which row is highlighted and whether each row shows a delete
 * button. A tap on a delete button hands that row's index to the registered DeleteClickCallBack.
 * Callers can read isListChanged to tell whether the order or contents changed, and clear it with
 * setListChanged.
 */
package com.torrato.www.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {
    private Context con;
    /**
     * When set to true through setShowDropItem, getView skips the one-time highlight of the drop
     * target that follows exchange.
     */
    private boolean isItemShow = false;
    // 是否改变
    private boolean isChanged = false;
    // 列表是否改变
    private boolean isListChanged = false;
    // 可见
    boolean isVisible = true;
    // 要删除的position
    public int remove_position = -1;
    // 频道列表
    public List<TopChannel> channelList;
    // 拖动放下的位置
    private int holdPosition;
    /**
     * 是否为编辑状态
     */
    private boolean editStatus = false;

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setListChanged(boolean isListChanged) {
        this.isListChanged = isListChanged;
    }

    public DragAdapter(Context con) {
        this.con = con;
        channelList = new ArrayList<TopChannel>();
    }

    @Override
    public int getCount() {
        // A null list, which setListData can store, counts as zero rows.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public TopChannel getItem(int position) {
        // Returns null only when the list is empty; any other bad index still throws from
        // List.get.
        return CheckUtils.isNoEmptyList(channelList) ? channelList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemPosition = position;
        TopChannel channel = getItem(position);
        View view;
        // A new row is inflated on every call and convertView is never used, so each row takes the
        // current night-mode layout and colours.
        if (StyleManager.getInstance().isNightMode()) {
            view = View.inflate(con, R.layout.channel_top_item_night, null);
        } else {
            view = View.inflate(con, R.layout.channel_top_item, null);
        }
        // layout, desc and delete are fields, so every getView call overwrites them; they only
        // point into the row built most recently.
        layout = (RelativeLayout) view.findViewById(R.id.select_channel_item);
        desc = (TextView) view.findViewById(R.id.select_channel_line);
        delete = (ImageView) view.findViewById(R.id.select_desc_item);
        String descText = channel.getName();
        desc.setText(descText);
        if (StyleManager.getInstance().isNightMode()) {
            layout.setBackgroundResource(R.drawable.vr_seek_thumb);
        } else {
            layout.setBackgroundResource(R.drawable.vr_play);
        }
        if (StyleManager.getInstance().isNightMode()) {
            desc.setTextColor(App.getInstance().getResources().getColor(R.color.commit_text_color));
            delete.setImageResource(R.drawable.drawable_progress);
        } else {
            desc.setTextColor(App.getInstance().getResources().getColor(R.color.abc_primary_text_material_dark));
            delete.setImageResource(R.drawable.download_night);
        }
        // A channel with category id "3" is disabled and given a grey text colour; the highlight
        // steps further down can enable the row again.
        if ("3".equals(channel.getCategory_id())) {
            layout.setEnabled(false);
            if (StyleManager.getInstance().isNightMode()) {
                desc.setTextColor(App.getInstance().getResources().getColor(R.color.night_item_news_bg));
            } else {
                desc.setTextColor(App.getInstance().getResources().getColor(R.color.home_gray));
            }
        }
        String category_id = channel.getCategory_id();
        String category_type = channel.getCategory_type();
        // Only in edit mode, and only for the category types "classify", "local" and "olympic", is
        // a delete button shown; every other row keeps the button's space but stays INVISIBLE.
        if (editStatus) {
            if ("classify".equals(category_type) || "local".equals(category_type) || "olympic".equals(category_type)) {
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The callback is read when the click happens, so a later setCallBack also
                        // applies to rows already built.
                        if (DragAdapter.this.callBack != null) {
                            DragAdapter.this.callBack.callBack(itemPosition);
                        }
                    }
                });
            } else {
                delete.setVisibility(View.INVISIBLE);
            }
        } else {
            delete.setVisibility(View.INVISIBLE);
        }
        // After exchange, the first getView call for holdPosition selects that row and clears
        // isChanged, so later redraws no longer highlight it.
        if (isChanged && (position == holdPosition) && !isItemShow) {
            layout.setSelected(true);
            layout.setEnabled(true);
            isChanged = false;
        }
        // While isVisible is false the last row is kept selected, for example the channel addItem
        // has just appended.
        if (!isVisible && (position == (channelList.size() - 1))) {
            layout.setSelected(true);
            layout.setEnabled(true);
        }
        if (remove_position == position) {
        }
        return view;
    }

    /**
     * 添加频道列表
     */
    public void addItem(TopChannel channel) {
        // New channels always go to the end of the list.
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 设置删除的position
     */
    public void setRemove(int position) {
        remove_position = position;
        notifyDataSetChanged();
    }

    /**
     * 删除频道列表
     */
    public void remove() {
        // Uses the index stored by setRemove; if setRemove was not called first the index is -1
        // and List.remove throws.
        channelList.remove(remove_position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 拖动变更频道排序
     */
    public void exchange(int dragPosition, int dropPosition) {
        // Saved so getView can highlight the row where the dragged channel landed.
        holdPosition = dropPosition;
        TopChannel dragItem = getItem(dragPosition);
        // Forward move: the item is inserted after the target and its old slot is removed, and
        // nothing has shifted that slot. For [A,B,C,D], moving 1 to 2 gives [A,B,C,B,D], then
        // [A,C,B,D].
        if (dragPosition < dropPosition) {
            channelList.add(dropPosition + 1, dragItem);
            channelList.remove(dragPosition);
        } else {
            // Inserting at dropPosition shifts the dragged item up by one, so it is removed at
            // dragPosition + 1. For [A,B,C,D], moving 3 to 1 gives [A,D,B,C,D], then [A,D,B,C].
            if (dropPosition >= 0) {
                channelList.add(dropPosition, dragItem);
                channelList.remove(dragPosition + 1);
            }
        }
        // The flags are set even when a negative dropPosition left the list unchanged.
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * 获取频道列表
     */
    public List<TopChannel> getChannelList() {
        return channelList;
    }

    /**
     * 删除指定位置的频道
     */
    public void remove(int position) {
        // Ignores remove_position, but resets it anyway so a pending setRemove cannot later delete
        // the wrong row.
        channelList.remove(position);
        remove_position = -1;
        isListChanged = true;
        notifyDataSetChanged();
    }

    public void setListData(List<TopChannel> list) {
        // Keeps the caller's list object, so every later edit here changes that same list.
        channelList = list;
        notifyDataSetChanged();
    }

    public void setShowDropItem(boolean show) {
        // Does not refresh the view; the value counts from the next getView pass.
        isItemShow = show;
    }

    public boolean isEditStatus() {
        return editStatus;
    }

    public void setEditStatus(boolean editStatus) {
        this.editStatus = editStatus;
        notifyDataSetChanged();
    }

    public interface DeleteClickCallBack {
        /**
         * 当点击删除按钮回调
         *
         * @param position 索引
         */
        void callBack(int position);
    }

    /**
     * 设置删除按钮事件.
     *
     * @param callBack 回调接口{@link DeleteClickCallBack}
     */
    public void setCallBack(DeleteClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取当前使用的回调接口
     *
     * @return {@link DeleteClickCallBack}
     */
    public DeleteClickCallBack getCallBack() {
        return this.callBack;
    }

    /**
     * Null until setCallBack is called; delete taps do nothing until then.
     */
    private DeleteClickCallBack callBack;
    private TextView desc;
    private ImageView delete;
    private RelativeLayout layout;
}
