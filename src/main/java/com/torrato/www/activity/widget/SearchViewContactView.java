/*
 * Links the voice-news icon and the search bar's voice button to the shared TextToSpeakerUtils
 * reader, and acts as the reader's callback, mirroring its progress in a news-detail panel managed
 * by ShowVNLayoutPresenterImpl. initViewContact must be called after construction to attach the
 * click listeners and register this object with the icon. Both buttons start reading only when the
 * reader has queued items and reports "voice_stop"; otherwise they just show a toast. Stop
 * callbacks close the icon, clear the search bar's badge and hide the panel.
 */
package com.torrato.www.activity.widget;

import android.content.Context;
import android.view.View;

import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.ttslayout.ShowVNLayoutPresenterImpl;
import com.torrato.www.entry.VoiceNewsBean;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.utils.TextToSpeakerUtils;

public class SearchViewContactView implements TextToSpeakerUtils.VoiceCallBack {

    private VoiceNewsView voiceIcon;
    private SearchView searchView;
    private Context context;
    private ReadNewsDetailView readView;
    private ShowVNLayoutPresenterImpl showVNLayoutPresenter;

    public SearchViewContactView(Context context, VoiceNewsView voiceIcon, SearchView searchView, ReadNewsDetailView readNewsDetailLy) {
        this.context = context;
        this.voiceIcon = voiceIcon;
        this.searchView = searchView;
        this.readView = readNewsDetailLy;
        // The presenter drives readView, the panel that shows the item being read.
        showVNLayoutPresenter = new ShowVNLayoutPresenterImpl(context, readView);
    }

    public void initViewContact() {
        voiceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // With nothing queued, the tap is ignored silently, before any statistic is
                // recorded.
                if (TextToSpeakerUtils.getInstance().getData().size() == 0) {
                    return;
                }
                StatisticUtils.setClickDb("READ_WEN_LIST", StatisticsConstants.getPublicParams());
                // Any status other than "voice_stop" is treated as busy and only shows a toast.
                if (TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")) {
                    voiceIcon.startSpeak();
                    voiceIcon.setVisibility(View.GONE);
                    searchView.setReadLayout();
                } else {
                    ToastUtils.show(context, "正在播放中");
                }
            }
        });
        voiceIcon.init(true, this);
        // This id is the same voice button layout that SearchView binds as voiceIconLayout, so
        // SearchView.setVoiceIcon controls whether this path can be reached.
        View Bt = searchView.findViewById(R.id.recommend_institution_label);
        Bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (TextToSpeakerUtils.getInstance().getData().size() == 0) {
                    return;
                }
                // Same checks as the icon path, but the click is logged as READ_SEARCH_LIST.
                StatisticUtils.setClickDb("READ_SEARCH_LIST", StatisticsConstants.getPublicParams());
                if (TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")) {
                    // Registers this object as the callback again before speaking. The icon click
                    // path relies on the registration made in initViewContact.
                    voiceIcon.init(true, SearchViewContactView.this);
                    voiceIcon.setVisibility(View.GONE);
                    voiceIcon.startSpeak();
                    searchView.setReadLayout();
                } else {
                    ToastUtils.show(context, "正在播放中");
                }
            }
        });
    }

    @Override
    public void speakEnd(VoiceNewsBean bean, String url) {
    }

    @Override
    public void onReadNext(VoiceNewsBean bean) {
        // Each new item from the reader replaces the detail panel's content with that bean.
        showVNLayoutPresenter.showNewsDetailLayout(bean);
    }

    @Override
    public void onReadEnd() {
        // An end event is turned into a full stop of the shared reader.
        TextToSpeakerUtils.getInstance().stopSay();
    }

    @Override
    public void onReadStart(VoiceNewsBean currentBean) {
        showVNLayoutPresenter.setNewsDetailLayoutVisiable(currentBean);
        // Sets the reader's TTS way to "news" once reading starts.
        TextToSpeakerUtils.getInstance().setTtsWay("news");
    }

    @Override
    public void onReadStop() {
        // Each view is reset only if it is visible or present, so this still works after the icon
        // has already closed.
        if (voiceIcon.isVisiable()) {
            voiceIcon.closeView();
        }
        if (searchView != null) {
            searchView.setReadLayout();
        }

        showVNLayoutPresenter.hideNewsDetailLayout();
    }

    @Override
    public void onReadPause() {
        // The panel receives false on pause and true on resume.
        showVNLayoutPresenter.setPauseNewsLayout(false);
    }

    @Override
    public void onReadResume() {
        showVNLayoutPresenter.setPauseNewsLayout(true);
    }

    public void stopReadAndView() {
        // stopSay is called only when the reader is not already stopped, so calling this while
        // stopped does nothing.
        if (!TextToSpeakerUtils.getInstance().getVoiceStatus().equals("voice_stop")) {
            TextToSpeakerUtils.getInstance().stopSay();
        }
    }
}
