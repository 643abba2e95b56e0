/*
 * Runs a WebTask, built on the handler given to the constructor, on a java.util.Timer: it runs
 * once at once, then every period milliseconds. schedule replaces any running task and makes a new
 * Timer if cancel has dropped it. cancel stops the task and its timer.
 */
package com.torrato.www.activity.widget.pulltorefreshwebview;

import android.os.Handler;

import java.util.Timer;

public class WebTimer{

	private Timer timer;
	private Handler handler;
	private WebTask mTask;
	
	public WebTimer(Handler handler){
		this.handler = handler;
		timer = new Timer();
	}
	
	public void schedule(long period){
		
		try {
			if(null != mTask){
				mTask.cancel();
				mTask = null;
			}
			mTask = new WebTask(handler);
			if(null == timer){
				timer = new Timer(); 
			}
			//任务交给调度器
			timer.schedule(mTask, 0, period);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 停止定时器
	 */
	public void cancel(){
		try {
			if(null != mTask){
				mTask.cancel();//退出本次计时器任务
				mTask = null;
				timer.cancel();//退出计时器
				timer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
