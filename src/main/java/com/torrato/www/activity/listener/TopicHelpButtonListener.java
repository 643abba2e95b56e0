/*
 * Handles a tap on a like-style counter for a GroupData item. When the network is up, the view is
 * disabled for three seconds, the shown count is increased by one and copied into the item, and
 * then a NetTask3 is sent with the item's id and type.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.http.NetTask3;
import com.torrato.www.utils.MLog;

public class TopicHelpButtonListener implements View.OnClickListener {
    private Context context;
    private GroupData data;
    private TextView count;
    public TopicHelpButtonListener(Context context, GroupData data, TextView count){
        this.context=context;
        this.data=data;
        this.count=count;
    }
    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        // When offline, the tap does nothing: the count is not changed and no request is sent.
        if (!CommonUtils.isNetworkConnected(App.getInstance())) {
            return;
        }
       // Disabling the view and enabling it again 3000 ms later stops repeated taps from sending
       // several requests.
       v.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 3000);
        try{
            String num = count.getText().toString();
            // An empty label counts as zero, so the label becomes "1". For example, "7" becomes
            // "8" before formatting. Text that is not a number makes parseInt throw. The catch
            // below then leaves the label and data unchanged, but the request is still sent.
            if(CheckUtils.isNoEmptyStr(num)){
                num = (Integer.parseInt(count.getText().toString())+1)+"";
            }else{
                num = 1+"";
            }
            num = StringUtils.formatCommentCount(num);
            count.setText(num);
            data.setLikes_count(num);
        }catch(Exception e){
            MLog.printStackTrace(e);
        }

        // The request runs whether or not the local count update succeeded.
        NetTask3 task = new NetTask3(context, 31);
        task.execute(data.getId(),data.getType());
    }
}
