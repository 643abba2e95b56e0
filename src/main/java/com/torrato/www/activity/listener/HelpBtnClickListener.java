/*
 * Handles a like tap. It rebuilds the displayed count from the digits in the layout's TextViews,
 * adds one and stores the result in the first GroupData. When online, it disables the button for 3
 * seconds, updates the count display and sends request type 31 with the item's id and type.
 */
package com.torrato.www.activity.listener;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.adapter.template.AdapterUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.GroupData;
import com.torrato.www.entry.NewsGroup;
import com.torrato.www.http.NetTask3;

public class HelpBtnClickListener implements View.OnClickListener
{
	private LinearLayout layout;
	private Context context;
	private NewsGroup newsGroup;
	private OnPreClickListener onPreClickListener;
	
	public HelpBtnClickListener(LinearLayout layout,Context context,NewsGroup newsGroup,OnPreClickListener onPreClickListener)
	{
		this.layout=layout;
		this.context=context;
		this.newsGroup=newsGroup;
		this.onPreClickListener=onPreClickListener;
	}
	
	@Override
	public void onClick(final View v)
	{
		NBSEventTrace.onClickEvent(v);
		if(onPreClickListener!=null) onPreClickListener.onPreClick(v);
		// 各子 TextView 的数字拼接成当前点赞数
		int childCount=layout.getChildCount();
		// Every child of the layout is cast to TextView, and their texts are joined in child
		// order.
		StringBuffer buffer=new StringBuffer();
		for(int i=0;i<childCount;i++)
		{
			TextView tv=(TextView) layout.getChildAt(i);
			buffer.append(tv.getText().toString());
		}
		int allCount = 0;
		try
		{
			// For example, children "1", "0", "5" give 105, so the new count is 106. Empty or
			// non-numeric text throws, leaves allCount at 0 and skips updating the model.
			allCount=Integer.parseInt(buffer.toString()) + 1;
			newsGroup.getGroup_data().get(0).setLikes_count(""+allCount);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Offline, the model count is already raised, but nothing is redrawn or sent.
		if(CommonUtils.isNetworkConnected(App.getInstance()))
		{
			v.setEnabled(false);
			// The Handler is bound to the looper of the thread that calls onClick, and re-enables
			// the view after 3000 ms.
			new Handler().postDelayed(new Runnable()
			{
				
				@Override
				public void run()
				{
					v.setEnabled(true);
				}
			},3000);
			// Shows allCount, which is 0 when parsing failed.
			AdapterUtils.showDonateCountViewForClick(context,layout,Integer.toString(allCount));
			new NetTask3(context, 31).execute(newsGroup.getGroup_data().get(0).getId(),newsGroup.getGroup_data().get(0).getType());
		}
	}
}
