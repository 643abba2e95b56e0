/*
 * Lets the user edit channel lists in a TabGridView and writes any changes back on leaving.
 * onCreate reads the current channels from the ChannelDataUtils singleton and, if there are any,
 * loads the top, classify and local lists into the grid. Both the title-bar back action and the
 * system back key go through back(), which calls goBack before finish. goBack copies the edited
 * lists back to the singleton, saves them off the main thread and reports RESULT_OK, but only when
 * the grid reports a change.
 */
package com.torrato.www.activity.ui;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.TabGridView;
import com.torrato.www.base.App;
import com.torrato.www.entry.TopChannel;
import com.torrato.www.manager.channel.ChannelDataUtils;

import java.util.List;

/**
 * @ClassName: ChannelSelectedActivity
 * @Description: 频道选择
 */
public class ChannelSelectedActivity extends MActivity {

    private TabGridView tabGridView;
    private List<TopChannel> channels;
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channels = ChannelDataUtils.getInstance().getChannels();
        // With no channels, onCreate returns before the grid is bound and the title is set.
        if (CheckUtils.isEmptyList(channels))
            return;
        initLayout();
        initData();
    }

    private void initLayout() {
        tabGridView = (TabGridView) findViewById(R.id.ll_content);
        hideNextBtn();
        setTitle(R.string.text_ask_none_notify);
    }

    private void initData() {
        tabGridView.setTopDatas(ChannelDataUtils.getInstance().getChannels());
        tabGridView.setClassifyDatas(ChannelDataUtils.getInstance()
                .getClassifys());
        tabGridView.setLocalDatas(ChannelDataUtils.getInstance().getLocals());
    }

    @Override
    protected View getCenterView() {
        View view = inflater.inflate(R.layout.custom_channel_layout, null);
        // Night mode swaps both the next-button icon and the background colour of the inflated
        // view.
        if (isNightMode) {
            changeNextImage(R.drawable.icon_shake_night);
            view.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.material_deep_teal_200));
        } else {
            changeNextImage(R.drawable.icon_shake);
            view.setBackgroundColor(App.getInstance().getResources()
                    .getColor(R.color.material_blue_grey_800));
        }
        return view;
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    protected void back() {
        // goBack runs first so its setResult is in place before finish delivers the result to the
        // caller.
        goBack();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through the same save-then-finish path.
        back();
    }

    @Override
    protected void next() {

    }

    private void goBack() {
        // The try block lets back() still reach finish if any step of saving throws.
        try {
            // Nothing is flagged, saved or reported unless the grid says its lists changed, and in
            // that case the caller gets the default result.
            if (tabGridView.isListChanged()) {
                // 设置频道改变标志位
                PreferenceNoClearUtils.saveBoolPreference("channel_change", true, this);
                // The singleton's in-memory lists are replaced right away, before the background
                // save starts.
                ChannelDataUtils.getInstance()
                        .setChannels(tabGridView.getTopDatas());
                ChannelDataUtils.getInstance().setClassifys(
                        tabGridView.getClassifyDatas());
                ChannelDataUtils.getInstance().setLocals(
                        tabGridView.getLocalDatas());
                // Writing the custom channels runs on a new thread, so leaving the screen does not
                // wait for the save.
                new Thread() {
                    public void run() {
                        ChannelDataUtils.getInstance().saveCustomChannels();
                    }
                }.start();
                setResult(RESULT_OK);
                Toast.makeText(this, R.string.user_gender, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }
}
