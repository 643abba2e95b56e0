/*
 * Shows a region picker. On creation it requests the region list, puts hot regions ahead of all
 * regions, and builds a first-letter index for the alphabet list view. Tapping a row sends that
 * region's id and name as the user's region; a success response stores the name and closes the
 * screen with RESULT_OK. If the list request fails or returns no regions, the list is loaded from
 * the bundled userinfo_city.json asset instead.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.StringUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.adapter.UserSortAdapter;
import com.torrato.www.activity.widget.AlphabetListView;
import com.torrato.www.base.App;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.Regions;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.manager.usercenter.http.UserCenterHttpParse;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSortActivity extends MActivity implements UserCenterResultListener {
    private UserCenterWebController controller;
    private UserSortAdapter adapter;
    /**
     * Name of the last tapped region, kept until the set-region response arrives; a second tap
     * before that overwrites it.
     */
    private String localName;
    private AlphabetListView mListView;
    private TextView tvCurrentLocal;
    private View position_lay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        getData();
    }

    private void initViews() {
        hideNextBtn();
        setTitle("设置地区");
        controller = new UserCenterWebController(this, this);
        tvCurrentLocal = (TextView) findViewById(R.id.tv_province);
        position_lay = (View) findViewById(R.id.tv_label_province);
        // With no stored region name, the header shows a not-set label and both views are
        // disabled.
        if (TextUtils.isEmpty(UserCenterManager.getRegionName(this))) {
            tvCurrentLocal.setText("未设置");
            tvCurrentLocal.setEnabled(false);
            position_lay.setEnabled(false);
        } else {
            tvCurrentLocal.setText(UserCenterManager.getRegionName(this));
            tvCurrentLocal.setEnabled(true);
            position_lay.setEnabled(true);
        }
        mListView = (AlphabetListView) findViewById(R.id.sp10);
        adapter = new UserSortAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 indexes the merged list held by the adapter, so hot rows and lettered rows
                // resolve through the same data.
                String name = ((Regions) adapter.getDatas().get(arg2)).getRegionName();
                localName = name;
                int id = ((Regions) adapter.getDatas().get(arg2)).getRegionId();
                controller.setLocal(UserCenterManager.getUserId(UserSortActivity.this), id, name);
            }
        });
    }

    private void getData() {
        controller.getLocalList();
    }

    private void disposeData(ArrayList<Regions> hotList, ArrayList<Regions> allList) {
        // Hot regions come first at positions 0 to hotSize-1. The index positions below are
        // offsets into this combined list, so they match the rows the adapter displays.
        ArrayList<Regions> list = new ArrayList<Regions>();
        list.addAll(hotList);
        list.addAll(allList);
        int size = list.size();
        int hotSize = hotList.size();
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
        // index the first position of each initial letter in the non-hot part of the list
        for (int i = hotSize; i < size; i++) {
            // Each initial code must be non-empty, since substring(0, 1) throws otherwise.
            String currentAlpha = list.get(i).getInitialCode()
                    .substring(0, 1).toUpperCase();
            Regions regions = null;
            // The first non-hot row has no non-hot predecessor, so preAlpha stays empty and its
            // letter is always indexed. For example, two hot rows and initial codes an, bei, bao
            // at positions 2, 3, 4 give A to 2 and B to 3.
            if (i - 1 >= hotSize) {
                regions = list.get(i - 1);
            }
            String preAlpha = "";
            if (regions != null) {
                preAlpha = regions.getInitialCode()
                        .substring(0, 1).toUpperCase();
            }
            if (!preAlpha.equals(currentAlpha)) {

                // A letter that comes back after a different letter is put again, so the map keeps
                // the start of its last run.
                alphaIndexer.put(currentAlpha, i);
            }
        }
        mListView.setAlphabetIndex(alphaIndexer);
        // Lets the adapter tell the hot rows at the top apart from the lettered rows.
        adapter.setHotCitySize(hotList.size());
        adapter.setDatas(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void back() {
        // Back is ignored while the progress view is showing, so a pending request keeps the
        // screen open.
        if (progress_layout.getVisibility() != View.VISIBLE) {
            super.back();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected View getCenterView() {
        return isNightMode ? inflater.inflate(R.layout.view_cycle_viewpager_contet, null)
                : inflater.inflate(R.layout.view_actionsheet, null);
    }

    @Override
    public void onRequestStart(String msg) {
        showProgress();
    }

    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        hideProgress();
        switch (type) {
            case 5:
                // Saves localName and leaves only when the server reports success.
                if (result != null && CheckUtils.isNoEmptyStr(result.getResult())
                        && result.getResult().equals("success")) {
                    UserCenterManager.saveRegionName(this, localName);
                    setResult(RESULT_OK);
                    // super.back skips this class's progress check; progress was already hidden at
                    // the top of this method.
                    super.back();
                }
                break;
            case 24:
                // The list is used only when the response has a non-empty all-regions list;
                // otherwise onRequestFail loads the bundled list.
                if (result != null && CheckUtils.isNoEmptyStr(result.getResult())
                        && result.getResult().equals("success")
                        && result.getResponseObj() != null && CheckUtils.isNoEmptyList(result
                        .getResponseObj().getAllRegions())) {
                    ArrayList<Regions> hotList = (ArrayList<Regions>) result.getResponseObj()
                            .getHotRegions();
                    ArrayList<Regions> allList = (ArrayList<Regions>) result.getResponseObj()
                            .getAllRegions();
                    disposeData(hotList, allList);
                } else {
                    onRequestFail(type, 4000);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int type, int statusCode) {
        hideProgress();
        // Only the list request has a fallback; a failed set-region request just hides progress
        // and leaves the screen open.
        switch (type) {
            case 24:
                // fall back to the bundled region list
                UserCenterResult result = UserCenterHttpParse.parseUserCenterResult(StringUtils
                        .readFromAssets(App.getInstance(), "userinfo_city.json"));
                ArrayList<Regions> hotList = (ArrayList<Regions>) result.getResponseObj()
                        .getHotRegions();
                ArrayList<Regions> allList = (ArrayList<Regions>) result.getResponseObj()
                        .getAllRegions();
                disposeData(hotList, allList);
                break;
        }
    }
}
