/*
 * Shows a footer bar for the audio player: the current track's title, a progress bar, and a close
 * button that stops playback. It decides when it is visible from the player's playing state, its
 * entry and current tags, and the current top channel. While attached to a window, two sources
 * drive it: a Handler registered with DDAudioTimer refreshes the progress bar, and an Mp3Reciever
 * registered for the "com.dd.music.receiver" action shows, hides or retitles the bar on play, stop
 * and complete events. Attaching also runs onResume when canVisible is true, and detaching undoes
 * both registrations.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.music.audio.DDAudioManager;
import com.dd.music.audio.DDAudioTimer;
import com.dd.music.audio.DDSingleAudioBroadCastReceiver;
import com.dd.music.entry.Music;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.listener.DetailsDispatcher;
import com.torrato.www.activity.ui.HomeActivity;
import com.torrato.www.audio.UIHelper;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.channel.ChannelDataUtils;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.MLog;

import java.util.HashMap;

public class SeekView extends RelativeLayout implements UIHelper,View.OnClickListener{
    private View view;
    private Context context;
    private Music currentMusic;
    private TextView tv_summary;
    private TextView tv_1;
    private ProgressBar bar_progress;
    private ImageView iv_close;
    /**
     * Gates the automatic onResume call in onAttachedToWindow, and in onResume's paused branch it
     * must be true for the bar to be shown at all.
     */
    private boolean canVisible = true;
	public void setCanVisible(boolean canVisible) {
		this.canVisible = canVisible;
	}

	/**
	 * Set true when the player reports isGoAhead while the bar is shown, and cleared whenever
	 * onResume hides the bar.
	 */
	private boolean needStayVisible = false;
	private Mp3Reciever receiver;
	private Handler mHandler;
	public SeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		// Skips inflation in the layout editor, so preview rendering never touches the audio and
		// style singletons that init and setSeekView use.
		if (!isInEditMode()) {
	        init();
		}
	}
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach creates a fresh Handler and registers it with DDAudioTimer;
        // onDetachedFromWindow removes it again, so progress ticks only reach an attached view.
        initHandler();
        if(receiver==null){
    		receiver =new Mp3Reciever();
        }
		// The receiver is registered on every attach and unregistered on every detach, which keeps
		// the two calls paired across repeated attach/detach cycles.
		IntentFilter intentFilter = new IntentFilter("com.dd.music.receiver");
		context.registerReceiver(receiver, intentFilter);
        if(canVisible){
            onResume();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeHandler();
        if(receiver!=null){
        	context.unregisterReceiver(receiver);
        }
    }


    private void init() {
        // Inflated with a null parent and then added through addView below, so the layout's root
        // parameters are not applied against this RelativeLayout.
        view = LayoutInflater.from(context).inflate(R.layout.layout_love_footer, null);
        bar_progress = (ProgressBar) view.findViewById(R.id.count_big);
        tv_summary = (TextView) view.findViewById(R.id.down);
        tv_1=(TextView) view.findViewById(R.id.count_small);
		iv_close=(ImageView) view.findViewById(R.id.fl_frame);
        // Runs after the findViewById calls because it needs bar_progress, tv_1, tv_summary and
        // iv_close to be set.
        setSeekView();

		addView(view);
		// A tap anywhere on the bar opens the current track's details through onClick; only the
		// close icon has its own listener.
		setOnClickListener(this);
		iv_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
				// Records the close click as a statistic before pausing playback and clearing the
				// play list.
				StatisticUtils.setClickDb("AUDIO_STATUS_CLOSE_BTN", StatisticsConstants.getPublicParams());
				DDAudioManager.getInstance(App.getInstance()).pause();
				DDAudioManager.getInstance(App.getInstance()).cleanList();
			}
		});
    }

    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 256: progress tick from DDAudioTimer
                if(msg.what==DDAudioTimer.MSG_PROGRESS){
                    refreshSeekbar();
                }
            }
        };
        // DDAudioTimer keeps the reference, so removeHandler must run with this same instance for
        // the unregistration to match.
        DDAudioTimer.getInstance().putHandler(mHandler);
    }

    private void removeHandler(){
        DDAudioTimer.getInstance().removeHandler(mHandler);
        mHandler = null;
    }
    /**
     * Pulls position and duration from DDAudioManager on each tick and sets the bar's max before
     * its progress, so the progress value is measured against the current track length.
     */
    private void refreshSeekbar(){
        int position = DDAudioManager.getInstance(App.getInstance()).getSeekingPosition();
        int max = DDAudioManager.getInstance(App.getInstance()).getSeekingDuration();
        bar_progress.setMax(max);
        bar_progress.setProgress(position);
        // Fills the title only while it is still empty; once onPlay or the receiver's onResume has
        // set it, the title is left alone.
        if(TextUtils.isEmpty(tv_summary.getText())){
            try{
            	tv_summary.setText(""+currentMusic.getMusicName());
            }catch (Exception e) {
			}
            
        }
    }
    public void hide(){
    	this.setVisibility(View.GONE);
    }
    public View getView(){
    	return view;
    }
	@Override
	public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
		try {
			if (currentMusic != null) {
				MLog.i("seekView currentMusic="+currentMusic);
				HashMap<String, String>dataMap=new HashMap<String, String>();
				dataMap.put("newsLink", currentMusic.getNewsLink());
				DetailsDispatcher.doJump(context, currentMusic.getNewsTagId(), currentMusic.getNewsLink(), currentMusic.getNewsType(), currentMusic.getMusicName(), dataMap);
			}
		} catch (Exception e) {
		}
		
	}
	public void setSeekView(){
		StyleManager.getInstance().setBackgound(view);
		// Guarded because the method is public and may be called before init has looked up the
		// child views; the background is applied either way.
		if(bar_progress!=null&&tv_1!=null&&tv_summary!=null){
			if(StyleManager.getInstance().isNightMode()){
				bar_progress.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.shortcuts));
				tv_1.setTextColor(App.getInstance().getResources().getColor(R.color.night_read_agree));
				tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.night_read_agree));
				iv_close.setImageResource(R.drawable.list_flash_bg);
				Drawable image = App.getInstance().getResources().getDrawable(R.drawable.load_more_bg);
		        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
		        // are set to the drawable's minimum size first.
		        image.setBounds(0, 0, image.getMinimumWidth(),image.getMinimumHeight());
		        tv_1.setCompoundDrawables(image, null, null, null); //设置左图标
			}else{
				bar_progress.setProgressDrawable(context.getResources().getDrawable(
						R.drawable.share_night));
				tv_1.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
				tv_summary.setTextColor(App.getInstance().getResources().getColor(R.color.default_text));
				iv_close.setImageResource(R.drawable.line_red_night);
				Drawable image = App.getInstance().getResources().getDrawable(R.drawable.living_room_bg_res_night);
		        image.setBounds(0, 0, image.getMinimumWidth(),image.getMinimumHeight());
		        tv_1.setCompoundDrawables(image, null, null, null); //设置左图标
			}
		}
	}

	/**
	 * Each callback runs on the main thread through the broadcast receiver, so touching views here
	 * needs no extra posting.
	 */
	private class Mp3Reciever extends DDSingleAudioBroadCastReceiver {
		@Override
		public void showNotify(boolean show) {
			MLog.i("showNotify showNotiy="+show);
			// Only a false flag acts: it hides the bar, and a true flag does not show it again.
			if(!show){
				hide();
			}
		}

		@Override
				public void onPlay(int newId, final Music currentMusic) {
					MLog.e("onPlay1111");
			        if (currentMusic != null) {
						// Visibility is decided at once, while the stored track and title are
						// changed 300 ms later on a new Handler bound to the current thread.
						setVis();
				        new Handler().postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	SeekView.this.currentMusic = currentMusic;
				                tv_summary.setText(""+currentMusic.getMusicName());
				            }
				        }, 300);
			        }
				}
		
		
				@Override
				public void onStop(int newId, Music currentMusic) {
			            // Hides the bar on stop only when a current top channel exists; when there
			            // is none, the bar keeps its visibility.
			            TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
					if(channel!=null)
			           setVisibility(View.GONE);
				}

		@Override
		public void onComplete(int oldId, Music currentMusic) {
            TopChannel channel = ChannelDataUtils.getInstance().getCurrentTopChannel();
			if(channel!=null){
				// Clears the entry tag together with hiding, so the next setVis or onResume check
				// does not match the old tag.
				DDAudioManager.getInstance(App.getInstance()).setEnterTag("");
		           setVisibility(View.GONE);
			}
		}

		@Override
		public void onNext(int oldId, Music currentMusic, boolean user) {
			MLog.e("onNext1111");
		}

		@Override
		public void onResume(int oldId, Music currentMusic) {
			if(currentMusic!=null){
				tv_summary.setText(""+currentMusic.getMusicName());
			}
		}
	}
	
	private void setVis(){
		// When nothing is playing the bar is always hidden; the tag checks below only apply during
		// playback.
		if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){
			// While the current tag is "audio8_list" and HomeActivity is not paused, the bar is
			// hidden, and the entry tag check is skipped.
			if("audio8_list".equals(DDAudioManager.getInstance(App.getInstance()).getCurrentTag())&&!HomeActivity.isPause){
				this.setVisibility(View.GONE);
				return;
			}
			// Any of these four entry tags hides the bar; every other entry tag shows it.
			if("download".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())||"subject".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())||"aduio3".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())||"news".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())){
				setVisibility(View.GONE);
			}else{
				setVisibility(View.VISIBLE);
			}

		}else{
			setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume(){
        // Refreshes the cached track from the player so a later tap opens the track that is
        // playing now.
        currentMusic = DDAudioManager.getInstance(App.getInstance()).getCurrentMusic();
		// When HomeActivity is paused the decision is made at once; otherwise it is postponed by
		// 500 ms and made against the player state at that time.
		if(HomeActivity.isPause){
			if(DDAudioManager.getInstance(App.getInstance()).isGoAhead()){
			needStayVisible=true;
			}
		    if(DDAudioManager.getInstance(App.getInstance()).isPlaying()&&canVisible){
		    	this.setVisibility(View.VISIBLE);
		    }else{
		    	this.setVisibility(View.GONE);
		    	needStayVisible=false;
		    }
		}else{
		new Handler().postDelayed(new Runnable(){
			   @Override
			   public void run() {
				   if(DDAudioManager.getInstance(App.getInstance()).isPlaying()){
						// In category "3" the bar is hidden only when the entry tag is "aduio3";
						// in every other category playback alone shows it.
						if("3".equals(getCategoryId())){
							if("aduio3".equals(DDAudioManager.getInstance(App.getInstance()).getEnterTag())){
								SeekView.this.setVisibility(View.GONE);
								needStayVisible=false;
							}else{
								SeekView.this.setVisibility(View.VISIBLE);
								if(DDAudioManager.getInstance(App.getInstance()).isGoAhead()){
									needStayVisible=true;
								}
							}
						}else{
							SeekView.this.setVisibility(View.VISIBLE);
							if(DDAudioManager.getInstance(App.getInstance()).isGoAhead()){
								needStayVisible=true;
							}
						}
				   }else{
					   SeekView.this.setVisibility(View.GONE);
				       needStayVisible=false;
				   }
		       }
		   }, 500);
		}
	}
	
	private String getCategoryId(){
		// Returns an empty string when there is no current top channel, so the "3" comparison in
		// onResume simply fails.
		return ChannelDataUtils.getInstance().getCurrentTopChannel()!=null?ChannelDataUtils.getInstance().getCurrentTopChannel().getCategory_id():"";
	}
}
