/*
 * Shows one live radio programme: it fetches the live-stream JSON, fills the header, host and
 * description views from the first data entry, and plays the stream through the binder of a bound
 * PlayMp3Service. onCreate starts the HTTP request and binds the service; the success callback
 * hands the body to an AsyncTask that parses it with Gson into audioModel and then, on the UI
 * thread, fills the views and calls playSong. Playback state lives in the service binder, and the
 * play button, onResume and playSong keep the button icon and the rotating header animation in
 * step with mp3Binder.isPlaying(). A local MediaPlayer and a Handler that broadcasts progress,
 * duration and current-track intents sit beside the binder, and stop() halts both. Comments are
 * sent as a GET request built from constant URL parts.
 */
package com.torrato.www.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.activity.service.PlayMp3Service;
import com.melnedor.constant.POQDConstant;
import com.melnedor.models.POQDAudioTwoModel;
import com.melnedor.models.POQDZhiboAudioOneModel;
import com.melnedor.utils.ActivityManager;
import com.melnedor.utils.POQDHttpUtils;
import com.melnedor.views.PowerImageViewGif;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.bitmap.FinalBitmap;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class POQDRadionStationZhiboDetailListActivity3 extends POQDBaseActivity implements View.OnClickListener{
	  @ViewInject(id=R.id.radio_station_layout_parent)RelativeLayout radio_station_layout_parent;
      @ViewInject(id=R.id.radio_station_detail_title_photo_zhibo)ImageView radio_station_detail_title_photo;   //头部布局图片
      @ViewInject(id=R.id.radio_station_detail_title_start)ImageView radio_station_detail_title_start;
      @ViewInject(id=R.id.zhibo_artrist_img)ImageView zhibo_artrist_img;      //主播的图片
      @ViewInject(id=R.id.radio_zhibo_top_title)TextView radio_zhibo_top_title;    //标题
      @ViewInject(id=R.id.radio_zhibo_top_count)TextView radio_zhibo_top_count;    //播放次数
      @ViewInject(id=R.id.radio_zhibo_bottom_title)TextView radio_zhibo_bottom_title;       //节目综述
      @ViewInject(id=R.id.radio_zhibo_bottom_name)TextView radio_zhibo_bottom_name;    //主人的名字
      @ViewInject(id=R.id.radio_zhibo_bottom_description)TextView radio_zhibo_bottom_description;    //主人的描述
      @ViewInject(id=R.id.radio_zhibo_bottom_url)TextView radio_zhibo_bottom_url;    //主人的音频地址
      @ViewInject(id=R.id.zhibo_pinglun_EditText)EditText zhibo_pinglun_EditText;  //评论的文本框
      @ViewInject(id=R.id.zhibo_send_button)Button zhibo_send_button;    //发送的按钮
      @ViewInject(id=R.id.zhibo_pinglun_count)Button zhibo_pinglun_count;   //查看更多的评论
      @ViewInject(id=R.id.radio_station_backup_img)ImageView radio_station_backup_img;  //返回按钮
	  Animation operatingAnim=null;
	  private ViewHolder holder=null;
	  public int audio_size=0;
	  private AudioManager audioManager=null;
	  /**
	   * Written by the AsyncTask's doInBackground and read in its onPostExecute, which only ever
	   * uses the entry at index 0 of getData().
	   */
	  private POQDZhiboAudioOneModel audioModel;
	  public FinalHttp finalHttp=new FinalHttp();
	  private FinalBitmap bitmapFinal=null;
	  int position_now=0;
	  String flag="";
	  private MediaPlayer mediaPlayer = null;  //音频播放类
      private boolean isPlaying=false;   //是否在播放
      private String zhibo_url="";
      private String message="";
      private String play_num="";
      private List<POQDAudioTwoModel> musicList;   //音频列表
      
	private int currentPosition;// 用于记录暂停时的 播放位置信息
	private int currentMax;// 当前进度
	private int currentMusic;// 当前播放音乐，在musicList索引
	public static int currentpos = -2;// 当前拖动的位置

	public static boolean flag_next_previous = false;// 下一首,上一首的flag，用改标记来确定是否要更新播放器，为暂停时，用到

	/**
	 * Each ACTION_ string serves both as the broadcast action and as the key of the int extra it
	 * carries, so receivers read the value under the same name.
	 */
	public static final String ACTION_UPDATE_PROGRESS = "com.zsta.service.UPDATE_PROGRESS";
	public static final String ACTION_UPDATE_DURATION = "com.zsta.service.UPDATE_DURATION";
	public static final String ACTION_UPDATE_CURRENT_MUSIC = "com.zsta.service.UPDATE_CURRENT_MUSIC";
	/**
	 * Message codes for handler; each maps to one toUpdate method in handleMessage.
	 */
	private static final int updateProgress = 0x1;
	private static final int updateCurrentMusic = 0x2;
	private static final int updateDuration = 0x3;
	/**
	 * Set only in onServiceConnected, so it is null between bindService and the connection
	 * callback; stop and onResume check for null, while playSong and the play-button branch call
	 * it directly and need the connection to have completed.
	 */
	private PlayMp3Service.NatureBinder mp3Binder;
	private POQDRadionStationDetailListActivity.ProgressReceiver progressReceiver;
	ServiceConnection mSc;
	/**
	 * Built while the activity is constructed on the main thread, so handleMessage and the
	 * broadcasts it sends run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case updateProgress:
				toUpdateProgress();
				break;
			case updateCurrentMusic:
				toUpdateCurrentMusic();
				break;
			case updateDuration:
				toUpdateDuration();
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_station_zhibo_detail);
		ActivityManager.getInstance().addActivity(this);
		radio_zhibo_bottom_title.setMovementMethod(ScrollingMovementMethod.getInstance());
		bitmapFinal=FinalBitmap.create(getApplicationContext());
		// 初始化 mediaplayer
		initMediaplayer();
		// Started before bindService below, so the response can arrive before or after the service
		// connects, and onPostExecute's call to playSong depends on mp3Binder being set by then.
		asynGetForZhiboAudio();    //加载直播的音频地址
		
		// A linear interpolator keeps the header image's rotation at an even speed; playSong and
		// onResume start and clear this animation.
		operatingAnim= AnimationUtils.loadAnimation(this, R.anim.imageview_circle_tip);
	    LinearInterpolator lin = new LinearInterpolator();
	    operatingAnim.setInterpolator(lin);
		radio_station_detail_title_start.setOnClickListener(this);
        radio_station_backup_img.setOnClickListener(this);
        zhibo_send_button.setOnClickListener(this);
        zhibo_pinglun_count.setOnClickListener(this);
        
	
		mSc = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {

				// The cast holds only if the service's onBind returns a NatureBinder; any other
				// binder type throws ClassCastException here.
				mp3Binder = (PlayMp3Service.NatureBinder) service;
			}
		};
		// BIND_AUTO_CREATE starts the service if it is not running; the connection is reported
		// later through mSc, not during this call.
		bindService(new Intent(this, PlayMp3Service.class), mSc, BIND_AUTO_CREATE);
}
	/*
     * 提交评论
     */
    private void submitPinglun(){
        // At least 5 characters are required (length > 4). Line breaks are removed and the text is
        // URL-encoded so it can be placed into the GET URL.
        if(zhibo_pinglun_EditText.getText().toString().length()>4){
     	   // The URL joins three constant pieces around the encoded text, the news id and the user
     	   // id; for input "hello\nworld" the text part becomes "helloworld".
     	   POQDHttpUtils.asynGet(this, POQDRadionStationZhiboDetailListActivity3.this,POQDConstant.USER_COMMENTONEPART2+Uri.encode(zhibo_pinglun_EditText.getText().toString().replaceAll("\n", "").replaceAll("\r", ""))+POQDConstant.USER_COMMENTTWOPART2+POQDConstant.LoginNewsID+POQDConstant.USER_COMMENTHREEPART2+POQDConstant.LoginUserID);
           Log.e("pinglunurl",POQDConstant.USER_COMMENTONEPART2+Uri.encode(zhibo_pinglun_EditText.getText().toString().replaceAll("\n", "").replaceAll("\r", ""))+POQDConstant.USER_COMMENTTWOPART2+POQDConstant.LoginNewsID+POQDConstant.USER_COMMENTHREEPART2+POQDConstant.LoginUserID);
           // Cleared as soon as the request is dispatched, without waiting for its result.
           zhibo_pinglun_EditText.setText("");
        }else{
     	   Toast.makeText(POQDRadionStationZhiboDetailListActivity3.this,"评论的内容不能小于5个字",Toast.LENGTH_SHORT).show();
        }
        
     }
    
    /**
     * 加载直播音频的网络url接口,直播的接口文件
     */
	private void asynGetForZhiboAudio(){
		// optString returns "" when "error" is missing, so such a reply is ignored; a body that is
		// not JSON throws JSONException, which is only printed.
		finalHttp.get("http://fabu.radio.example/api/audiolive.ashx", new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try{
					JSONObject json = new JSONObject(t);
					Log.e("audio", "直播的接口内容："+t);
					if(json.optString("error").equals("0")){
						// The raw response text is the task's second argument; parsing runs off
						// the UI thread and the view updates come back to it in onPostExecute.
						new POQDZhiboAudioAsyncTask(POQDRadionStationZhiboDetailListActivity3.this,t).execute();
					
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failure only reaches super, so the screen keeps its layout defaults and
				// nothing plays.
				super.onFailure(t, errorNo, strMsg);
			
			}
			
		});
	}
	
	/*
	 * 异步加载数据
	 */
	public class POQDZhiboAudioAsyncTask extends AsyncTask<Void, Void, String> {
			private Context context;
			/**
			 * Holds the string passed in from onSuccess, which is the response body that
			 * doInBackground parses.
			 */
			private String url;
			public POQDZhiboAudioAsyncTask(Context context, String url){
				this.context = context;
				this.url=url;
			}
			@Override
			protected String doInBackground(Void... params) {
					// On JsonSyntaxException audioModel keeps its previous value, which is null on
					// the first load.
					Gson gson = new Gson();
					try {
						audioModel=gson.fromJson(url,POQDZhiboAudioOneModel.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				// onPostExecute ignores the returned string and reads audioModel instead.
				return url;
			}
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				  // Every field comes from getData().get(0): with a data array of two entries,
				  // only the first is shown and played.
				  zhibo_url=audioModel.getData().get(0).getAudio_url();
					bitmapFinal.display(radio_station_detail_title_photo, audioModel.getData().get(0).getBgimg());	
					bitmapFinal.display(zhibo_artrist_img, audioModel.getData().get(0).getCompere_photo());	
				 radio_zhibo_top_title.setText(audioModel.getData().get(0).getTitle());
				 radio_zhibo_bottom_title.setText(audioModel.getData().get(0).getDescription());
				 radio_zhibo_bottom_name.setText(audioModel.getData().get(0).getCompere_name());
				 radio_zhibo_bottom_description.setText(audioModel.getData().get(0).getCompere_description());
				 radio_zhibo_bottom_url.setText(audioModel.getData().get(0).getAudio_url());
				 zhibo_pinglun_count.setText("评论（"+audioModel.getData().get(0).getComments_num()+"）");
				 radio_zhibo_top_count.setText("播放次数："+audioModel.getData().get(0).getPlay_num());
				// playSong is skipped when the URL is null or empty; any exception it throws, for
				// example a NullPointerException while mp3Binder is still unset, lands in the
				// catch, which sets the same views again.
				try{
	              if(zhibo_url!=null&&!zhibo_url.equals("")){
	            	  playSong(zhibo_url);
	    				 // Set after playSong, so this icon replaces whichever icon playSong chose
	    				 // from mp3Binder.isPlaying().
	    				 radio_station_detail_title_start.setImageResource(R.drawable.zhibo_stop);	
	    		}
				}catch(Exception e){
					e.printStackTrace();
					bitmapFinal.display(radio_station_detail_title_photo, audioModel.getData().get(0).getBgimg());	
					bitmapFinal.display(zhibo_artrist_img, audioModel.getData().get(0).getCompere_photo());	
					 radio_zhibo_top_title.setText(audioModel.getData().get(0).getTitle());
					 radio_zhibo_bottom_title.setText(audioModel.getData().get(0).getDescription());
					 radio_zhibo_bottom_name.setText(audioModel.getData().get(0).getCompere_name());
				 	 radio_zhibo_bottom_description.setText(audioModel.getData().get(0).getCompere_description());
				 	 radio_zhibo_bottom_url.setText(audioModel.getData().get(0).getAudio_url());
					 zhibo_pinglun_count.setText("评论（"+audioModel.getData().get(0).getComments_num()+"）");
					 radio_zhibo_top_count.setText("播放次数："+audioModel.getData().get(0).getPlay_num());
				}
			}

	
	}
	class ViewHolder {
	        private PowerImageViewGif  radio_station_detail_listview_img;
	        private ImageView radio_station_detail_listview_img2;
	        private ImageView radio_station_detail_listview_img3;
	        private TextView radio_station_detail_listview_item_title_right;
	        public TextView radio_station_detail_listview_item_title;
	        private TextView radio_station_detail_listview_item_title_date;
	    }

	
	@Override
	public void onPause() {
		super.onPause();
	}
   
	/*
	 * 初始化图片旋转动画
	 */
	public void imageviewCircleAuto(){
		 // Rebuilds operatingAnim the same way as onCreate, replacing the instance that playSong
		 // and onResume start and clear.
		 operatingAnim= AnimationUtils.loadAnimation(this, R.anim.imageview_circle_tip);
		  LinearInterpolator lin = new LinearInterpolator();
		  operatingAnim.setInterpolator(lin);
	}

	private void toUpdateProgress() {
		// The loop continues only while isPlaying is true; once stop sets it to false, the next
		// tick ends the rescheduling.
		if (mediaPlayer != null && isPlaying) {
			int progress = mediaPlayer.getCurrentPosition();// 得到当前进度

			Intent intent = new Intent();
			intent.setAction(ACTION_UPDATE_PROGRESS);
			intent.putExtra(ACTION_UPDATE_PROGRESS, progress);
			sendBroadcast(intent);// 发送更新Activity的广播

			// Re-posting updateProgress after 1000 ms turns one message into a once-per-second
			// broadcast of the position in milliseconds.
			handler.sendEmptyMessageDelayed(updateProgress, 1000);// 隔了1秒后
		}
	}

	private void toUpdateDuration() {

		if (mediaPlayer != null) {
			// MediaPlayer reports the duration in milliseconds.
			int duration = mediaPlayer.getDuration();// 获取新歌曲的总时长
			Intent intent = new Intent();
			intent.setAction(ACTION_UPDATE_DURATION);
			intent.putExtra(ACTION_UPDATE_DURATION, duration);
			sendBroadcast(intent);// 发送广播
		}

	}

	private void toUpdateCurrentMusic() {
		Intent intent = new Intent();
		intent.setAction(ACTION_UPDATE_CURRENT_MUSIC);
		// currentMusic is the index into musicList, sent under the ACTION_UPDATE_CURRENT_MUSIC
		// key.
		intent.putExtra(ACTION_UPDATE_CURRENT_MUSIC, currentMusic);
		sendBroadcast(intent);// 发送广播

	}

     /**
      * 初始化mediaplayer
      */
	private void initMediaplayer(){
		// Reset and release free the old player's native resources before it is replaced; on the
		// first call from onCreate the field is null, so only the new player is created.
		if(mediaPlayer != null){ //再初始化之前首先清空内存资源
	        	mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
	        }
    	mediaPlayer = new MediaPlayer();
	}
	
	/**
	 * Plays zhibo_url on the local player rather than through the service; reset returns the
	 * player to its idle state so setDataSource can be called again.
	 */
	private void playMusic() {
		try {
			
			// 重置多媒体	
			mediaPlayer.reset();
			// 读取音频地址
			mediaPlayer.setDataSource(zhibo_url);
			// prepare() is synchronous and blocks the calling thread until the stream is ready.
			// Any exception is only printed.
			mediaPlayer.prepare();// 准备播放
			mediaPlayer.start();// 开始播放
			
			// Set after start, so the player restarts from the beginning whenever it reaches the
			// end.
			mediaPlayer.setLooping(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Stops the local player and, if the service is connected, the service's playback; isPlaying
	 * false also ends the progress loop.
	 */
	private void stop(){
		mediaPlayer.stop();
		isPlaying=false;
		if(mp3Binder!=null){
			mp3Binder.stopPlay();
		}
	}
	
	/**
	 * Pauses when playing; otherwise start resumes from the paused position.
	 */
	private void pause() {

			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();// 暂停			
			} else {
				mediaPlayer.start();
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_station_backup_img:   //返回按钮，退出当前页面
			// stop() runs before finish so the service does not keep playing the stream after the
			// screen closes.
			stop();
			finish();
			break;
		case R.id.radio_station_detail_title_start:
			// This toggle controls the service binder the live stream plays through (playSong).
			if(!mp3Binder.isPlaying()){
                playSong(zhibo_url);
				radio_station_detail_title_start.setImageResource(R.drawable.zhibo_stop);
			}else{
				stop();
				radio_station_detail_title_start.setImageResource(R.drawable.zhibo_play);
			}
			break;
		case R.id.zhibo_pinglun_count:   //点击“更多评论”，跳转到更多评论页面
			Intent intent=new Intent(POQDRadionStationZhiboDetailListActivity3.this,POQDNewCommentListActivity.class);    //传递标识符
		    // Passes "zhibo" under the key "pinglunurl" for POQDNewCommentListActivity to read.
		    intent.putExtra("pinglunurl","zhibo");
			startActivity(intent);
			break;
		case R.id.zhibo_send_button:    //点击“发送”按钮，发送评论到服务器
			submitPinglun();
			break;
		default:
			break;
		}

	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns true, so keys other than back and volume are consumed and never reach
		// the base class.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			stop();
			finish();
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:  //声音调大
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);    
		     // FLAG_SHOW_UI brings up the system volume panel; only STREAM_MUSIC is changed, one
		     // step per key press.
		     audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
			break;
		
		case KeyEvent.KEYCODE_VOLUME_DOWN:  //声音调小
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);    
		     audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		     
			break;
		default:
			break;
		}

		return true;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
       // Delivered only when the activity handles configuration changes itself; one toast appears
       // if the rotation has started, and another names the new orientation.
       if(operatingAnim!=null&&radio_station_detail_title_photo!=null){
			  if (operatingAnim.hasStarted()) {
				  toast("我横屏了");
			   }
		  }
       
	if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	{
	    Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
	
	}
	else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	{
	    Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
	
	}
	}
	
	public  void toast(String str){
	    Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-syncs the icon and the rotation with the service when the screen returns, since
		// playback may have changed while it was hidden; before the first connection nothing is
		// updated.
		if (mp3Binder != null ) {
			if (mp3Binder.isPlaying()) {
				radio_station_detail_title_start
						.setImageResource(R.drawable.zhibo_stop);
			    radio_station_detail_title_photo.startAnimation(operatingAnim);
			} else {
				radio_station_detail_title_start
						.setImageResource(R.drawable.zhibo_play);
			    radio_station_detail_title_photo.clearAnimation();
		     }
			
			mp3Binder.notifyActivity();
		}
	}
	
		private void playSong( String songUrl ) {
		// The icon and the animation follow isPlaying() as read right after startPlay returns.
		mp3Binder.startPlay( songUrl );
		if ( mp3Binder.isPlaying() ) {
			radio_station_detail_title_photo.startAnimation(operatingAnim);
		    radio_station_detail_title_start
					.setImageResource(R.drawable.radio_station_detail_title_stop);
		} else {
			radio_station_detail_title_photo.clearAnimation();
		    radio_station_detail_title_start
					.setImageResource(R.drawable.radio_station_detail_title_start);
		}
} 
	

}
