/*
 * Supplies the top channel list parsed from a bundled asset. It also locates the "local" and
 * "classify" channels by position, either in a given list or in the list held by ChannelDataUtils.
 * A lazily created, synchronized singleton gives callers one shared instance.
 */
package com.torrato.www.manager;

import com.activity.pdframework.util.StringUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.parser.json.TopChannelJsonParser;

import java.util.List;

public class TopChannelManager extends BaseManager {
	private static TopChannelManager manager = null;
	public static final String ISSELECTLOCAL = "isselectlocal";

	public synchronized static TopChannelManager getInstance() {
		if (manager == null) {
			manager = new TopChannelManager();
		}
		return manager;
	}

	public List<TopChannel> getTopChannelByAsset() throws Exception {

		// Any error while reading topchannel.json from the assets or while parsing it reaches the
		// caller.
		String defaultJson = StringUtils.readFromAssets(App.getInstance(), "topchannel.json");

		List<TopChannel> newsList = null;
		try {
			TopChannelJsonParser jsonParser = new TopChannelJsonParser();
			newsList = (List<TopChannel>) jsonParser.parserChannels(defaultJson).getData();
			return newsList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns the index of the first channel whose category_type is "local", or 0 when none
	 * matches or the list is empty, so a result of 0 does not prove the first channel is local.
	 */
	public int getLocalPos(List<TopChannel> topChannels) {
		for (int i = 0; i < topChannels.size(); i++) {
			String name = topChannels.get(i).getCategory_type();
			if ("local".equals(name)) {
				return i;
			}
		}
		return 0;
	}

	public int getLocalPos() {
		return getLocalPos(ChannelDataUtils.getInstance().getChannels());
	}

	public int getClassPos(List<TopChannel> topChannels) {
		for (int i = 0; i < topChannels.size(); i++) {
			String name = topChannels.get(i).getCategory_type();
			if ("classify".equals(name)) {
				return i;
			}
		}
		return 0;
	}

	public int getClassPos() {
		return getClassPos(ChannelDataUtils.getInstance().getChannels());
	}

	/**
	 * Falls back to index 0 when no local channel exists, so an empty channel list makes get throw
	 * IndexOutOfBoundsException.
	 */
	public TopChannel getLocalTopChannel() {
		return ChannelDataUtils.getInstance().getChannels().get(getLocalPos());
	}
}
