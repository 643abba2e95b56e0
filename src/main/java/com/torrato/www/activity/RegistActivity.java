/*
 * Registration screen: submit reads the text fields and runs its checks in order, showing a toast
 * for the first one that fails; if all pass, it posts the form with FinalHttp. When the reply's
 * "error" is "0", it copies the entered name, password and nickname into static fields of
 * POQDConstant and closes the screen. Any other reply shows its "data" text. The progress layout
 * is shown in onStart and hidden again in onSuccess and onFailure.
 */
package com.torrato.www.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnedor.activity.base.POQDBaseActivity;
import com.melnedor.constant.POQDConstant;
import com.melnedor.listeners.POQDViewSetOnClickListener;
import com.melnedor.utils.ActivityManager;
import com.melnedor.views.TouchEdit;
import com.qdxwModel.afinal.annotation.view.ViewInject;
import com.qdxwModel.afinal.http.FinalHttp;
import com.qdxwModel.afinal.http.core.AjaxCallBack;
import com.qdxwModel.afinal.http.core.AjaxParams;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 网络注册
 */
public class RegistActivity extends POQDBaseActivity {
    
    @ViewInject(id = R.id.activity_title_layout_backimg)
    ImageView activity_title_layout_backimg;
    
    @ViewInject(id = R.id.activity_title_layout_titlename)
    TextView activity_title_layout_titlename;
    
    /**
     * mUserName and mMail are bound to the same view id in initView, so both read the same email
     * text.
     */
    private TouchEdit mUserName;
    private TouchEdit mName;
    private TouchEdit mMail;
    private TouchEdit mPwd;
    private TouchEdit mPwdSub;
    private Button mSubmit;
    private LinearLayout mProcess;
    
    private View.OnClickListener listener = new View.OnClickListener() {
        
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.FeedbackButton:
                    submit();
                    break;
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regist);
        //将该activity加入任务管理器，利于结束程序
        ActivityManager.getInstance().addActivity(this);
        
        activity_title_layout_backimg.setVisibility(View.VISIBLE);
        
        new POQDViewSetOnClickListener(this, activity_title_layout_backimg, "activity_title_layout_titlename");
        activity_title_layout_titlename.setText("注册");
        
        // initView must run first; until it does, mSubmit is null and setting its listener would
        // throw.
        initView();
        mSubmit.setOnClickListener(listener);
    }
    
    /**
     * 校验输入并提交注册
     */
    private void submit() {
        final String userNameStr = mUserName.getText().toString().trim();
        final String nameStr = mName.getText().toString().trim();
        final String mailStr = mMail.getText().toString().trim();
        String pwdStr = mPwd.getText().toString().trim();
        String pwdSubStr = mPwdSub.getText().toString().trim();
        
        // Each tap shows at most one toast. For example, "abc" fails isEmail and stops at the
        // format message, while passwords "123" and "124" pass the earlier checks and stop at the
        // mismatch branch. No password length is checked.
        if ("".equals(userNameStr)) {
            util.showToastS("请填写邮箱！");
        } else if (!isEmail(userNameStr)) {
            util.showToastS("邮箱必须为正确的格式！");
        } else if ("".equals(nameStr)) {
            util.showToastS("请填写昵称！");
        } else if ("".equals(mailStr) || !isEmail(mailStr)) {
            util.showToastS("请填写邮箱或者邮箱格式不正确！");
        } else if ("".equals(pwdStr)) {
            util.showToastS("请填写您的密码！");
        } else if ("".equals(pwdSubStr)) {
            util.showToastS("请填写确认密码！");
        } else if (!pwdSubStr.equals(pwdStr)) {
            util.showToastS("两次输入密码不一致！");
        } else {
            FinalHttp fh = new FinalHttp();
            final AjaxParams params = new AjaxParams();
            params.put("action", "register");
            params.put("user_email", userNameStr);
            // The email is sent both as user_email and as user_login; no separate field is sent
            // for mailStr.
            params.put("user_login", userNameStr);
            params.put("user_pass", pwdStr);
            params.put("nickname", nameStr);
            
            fh.post(POQDConstant.USER_REGISTER_URL, params, new AjaxCallBack<String>() {
                
                @Override
                public void onLoading(long count, long current) {
                    
                }
                
                @Override
                public void onSuccess(String t) {
                    mProcess.setVisibility(View.GONE);
                    // A null body is handled the same way as a failed request.
                    if (t == null) {
                        util.showToastS("注册失败，请重试！");
                    } else {
                        try {
                            JSONObject jo = new JSONObject(t);
                            // optString returns "" for a missing key, so a reply without "error"
                            // falls to the else branch.
                            String error = jo.optString("error");
                            if ("0".equals(error)) {
                                util.showToastS("恭喜您，注册成功！");
                                POQDConstant.LoginUserName = mUserName.getText().toString();
                                POQDConstant.LoginPass = mPwd.getText().toString();
                                POQDConstant.LoginUserNickName = mName.getText().toString();
                                RegistActivity.this.finish();
                                
                            } else {
                                util.showToastS(jo.optString("data"));
                            }
                        } catch (JSONException e) {
                            // The progress layout is already hidden here; a body that is not JSON
                            // only logs the trace and shows no toast.
                            e.printStackTrace();
                        }
                        
                        
                    }
                }
                
                @Override
                public void onStart() {
                    // Shown when the request starts and hidden in onSuccess or onFailure.
                    mProcess.setVisibility(View.VISIBLE);
                }
                
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    mProcess.setVisibility(View.GONE);
                    util.showToastS("注册失败，请重试！");
                }
            });
            
        }
    }
    
    /**
     * .正则表达式判断邮箱
     */
    public boolean isEmail(String str) {
        // For example, "a.b@c-d.com" matches as "a" + ".b", then "@c" + "-d", then ".com". "a@b"
        // fails because the domain needs at least one dot followed by word characters. The pattern
        // is compiled on every call.
        Pattern pattern = Pattern.compile("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        return pattern.matcher(str).matches();
    }
    
    /**
     * 保存用户的信息至本地
     *
     * @param userName
     * @param password
     */
    public void setUserData(String userName, String password) {
        SharedPreferences preferences = getSharedPreferences("POQDUSER", Context.MODE_PRIVATE);
        SharedPreferences.Editor spf = preferences.edit();
        // Clearing and committing first drops every other key in POQDUSER, so only userName and
        // password remain after the second commit.
        spf.clear().commit();
        spf.putString("userName", userName);
        spf.putString("password", password);
        spf.commit();
    }
    
    /**
     * 初始化UI
     */
    protected void initView() {
        mUserName = (TouchEdit) findViewById(R.id.FeedbackMailEdit);
        mName = (TouchEdit) findViewById(R.id.FeedbackNameEdit);
        mMail = (TouchEdit) findViewById(R.id.FeedbackMailEdit);
        mPwd = (TouchEdit) findViewById(R.id.FeedbackPwdEdit);
        mPwdSub = (TouchEdit) findViewById(R.id.re_password);
        
        mProcess = (LinearLayout) findViewById(R.id.ln_process);
        mSubmit = (Button) findViewById(R.id.FeedbackButton);
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and Menu is swallowed; both return true so the system does
        // nothing more, and other keys get the default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            //拦截菜单键
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
    
}
