/*
 * Shows the password-recovery success screen and reports back to the launching activity by result
 * code. The login button returns RESULT_OK, so the caller finishes too. Back returns 10000, so the
 * caller resets to its first step.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;

public class FindPwdSuccessAct extends MActivity implements View.OnClickListener {
	private TextView tvTips;
	private ImageView success;
	private boolean isEmail;
	private Button btnLogin;
	public static final String IS_MAIL="IS_MAIL";

	@Override
	protected void back() {
		// Set before super.back so the caller receives 10000 rather than a cancel result.
		setResult(10000);
		super.back();
	}

	@Override
	protected void next() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideNextBtn();
		setTitle(R.string.share_success);
		// Defaults to false, in which case the layout's own tip text and image are kept.
		isEmail = getIntent().getBooleanExtra(IS_MAIL, false);
		initViews();

	}

	@Override
	protected View getCenterView() {
		return isNightMode ? inflater.inflate(R.layout.find_password_succeed_layout_night, null)
				: inflater.inflate(R.layout.find_password_succeed_layout, null);
	}

	@Override
	protected View getBottomView() {
		return null;
	}

	private void initViews() {
		tvTips = (TextView) findViewById(R.id.find_phone_layout_delete);
		success = (ImageView) findViewById(R.id.find_password_phone_line);

		if (isEmail) {
			tvTips.setText(R.string.showall_attention);
			if (isNightMode) {
				success.setImageResource(R.drawable.listen_icon);
			} else {
				success.setImageResource(R.drawable.listen_icon_night);
			}
		}
		btnLogin=(Button)findViewById(R.id.find_password_message);
		btnLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
			case R.id.find_password_message:
				StatisticUtils.setClickDb("PWD_RST_LGN_BTN",
						StatisticsConstants.getPublicParams());
				// RESULT_OK makes FindPasswordActivity close itself as well.
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
		}
	}
}
