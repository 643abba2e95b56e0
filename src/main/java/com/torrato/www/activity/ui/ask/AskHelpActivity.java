/*
 * Shows the ask_help layout, hides the submit, back and help views that share their ids with the
 * other ask screens, and closes when the button is tapped.
 */
package com.torrato.www.activity.ui.ask;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;

public class AskHelpActivity extends BaseAskActivity {
    private ImageView iv_back,iv_help;
    private TextView tv_submit;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_help);
        bindViews();
        setListener();
    }

    private void bindViews() {
        tv_submit= ((TextView) findViewById(R.id.rel_videocontrols));
        // With these three views hidden, the button is the only on-screen control, and tapping it
        // calls finish.
        tv_submit.setVisibility(View.INVISIBLE);
        iv_back= ((ImageView) findViewById(R.id.tv_login));
        iv_back.setVisibility(View.INVISIBLE);
        iv_help= ((ImageView) findViewById(R.id.iv_help));
        iv_help.setVisibility(View.INVISIBLE);
        btn_ok= ((Button) findViewById(R.id.header_container));
    }

    private void setListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
    }
}
