/*
 * RecyclerView adapter that flattens an AskListData page into a single list of rows, made of an
 * optional header followed by questions. getItemViewType picks header, subject or question from
 * each row's class and, for questions, its view_type. onCreateViewHolder builds the matching
 * holder through its factory. onBindViewHolder dispatches on the holder's class and casts the row
 * to the type that holder expects. setData replaces all rows and keeps the page for its button,
 * while appendData only adds further questions.
 */
package com.torrato.www.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.torrato.www.activity.adapter.viewHolder.ask.CreateAskHeaderViewHolder;
import com.torrato.www.activity.adapter.viewHolder.ask.CreateQuestionViewHolder;
import com.torrato.www.activity.adapter.viewHolder.ask.CreateSubjectViewHolder;
import com.torrato.www.entry.AskListData;
import com.torrato.www.entry.AskListHead;
import com.torrato.www.entry.AskListQuestion;

import java.util.ArrayList;
import java.util.List;

public class AskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0;

    private static final int VIEW_TYPE_SUBJECT = 1;

    private static final int VIEW_TYPE_QUESTION = 2;

    /**
     * The page last passed to setData. The header reads its button from here, so appendData pages
     * never change it.
     */
    private AskListData data = null;

    /**
     * Flattened rows: at most one AskListHead at index 0, followed by AskListQuestion items. The
     * list is typed as Object so both kinds fit.
     */
    private List<Object> datas = new ArrayList<Object>();

    private Activity act = null;

    public AskListAdapter(Activity act) {
        this.act = act;
    }

    public void setData(AskListData data) {
        // A null page is ignored and leaves the current rows untouched.
        if(null != data) {
            this.data = data;
            datas.clear();
            
            if(data.getHead() != null && data.getHead().size() != 0){
                // Only the first head entry becomes a row; for example, a head list of three still
                // yields a single header.
                datas.add(data.getHead().get(0));
            }
            if(data.getList() != null){
                datas.addAll(data.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds only the page's question list. Its head and button are ignored, so the header keeps the
     * first page's button.
     */
    public void appendData(AskListData data) {
        if(null != data) {
            if(data.getList() != null) {
                datas.addAll(data.getList());
            }
            // Called even when the page has no list, which redraws unchanged rows.
            notifyDataSetChanged();
        }
    }

    public AskListData getAllData() {
        return data;
    }
    
    /**
     * Returns the live list itself. Changes made through it alter the rows without notifying the
     * RecyclerView.
     */
    public List<Object> getDatas() {
        return datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // An unmatched type leaves viewHolder null. getItemViewType below yields only 0, 1 or 2,
        // so this does not occur for rows it classifies.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                viewHolder = CreateAskHeaderViewHolder.getInstance(act);
                break;

            case VIEW_TYPE_SUBJECT:
                viewHolder = CreateSubjectViewHolder.getInstance(act);
                break;

            case VIEW_TYPE_QUESTION:
                viewHolder = CreateQuestionViewHolder.getInstance(act);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, so each cast of getItem relies on getItemViewType having
        // assigned the matching type to that position.
        if(holder instanceof CreateAskHeaderViewHolder) {
            CreateAskHeaderViewHolder createHeaderViewHolder = (CreateAskHeaderViewHolder) holder;
            // The header's button comes from the page stored by setData, which is also the only
            // path that adds a header row.
            createHeaderViewHolder.onBindViewHolder((AskListHead) getItem(position), data.getButton(), act);
        } else if(holder instanceof CreateSubjectViewHolder) {
            CreateSubjectViewHolder createSubjectViewHolder = (CreateSubjectViewHolder) holder;
            createSubjectViewHolder.onBindViewHolder((AskListQuestion) getItem(position), act);
        } else if(holder instanceof CreateQuestionViewHolder) {
            CreateQuestionViewHolder createQuestionViewHolder = (CreateQuestionViewHolder) holder;
            createQuestionViewHolder.onBindViewHolder((AskListQuestion) getItem(position), act);
        }
    }


    @Override
    public int getItemCount() {
        return datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }


    public int getViewTypeCount() {
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        Object obj = datas.get(position);
        // The framework default is 0, which equals VIEW_TYPE_HEADER. So every question is given an
        // explicit type below, and any view type other than "asktopic" is shown as a question.
        int type = super.getItemViewType(position);
        if (obj instanceof AskListHead) {
            type = VIEW_TYPE_HEADER;
        } else if (obj instanceof AskListQuestion) {
            AskListQuestion q = (AskListQuestion) obj;
            // "asktopic" is the only value that selects the subject layout; a null or any other
            // view_type gives the question layout.
            if ("asktopic".equals(q.getView_type())) {
                type = VIEW_TYPE_SUBJECT;
            } else {
                type = VIEW_TYPE_QUESTION;
            }
        }
        return type;
    }
}
