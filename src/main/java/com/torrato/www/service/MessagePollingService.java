/*
 * A plain Service that, on each start, fetches message data on a new background thread and
 * broadcasts it on the MESSAGERECEIVER action. It schedules no polling of its own; each fetch
 * needs a fresh start call.
 */
package com.torrato.www.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.activity.pdframework.util.CommonUtils;
import com.torrato.www.base.App;
import com.torrato.www.entry.BaseResult;
import com.torrato.www.entry.MessageData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.HttpRequestUtils;

public class MessagePollingService extends Service {

	public static final String ACTION = "com.peopledailychina.service.MessagePollingService";
	private Intent intent = new Intent("com.peopledailychina.MESSAGERECEIVER");
	private HttpRequestUtils httpRequestUtils = new HttpRequestUtils();

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients only start the service.
		return null;
	}

	@Override
    public void onStart(Intent intent, int startId) {
		// Network is checked on the main thread so no thread is created when offline.
		boolean hasNet = CommonUtils.isNetworkConnected(App.getInstance());
		if(hasNet){
			// The request runs off the main thread because Android forbids network calls there.
			// Each start creates a new thread, so overlapping starts may fetch concurrently.
			new MessagePollingThread().start();
		}
    }
	
	class MessagePollingThread extends Thread{

		@Override
		public void run() {
			// Connectivity is checked again because it may have changed before the thread ran.
			boolean hasNet = CommonUtils.isNetworkConnected(App.getInstance());
			if(hasNet){
				try{
					BaseResult baseData = httpRequestUtils.getMessageData();
					if (baseData != null) {
						Result res = baseData.getResult();
						// Only errorCode 0 with non-null MessageData is broadcast. The shared
						// outer intent keeps earlier extras, and any exception ends the thread
						// quietly.
						if (res != null && res.getErrorCode() == 0) {
							MessageData data = (MessageData)baseData.getData();
							if (data != null) {
								Bundle bundle = new Bundle();
								bundle.putSerializable("messageData", data);
								intent.putExtras(bundle);
								sendBroadcast(intent);
							}
						}
					}
				}catch(Exception e){}
			}
		}
	}
	
}
