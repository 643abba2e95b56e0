/*
 * Lists AskDomains entries for the kind named by the intent_name extra and returns the tapped
 * entry to the caller. Local data is loaded first through DomainsFileController. A refresh through
 * DomainsWebController follows only when the stored last-refresh time has timed out. Public
 * getters expose type, key, pDir and the adapter.
 */
package com.torrato.www.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.activity.pdframework.util.CommonUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.SortListAdapter;
import com.torrato.www.activity.controller.DomainsFileController;
import com.torrato.www.activity.controller.DomainsWebController;
import com.torrato.www.entry.AskDomains;
import com.torrato.www.manager.StyleManager;

public class SortActivity extends MActivity implements OnItemClickListener {

    private ListView mListView;
    private SortListAdapter adapter;
    private String type;
    private String key;
    private String pDir;
    private DomainsFileController fileController;
    private View empty_view;
    private DomainsWebController webController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("intent_name");
        // With a type of domains, key becomes ask_domains and pDir becomes Ask_domains; a missing
        // extra turns into ask_null and Ask_null through string concatenation.
        key = "ask_" + type;
        pDir = "Ask_" + type;

        initViews();
        getData();

        // The web refresh is requested only after the local load has been requested.
        if (isOverTimeOut()) {
            getRefreshData();
        }
    }

    private void initViews() {
        hideNextBtn();
        // Only domains and types set a title; any other type keeps the default one.
        if ("domains".equals(type)) {
            setTitle(R.string.ask_if_delete);
        } else if ("types".equals(type)) {
            setTitle(R.string.attend_login_dialog_content1);
        }

        adapter = new SortListAdapter(this);
        mListView = (ListView) findViewById(R.id.recyclerview);
        StyleManager.getInstance().setBackgound(mListView);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);


    }

    private void getData() {
        if (fileController == null) {
            fileController = new DomainsFileController(this);
        }
        fileController.getData();
    }

    private void getRefreshData() {
        if (webController == null) {
            webController = new DomainsWebController(this);
        }
        webController.getData();
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.support_simple_spinner_dropdown_item, null);
        // In night mode the center view background is set to the night_input_text_color resource.
        if (isNightMode) {
            view.setBackgroundColor(getResources().getColor(R.color.night_input_text_color));
        }
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void next() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the tapped entry under the sort extra with RESULT_OK and closes the screen, so
        // the caller receives it in onActivityResult.
        AskDomains mAskSort = (AskDomains) parent.getItemAtPosition(position);
        Intent i = new Intent();
        i.putExtra("sort", mAskSort);
        setResult(RESULT_OK, i);
        finish();
    }

    public String getType() {
        return type;
    }

    public SortListAdapter getAdapter() {
        return adapter;
    }

    public String getKey() {
        return key;
    }

    public String getpDir() {
        return pDir;
    }

    private boolean isOverTimeOut() {
        // A missing preference yields 0, and CommonUtils.isTimeOut checks that time against the
        // five_day setting.
        long last_time = PreferenceUtils.getLongPreference(key,
                0, this);
        return CommonUtils.isTimeOut(last_time, "five_day");
    }
}
