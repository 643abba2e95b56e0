/*
 * Loads the home page's top channels through ChannelDataUtils and gives the same list to both the
 * pager adapter and the slide navigation adapter, so pages and tabs come from one source. The
 * adapters are captured in the constructor, while the context is fetched again on each getData
 * call. Failure and no-network callbacks do nothing, so the previously shown channels stay.
 */
package com.torrato.www.activity.controller;

import com.torrato.www.activity.act.HomeAct;
import com.torrato.www.activity.adapter.HomePagerAdapter;
import com.torrato.www.activity.adapter.SlideNaviBaseAdapter;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.activity.widget.SlideNavigationView;
import com.torrato.www.entry.Result;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.manager.channel.ChannelDataUtils;

import java.util.List;

/**
 * 首页频道控制器
 */
public class TopChannelController {

	private HomeActivity context;
	private HomeAct act;
	private SlideNavigationView navigationView;
	private HomePagerAdapter homePagerAdapter;
	private List<TopChannel> channels;
	private SlideNaviBaseAdapter naviAdapter;

	public TopChannelController(HomeAct act) {
		super();
		this.act = act;
		homePagerAdapter = act.getHomePagerAdapter();
		navigationView = act.getNavigationView();
		naviAdapter = navigationView.getAdapter();
	}

	/**
	 * 获取频道数据
	 */
	public void getData() {

		context = act.getContext();
		ChannelDataUtils.getInstance().getTopChannels(context,
				new NetCallBack() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(int tag, Object object, Result r) {
						// The callback object is cast to a list of TopChannel. Both adapters then
						// receive that same list.
						channels = (List<TopChannel>) object;
						showView();
					}

					@Override
					public void onNetworkUnavailable(int tag) {
					}

					@Override
					public void onFailure(int tag, Throwable t, Result r) {
					}

				});

	}

	private void showView() {
		homePagerAdapter.notify(channels);
		naviAdapter.setDatas(channels);
	}

}
