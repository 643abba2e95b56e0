/*
 * Shows a rules screen with agree and disagree buttons and returns the choice as a result code:
 * agree finishes with 1 and disagree with 2. The codes reach a caller that started this activity
 * for a result.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;

public class ReleaseRulesForQuestionActivity extends MActivity implements
		View.OnClickListener {

	private Button btnAgree, btnDisagree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(getResources().getString(R.string.share_fail));
		btnAgree = (Button) findViewById(R.id.input_history_Layout);
		btnDisagree = (Button) findViewById(R.id.input_history_listview);
		btnAgree.setOnClickListener(this);
		btnDisagree.setOnClickListener(this);
	}

	@Override
	protected void next() {

	}

	@Override
	protected View getCenterView() {
		View centerView;
		// The center layout is chosen by the night-mode flag from MActivity.
		if (isNightMode) {
			centerView = inflater.inflate(R.layout.search_bar_layout_r, null);
		} else {
			centerView = inflater.inflate(
					R.layout.search_bar_layout_night, null);
		}
		return centerView;
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// The click goes to the NetworkBench tracing agent before it is handled.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.input_history_Layout:
			setResult(1);
			finish();
			break;

		case R.id.input_history_listview:
			setResult(2);
			finish();
			break;

		default:
			break;
		}
	}

}
