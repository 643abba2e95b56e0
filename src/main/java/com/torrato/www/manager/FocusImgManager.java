/*
 * Holds one process-wide focus image record. getFocusDataByWeb fetches the record through a
 * network task and stores the parsed FocusData. When that record carries an image, it also
 * downloads the image so that getImagePath can return the saved file. Both fields are written from
 * callbacks, so callers get null until the request and the download finish.
 */
package com.torrato.www.manager;

import com.torrato.www.base.App;
import com.torrato.www.entry.FocusData;
import com.torrato.www.entry.Result;
import com.torrato.www.http.NetCallBack;
import com.torrato.www.http.NetTask;
import com.torrato.www.imageloader.ImageSaveTask;
import com.torrato.www.utils.MLog;

public class FocusImgManager {
	private static FocusImgManager manager;
	
	private FocusData data;
	/**焦点图的本地地址**/
	private String imagePath;
		
	private FocusImgManager() {
	}
	
	/**
	 * Creates the single instance on the first call and returns the same object afterwards, so
	 * data and imagePath are shared by every caller.
	 */
	public static FocusImgManager getInstance() {
		if (manager == null) {
			manager = new FocusImgManager();
		}
		
		return manager;
	}
	
	public FocusData getData() {
		return data;
	}

	public void setData(FocusData data) {
		this.data = data;
	}

	public String getImagePath() {
		return imagePath;
	}
	
	public void getFocusDataByWeb() {			
		new NetTask(9, App.getInstance(), new NetCallBack() {		
			@Override
			public void onSuccess(int tag, Object object, Result r) {
				data = (FocusData) object;
				
				MLog.i("focusImage=" + data);				
				if (data.getImage() != null) {
					ImageSaveTask imageSaveTask = new ImageSaveTask(data.getImage().getUrl(), App.getInstance(), false, false, new ImageSaveTask.OnFinishListener() {
						@Override
						public void onFinish(String savePath, String saveImageName) {									
							// The path joins the task's folder and file name; for example, folder
							// /x and name a.jpg give /x/a.jpg.
							imagePath = savePath + "/" + saveImageName;								
						}							
					});
					imageSaveTask.execute("");
				}		
			}
			
			@Override
			public void onNetworkUnavailable(int tag) {
			}
			
			@Override
			public void onFailure(int tag, Throwable t, Result r) {
				MLog.i("focusImage onFailure");	
			}	
			
		}).execute("");
		
	}
		
}
