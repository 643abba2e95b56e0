/*
 * Shows either the user's own questions or the questions they follow, chosen by the "type"
 * argument. onCreateView maps the type to pDir and key, inflates the list, footer and empty views,
 * and themes the empty view. onActivityCreated wraps MyQuestionAdapter in EmptyWrapper and then
 * HeaderAndFooterWrapper. It then shows the cached list from MyAskManager before requesting fresh
 * data through MyQuestionWebController2, which receives this fragment. Pull-to-refresh goes
 * through onRefresh and is gated by refreshFlag.
 */
package com.torrato.www.activity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.DeviceParameter;
import com.zenmero.baserecyclerview.view.PDRecyclerView;
import com.zenmero.baserecyclerview.wrapper.EmptyWrapper;
import com.zenmero.baserecyclerview.wrapper.HeaderAndFooterWrapper;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.template.MyQuestionAdapter;
import com.torrato.www.activity.controller.MyQuestionWebController2;
import com.torrato.www.base.App;
import com.torrato.www.entry.Question;
import com.torrato.www.manager.MyAskManager;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.usercenter.UserCenterManager;

import java.util.Iterator;
import java.util.List;

public class MyQuestionFragment extends BaseFragment implements PDRecyclerView.OnRefreshListener{

	public static final String QUESTION_FRAGMENT = "question_fragment";
	public static final String ATTENTION_FRAGMENT = "attention_fragment";
	private String type = "";
	private PDRecyclerView listview;
	private MyQuestionWebController2 webController;
	private LinearLayout empty_view;
	private List<Question> questions;
	private MyQuestionAdapter adapter;
	private HeaderAndFooterWrapper headerAndFooterWrapper;
	private EmptyWrapper emptyWrapper;
	/**
	 * key and pDir stay null when type matches neither fragment constant.
	 */
	private String key,pDir,userId,udid;
	public boolean isNightMode;
	private RelativeLayout layout_footer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		userId = UserCenterManager.getPeopleId(App.getInstance());
		udid = DeviceParameter.getUUID(App.getInstance());
		// The arguments Bundle must be present; without it this line throws. The type must be one
		// of the two constants for key and pDir to be set.
		type = getArguments().getString("type");
		if (QUESTION_FRAGMENT.equals(type)) {
			pDir = "MyQuestion";
			key = "ask_question";
		} else if (ATTENTION_FRAGMENT.equals(type)) {
			pDir = "MyAttention";
			key = "ask_attention";
		}
		
		isNightMode = StyleManager.getInstance().isNightMode();
		View view = View.inflate(getActivity(), R.layout.myload, null);
		layout_footer = (RelativeLayout) View.inflate(getActivity(),
				R.layout.myload_empty_layout_ting_night, null);
		empty_view = (LinearLayout) View.inflate(getActivity(),
				R.layout.myload_empty_ting_layout, null);
		// The attention tab gets its own footer text, empty-state text and a subscribe icon with
		// day and night variants. The question tab sets an icon and then lets StyleManager assign
		// its selector drawables.
		if(ATTENTION_FRAGMENT.equals(type)){//关注提问
			((TextView)layout_footer.findViewById(R.id.video_container)).setText(getString(R.string.tab_my));
			
			((TextView)empty_view.findViewById(R.id.iv_cover)).setText(getString(R.string.three_a_tips));
			StyleManager.getInstance().setImageViewResource((ImageView) empty_view.findViewById(R.id.tv_summary), R.drawable.icon_subscribe_gry, R.drawable.icon_subscribe_gry_night);
		}else{
			((ImageView) empty_view.findViewById(R.id.tv_summary)).setImageResource(R.drawable.icon_subscribe_gry);
			StyleManager.getInstance().setImageViewResource((ImageView) empty_view.findViewById(R.id.tv_summary), R.drawable.left_search_selector_night, R.drawable.left_search_selector_night_my);
		}
		
		listview = (PDRecyclerView) view
				.findViewById(R.id.tv_my_question_reason_showall);
		listview.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
		listview.setOnRefreshListener(this);
		listview.setStyle(isNightMode);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The wrapper chain is built only on first creation. When the view is recreated, the
		// existing wrapper is attached to the new list view, so the adapter and its data are kept.
		if (headerAndFooterWrapper == null) {
			adapter = new MyQuestionAdapter(getActivity(), type);
			emptyWrapper = new EmptyWrapper(adapter);
			emptyWrapper.setEmptyView(empty_view);
			headerAndFooterWrapper = new HeaderAndFooterWrapper<>(emptyWrapper);
			listview.setAdapter(headerAndFooterWrapper);
		} else {
			listview.setAdapter(headerAndFooterWrapper);
		}
		// The cached list is shown first so the screen has content at once, and only then is the
		// network load requested.
		getDataByfile();
		getRefreshData();
	}

	@Override
	public void getData() {
	}

	@Override
	public void OnStyleChange() {

	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		final View view = getView();
		if (view != null) {
			// The whole view follows menu visibility: it is VISIBLE when the menu is shown and
			// GONE otherwise.
			view.setVisibility(menuVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public String getpDir() {
		return pDir;
	}

	public PDRecyclerView getmListView() {
		return listview;
	}

	public MyQuestionAdapter getAdapter() {
		return adapter;
	}

	public String getUserId() {
		return userId;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public void setType(String type) {
		this.type = type;
	}

	public void getDataByfile(){
		if(QUESTION_FRAGMENT.equals(type)){
			questions = MyAskManager.getInstance().getQuestionList();
		}else if(ATTENTION_FRAGMENT.equals(type)){
			questions = MyAskManager.getInstance().getAttentionList();
			// For the attention tab, unfollowed entries are pruned in place from the list object
			// returned by the manager before it reaches the adapter.
			if (CheckUtils.isNoEmptyList(questions)) {
				removeUnConcernedQuestion(questions);
			}
		}
		adapter.setQuestionList(questions);
		// A footer is added only when there are questions. Removing it before adding it prevents a
		// duplicate footer when this method runs again.
		if (CheckUtils.isNoEmptyList(questions)) {
			headerAndFooterWrapper.removeFootView(layout_footer);
			headerAndFooterWrapper.addFootView(layout_footer);
		}
		// The outer wrapper set on the list view is notified, so the empty view and the footer
		// update along with the rows.
		listview.getAdapter().notifyDataSetChanged();
	}
	
	public void getRefreshData(){
		// The controller is created on first use and reused by every later refresh.
		if(webController==null){
			webController = new MyQuestionWebController2(this);
		}
		webController.getData();
	}
	
	public void removeUnConcernedQuestion(List<Question> questionList) {
		Iterator<Question> iterator = questionList.iterator();
		while (iterator.hasNext()) {
			Question question = iterator.next();
			// Only entries whose isConcerned is exactly "0" are removed. For values "1", "0" and
			// null, only the "0" entry goes; null entries and null values are kept.
			if(question!=null&&"0".equals(question.getIsConcerned())){
				iterator.remove();
			}
		}
	}

	
	@Override
	public void onRefresh() {
		// Clearing refreshFlag before loading makes further pulls do nothing until the flag is set
		// true again.
		if (refreshFlag) {
			refreshFlag = false;
			getRefreshData();
		}
	}

	public HeaderAndFooterWrapper getHeaderAndFooterWrapper() {
		return headerAndFooterWrapper;
	}

	public View getFooterView(){
		return layout_footer;
	}
}
