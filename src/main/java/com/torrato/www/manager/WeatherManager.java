/*
 * Loads weather for a channel fragment. A cached copy is delivered first, and a network refresh
 * follows when SystemManager reports that the local channel needs refreshing. Request parameters
 * always carry the fragment's category id, and they add device coordinates only when a location is
 * available and the stored province name matches the fragment name. Network results are passed to
 * the same callback and written back to the per-category cache file. The singleton is created
 * lazily without synchronization.
 */
package com.torrato.www.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.torrato.www.activity.fragment.BaseFragment;
import com.torrato.www.base.App;
import com.torrato.www.entry.Weather;
import com.torrato.www.entry.WeatherData;
import com.torrato.www.http.IBindData3;
import com.torrato.www.http.NetTask3;
import com.torrato.www.utils.FileUtils;
import com.torrato.www.utils.Locate;
import com.torrato.www.utils.MLog;

import java.util.HashMap;
import java.util.Map;

public class WeatherManager {
	private static WeatherManager weatherManager;

	private WeatherManager() {

	}

	public static WeatherManager getInstance() {
		if (weatherManager == null) {
			weatherManager = new WeatherManager();
		}
		return weatherManager;
	}

	public Map<String, String> getWeatherParams(BaseFragment baseFragment) {
		// Falls back to a fixed province name when none has been saved.
		String local_name = PreferenceNoClearUtils.getStringPreference("province", "北京市", App.getInstance());
		String top_full_name = baseFragment.getName();
		String categoryid = baseFragment.getCategoryid();
		Map<String, String> map = new HashMap<String, String>();
		MLog.s("getWeatherParams--local_name::" + local_name);
		MLog.s("getWeatherParams--top_full_name::" + top_full_name);
		MLog.s("getWeatherParams--categoryid::" + categoryid);
		MLog.s("getWeatherParams--isGetLocate::" + SystemManager.getInstance().isGetLocate());
		MLog.s("getWeatherParams::isRefreshLocalByWeb" + SystemManager.getInstance().isRefreshLocalByWeb());
		if (SystemManager.getInstance().isGetLocate()) {
			// The match works in either direction, so a stored name that only adds a suffix to the
			// fragment's name still counts; when it fails, empty coordinates are sent rather than
			// omitted.
			if (local_name.contains(top_full_name) || top_full_name.contains(local_name)) {
				map.put("longitude", Locate.getLontitude());
				map.put("latitude", Locate.getLatitude());
				map.put("categoryid", categoryid);
				MLog.s("getWeatherParams:: 传城市经纬度+id");
			} else {
				map.put("categoryid", categoryid);
				map.put("longitude", "");
				map.put("latitude", "");
				MLog.s("getWeatherParams:: 传城市id");
			}
		} else {
			map.put("categoryid", categoryid);
			map.put("longitude", "");
			map.put("latitude", "");
			MLog.s("getWeatherParams:: 传城市id");
		}
		return map;
	}

	public String getWeatherCachePath(BaseFragment baseFragment) {
		// The cache file is keyed by category id, so fragments sharing an id share one cache.
		return FileUtils.getLocalWeatherFilePath(baseFragment.getCategoryid());
	}

	/**
	 * The callback can fire twice: once synchronously with cached data, and again when the network
	 * result arrives.
	 */
	public void getWeatherData(final Context context, final BaseFragment baseFragment, final WeatherResutlt result) {
		final String path = getInstance().getWeatherCachePath(baseFragment);
		Weather weather = (Weather) FileUtils.unserializeObject(path);
		if (weather != null) {
			WeatherData weatherData = weather.getData();
			result.dataCallBack(weatherData);
		}
		if (SystemManager.getInstance().isRefreshLocalByWeb()) {
			NetTask3 task = new NetTask3(context, 0x18, new IBindData3() {
				@Override
				public void bindData(int tag, Object object) {
					if (object != null) {
						// The refresh flag is cleared on any non-null response, even one without
						// data, so later calls read only the cache until the flag is set again.
						SystemManager.getInstance().setRefreshLocalByWeb(false);
						Weather weather = (Weather) object;
						WeatherData weatherData = (WeatherData) weather.getData();
						if (weatherData != null) {
							result.dataCallBack(weatherData);
							// The cache is written only after the callback has received the new
							// data, so the stored copy matches what was last delivered.
							FileUtils.serializeObject(path, weather);
						}
					}
				}
			});
			Object[] os = { getInstance().getWeatherParams(baseFragment) };
			// A task that is an AsyncTask is started through the instrumentation's execute with
			// the same arguments; otherwise its own execute runs.
			if (!(task instanceof AsyncTask)) {
				task.execute(os);
			} else {
				NBSAsyncTaskInstrumentation.execute((AsyncTask) task, os);
			}
		}

	}

	public interface WeatherResutlt {
		public void dataCallBack(WeatherData weatherData);
	}
}
