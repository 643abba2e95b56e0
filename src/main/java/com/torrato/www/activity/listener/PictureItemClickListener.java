/*
 * Opens the detail screen for a picture item through DetailsDispatcher.doJump, passing the item's
 * fields and a one-based start position.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.entry.GroupData;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

public class PictureItemClickListener implements View.OnClickListener {

    private Context context;
    private int position;
    private GroupData groupData;

    public PictureItemClickListener(Context context,GroupData groupData ,String position){
        this.context = context;
        this.groupData = groupData;
        // null, empty and the literal "null" all give position 0; any other non-numeric text makes
        // Integer.parseInt throw.
        if(!TextUtils.isEmpty(position) && !position.equals("null")){
            this.position = Integer.parseInt(position);
        }else{
            this.position = 0;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        onClickItem();
    }

    private void onClickItem(){
        HashMap<String,String> extension=new HashMap<>();
        MLog.i("onClickItem position=" + position);
        // Sent one-based: a position string of "2" becomes start_position "3".
        extension.put("start_position",""+(position+1));
        // groupData is read only here, so a null one fails at click time rather than at
        // construction.
        DetailsDispatcher.doJump(context,
                groupData.getCategory_id(), groupData.getNews_link(), groupData.getType(), groupData.getShort_title(), extension);

    }
}
