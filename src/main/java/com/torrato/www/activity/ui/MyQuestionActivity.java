/*
 * Shows the signed-in user's questions by placing a MyQuestionFragment into the group_title2
 * container, on top of the login handling inherited from AttendLoginActivitiy. onCreate sets
 * attendFlag, the title and the tv_right colour, then installs the fragment. The login callbacks
 * drive the AttendLoginLayout found in getCenterView: a fake login or a closed dialog reveals it,
 * and a successful login closes it, refreshes the fragment and syncs user data. layout_login is
 * assigned only in getCenterView, so these callbacks rely on that view having been built first.
 */
package com.torrato.www.activity.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.activity.pdframework.util.DeviceParameter;
import com.torrato.www.activity.R;
import com.torrato.www.activity.fragment.MyQuestionFragment;
import com.torrato.www.activity.widget.AttendLoginLayout;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.utils.AnimUtils;

/**
 * @explain 提问版已关注、我的提问
 */
public class MyQuestionActivity extends AttendLoginActivitiy{

    protected static final String QUESTIONS="my_questions";
    protected static final String ATTENTIONS="my_attentions";
    MyQuestionFragment questionFragment;
    private AttendLoginLayout layout_login;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate returns, so the base class's own onCreate runs before this
        // value is set.
        attendFlag="_ask";
        initFragments();
        setTitle(getString(R.string.my_night));
        hideNextBtn();
        // The night-mode colour (#ea6969) is a lighter red than the day colour (#dc2121).
        if (StyleManager.getInstance().isNightMode()) {
            tv_right.setTextColor(Color.parseColor("#ea6969"));
        }
        else {
            tv_right.setTextColor(Color.parseColor("#dc2121"));
        }
        initQuestions();
    }
    private void initFragments(){

    }

    @Override
    protected View getCenterView() {
        LayoutInflater inflater=LayoutInflater.from(this);
        // Both layouts must contain an AttendLoginLayout with id ll_1; otherwise the cast fails or
        // layout_login stays null.
        View view;
        if(isNightMode)
            view=inflater.inflate(R.layout.notification_media_cancel_action,null);
        else
            view=inflater.inflate(R.layout.notification_media_action,null);
        layout_login = (AttendLoginLayout) view.findViewById(R.id.ll_1);

        return view;
    }
    private void initQuestions() {
        // An existing fragment is reused, but its arguments are replaced on every call.
        if (questionFragment==null)
            questionFragment=new MyQuestionFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type","question_fragment");
        questionFragment.setArguments(bundle);
        // Replaces whatever fragment currently sits in group_title2; commit() schedules the change
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.group_title2,questionFragment).commit();
    }
    private void initAttentions() {

    }
    @Override
    protected View getBottomView() {
        return null;
    }

    @Override
    public void next() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onLogged() {

    }

    @Override
    public void onLoginSuccess() {
        // Hides the login prompt first, then reloads the fragment's list, then starts the
        // user-data sync.
        layout_login.close();
        getRefreshData();
        UserDataManager.SynCollectAndCommentAndSubscribe(true, false, true, false, false);
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public void onFakeLogin(boolean isAttendLogin) {
        if (isAttendLogin)
            layout_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDialogClose() {
        layout_login.setVisibility(View.VISIBLE);
        // Passes 200 and a 40dp height converted to pixels for the current screen density.
        AnimUtils.expand(layout_login, 200, DeviceParameter.dip2px(MyQuestionActivity.this, 40.0F), null, null);
    }

    @Override
    public String configDialogClickEventName() {
        return "";
    }
    private void getRefreshData() {
            // questionFragment is created only in initQuestions, so a refresh before that does
            // nothing.
            if (questionFragment!=null)
                questionFragment.getRefreshData();


    }

}
