/*
 * Shows the group header of one paper page: a label built from the page number and name, plus
 * background, divider and line views styled by StyleManager. getInstance inflates one fixed
 * layout. onBindViewHolder restyles the views and then writes the label, so each bind follows
 * StyleManager's current mode.
 */
package com.torrato.www.activity.adapter.viewHolder.paper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrato.www.activity.R;
import com.torrato.www.entry.PaperPackageItem;
import com.torrato.www.manager.StyleManager;

public class PaperGroupViewHolder extends RecyclerView.ViewHolder {

    TextView pageName;
    View view_bg;
    View view_bg2;
    View bottom_line;
    View divid_line;
    ImageView iv_1;
    ImageView iv_2;

    public PaperGroupViewHolder(View itemView) {
        super(itemView);

        pageName = (TextView) itemView.findViewById(R.id.paper_line1);
        view_bg = itemView.findViewById(R.id.pdf);
        view_bg2 = itemView.findViewById(R.id.pdf_select);
        bottom_line = itemView.findViewById(R.id.paper_tab_pdf);
        divid_line = itemView.findViewById(R.id.paper_tab_list);
        // Only iv_1 is looked up; StyleManager's line style is applied to it on each bind.
        iv_1 = (ImageView) itemView.findViewById(R.id.pdf_select_p);

    }

    public static PaperGroupViewHolder getInstance(Context context){

        View view = LayoutInflater.from(context).inflate(R.layout.pdr_content, null);

        return new PaperGroupViewHolder(view);
    }

    public void onBindViewHolder(PaperPackageItem paper, Context context){
        initStyle(itemView);

        // The label joins the number and name with "版：". For example, page_num 3 and page_name "A"
        // give "3版：A".
        pageName.setText(paper.getPage_num() + "版：" + paper.getPage_name());

        }

    /**
     * Each view gets its own StyleManager setter. The title, the two backgrounds, the divider, the
     * bottom line and the image are restyled on every bind.
     */
    private void initStyle(View convertView) {

        StyleManager.getInstance().setItemGroupStyle2TemplateTitle(pageName);

        StyleManager.getInstance().setItemDividBackground(view_bg);

        StyleManager.getInstance().setItemBackground(view_bg2);

        StyleManager.getInstance().setItemDividLine(divid_line);

        StyleManager.getInstance().setItemGroupBottomLine(bottom_line);

        StyleManager.getInstance().setItemGroupStyle4TemplateLine(iv_1);

    }

}
