/*
 * Shows the recommended-subscription list. It inflates the layout, finds the refresh list,
 * progress layout and default button, then loads the first page of the subscription URL
 * asynchronously through a POQDHttpUtils built with the progress layout and button. The same key,
 * SubscribeListMessage[1], stores the page in the shared page map and is passed to the request and
 * to the refresh and item-click listeners.
 */
package com.melnedor.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDListViewSetOnItemClickListener;
import com.melnedor.listeners.POQDListViewSetOnRefreshListener;
import com.melnedor.utils.POQDHttpUtils;
import com.qdxwView.listView.WalkCloudsRefreshListView;
import com.torrato.www.activity.R;

/*
 * Fragment--推荐订阅列表
 */
public class POQDRecommendSubscriptionFragment extends Fragment{
	// 推荐订阅的listviewListview
	public WalkCloudsRefreshListView fragment_mysubscribe_layout_list;
	// 默认操作的首页
	Button fragment_mysubscribe_layout_defualt_Button;
	RelativeLayout fragment_local_layout_default_process;
	
	public static final String ARG_POSITION = "position";
	// 页码
	public int page=1,position;
	/**
	 * onCreateView does not use this instance; it declares a local POQDHttpUtils that also
	 * receives the progress layout and default button.
	 */
	public POQDHttpUtils httpUtils = new POQDHttpUtils();

	public static POQDRecommendSubscriptionFragment newInstance(int position) {
		POQDRecommendSubscriptionFragment f = new POQDRecommendSubscriptionFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires creation through newInstance; otherwise getArguments() is null and this throws.
		position = getArguments().getInt(ARG_POSITION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mysubscribe_layout, null);
		//进度条
		fragment_local_layout_default_process = (RelativeLayout) view
				.findViewById(R.id.activity_title_layout_default_process);
		fragment_mysubscribe_layout_list = (WalkCloudsRefreshListView) view
				.findViewById(R.id.fragment_mysubscribe_layout_refresh_list);
		fragment_mysubscribe_layout_defualt_Button = (Button) view
				.findViewById(R.id.fragment_mysubscribe_layout_defualt_Button);
		
		POQDHttpUtils httpUtils = new POQDHttpUtils(fragment_local_layout_default_process,fragment_mysubscribe_layout_defualt_Button);
		//URL
		String data_url = POQDConstant.POQDRecommendSubscriptionUrl+ page;
		Log.i("wan", "潮州推荐订阅地址---"+data_url);
		// With page at its initial value 1, the URL is the subscription constant followed by 1,
		// and the map entry for this key is set to 1 before the request starts.
		POQDConstant.PageHashMap.put(POQDConstant.SubscribeListMessage[1], page);
		httpUtils.asynGet(getActivity(), data_url, fragment_mysubscribe_layout_list,POQDConstant.SubscribeListMessage[1]);
		
		// 给listivew设置刷新
		new POQDListViewSetOnRefreshListener(getActivity(), fragment_mysubscribe_layout_list, POQDConstant.SubscribeListMessage[1]);

		// 给listview添加监听事件 
		new POQDListViewSetOnItemClickListener(getActivity(), fragment_mysubscribe_layout_list, POQDConstant.SubscribeListMessage[1]);
		return view;
	}

}
