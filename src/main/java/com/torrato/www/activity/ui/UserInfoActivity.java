/*
 * Shows and edits the signed-in user's profile (avatar, nickname, gender, region, email, phone and
 * password) and handles sign-out. getData fills the rows from UserCenterManager when the screen is
 * created and again after each successful server update. Avatar and gender changes go to the
 * server through UserCenterWebController, and the results come back in onRequestFinish or
 * onRequestFail, keyed by a type number. The other fields are edited in separate activities
 * started for result, and onActivityResult refreshes the matching row by request code. An avatar
 * change takes three results in a row: camera or gallery (1 or 2), then a crop (3), then the
 * upload.
 */
package com.torrato.www.activity.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activity.pdframework.util.CheckUtils;
import com.activity.pdframework.util.PreferenceNoClearUtils;
import com.activity.pdframework.util.PreferenceUtils;
import com.activity.pdframework.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.torrato.www.activity.R;
import com.torrato.www.activity.widget.ActionSheetDialog;
import com.torrato.www.activity.widget.RoundImageView;
import com.torrato.www.base.App;
import com.torrato.www.base.ImageCache;
import com.torrato.www.entry.MessageData;
import com.torrato.www.manager.StyleManager;
import com.torrato.www.manager.UserDataManager;
import com.torrato.www.manager.controlstatistics.StatisticUtils;
import com.torrato.www.manager.controlstatistics.StatisticsConstants;
import com.torrato.www.manager.message.MessageDataUtils;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.controller.UserCenterResultListener;
import com.torrato.www.manager.usercenter.controller.UserCenterWebController;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

import zenmero.premission.PermissionsResultAction;
import zenmero.premission.PermissionsUtils;

public class UserInfoActivity extends MActivity implements View.OnClickListener, UserCenterResultListener {
    /**
     * Cache file that the cropped avatar is written to; it is passed to the upload together with
     * its cache key.
     */
    private File picture2;

    private RoundImageView headView;

    private TextView nickName;
    private TextView gender;
    private TextView email;
    private TextView phone;
    private TextView local;
    private TextView password;
    private ImageView nameArrow;

    private RelativeLayout btnImage;
    private RelativeLayout btnName;
    private RelativeLayout btnGender;
    private RelativeLayout btnMail;
    private RelativeLayout btnPhone;
    private RelativeLayout btnLocal;
    private RelativeLayout btnPassword;

    private Button exit;

    private ActionSheetDialog headerDialog;
    private ActionSheetDialog genderDialog;

    /**
     * Sends profile requests with this activity as the result listener, so every response arrives
     * in onRequestFinish or onRequestFail.
     */
    private UserCenterWebController controller;

    /**
     * Set after a successful avatar upload; goBack then returns RESULT_OK so the caller can
     * refresh.
     */
    private boolean picChange;

    /**
     * Set when the nickname editor returns (request 25), with the same effect on goBack as
     * picChange.
     */
    private boolean nameChange;

    /**
     * The gender code from the last gender request, kept until the server answers so the saved
     * value matches what was sent.
     */
    private int selectedGender;

    /**
     * Points at the camera's output file once a capture returns, before it is handed to the crop
     * step.
     */
    private File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller is built first because the requests below and the row click handlers use
        // it.
        super.onCreate(savedInstanceState);
        controller = new UserCenterWebController(this, this);
        initViews();
        setListener();
        getData();

        // Asks for fresh profile data; a successful answer is saved and redrawn by the type 1
        // branch of onRequestFinish.
        controller.getUserExpendInfo(UserCenterManager.getUserId(this));
        // Adds the current user id to the stored list of edited ids only if it is not already
        // there, so the list holds no duplicates.
        if (!UserCenterManager.getEditedUserIds(this).contains(UserCenterManager.getUserId(this))) {
            UserCenterManager.saveEditedUserIds(UserInfoActivity.this, UserCenterManager.getUserId(this));
        }
        // When the caller passes isAutomatic as true, the phone editor opens right away, as if the
        // phone row had been tapped.
        boolean bIsAutomatic = getIntent().getBooleanExtra("isAutomatic", false);
        if (bIsAutomatic) {
            changePhone();
        }
    }

    private void initViews() {
        hideNextBtn();
        hideMainLine();
        setTitle(R.string.user_password_unequals);

        nameArrow = findViewById(R.id.phone_arrow);

        btnImage = findViewById(R.id.email_text);
        btnName = findViewById(R.id.user_phone);
        btnGender = findViewById(R.id.user_password);
        btnLocal = findViewById(R.id.user_password_layout_set_new_pwd);
        btnMail = findViewById(R.id.reset_layout_new_password_delete);
        btnPhone = findViewById(R.id.re_password);
        btnPassword = findViewById(R.id.user_phone_layout_message_delete);

        headView = findViewById(R.id.email_arrow);
        nickName = findViewById(R.id.phone_text);
        gender = findViewById(R.id.user_nickname_layout_tips);
        local = findViewById(R.id.user_password_layout_oldpwd);
        email = findViewById(R.id.new_password);
        phone = findViewById(R.id.phone_lay);

        password = findViewById(R.id.username_pic);

        exit = findViewById(R.id.user_sort_position_lay);

        // Night mode gives every item in both action sheets its night color; otherwise the items
        // use the red style.
        ActionSheetDialog.SheetItemColor sheetItemColor;
        if (isNightMode) {
            sheetItemColor = ActionSheetDialog.SheetItemColor.Night;
        } else {
            sheetItemColor = ActionSheetDialog.SheetItemColor.Red;
        }

        // Avatar source sheet. The first item captures a photo with the camera and the second
        // picks one from the gallery. Each item checks its permission first and, if needed, asks
        // for it, then starts the same intent from onGranted.
        headerDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("立即拍照", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (PermissionsUtils.checkPermission(UserInfoActivity.this, PermissionsUtils.CameraWithStoragePermissions)) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            // The camera writes its full-size photo to user_temp.jpg at the
                            // external storage root. Request code 1 in onActivityResult reads the
                            // same path back, so the two file names must stay the same.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "user_temp.jpg")));
                            startActivityForResult(intent, 1);
                        } else {
                            PermissionsUtils.requestCameraWithStoragePermissions(UserInfoActivity.this, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                                            .getExternalStorageDirectory(), "user_temp.jpg")));
                                    startActivityForResult(intent, 1);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    ToastUtils.show(App.getContext(), "您未开启相机权限,该功能无法使用哦!");
                                }
                            });
                        }
                    }
                })
                .addSheetItem("从本地相册选取", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (PermissionsUtils.checkPermission(UserInfoActivity.this, PermissionsUtils.StorageNeedPermissions)) {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            // Request code 2 returns the chosen image's content URI in the result
                            // intent's data.
                            startActivityForResult(intent, 2);
                        } else {
                            PermissionsUtils.requestStorageNeedPermissions(UserInfoActivity.this, new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    startActivityForResult(intent, 2);
                                }

                                @Override
                                public void onDenied(String permission) {
                                    ToastUtils.show(App.getContext(), "您未开启权限,无法访问相册哟!");
                                }
                            });
                        }
                    }
                });

        // Gender sheet: its three items pass 0, 1 and 2 to changeGender, in that order. Unlike the
        // avatar sheet, a tap outside closes it.
        genderDialog = new ActionSheetDialog(this).builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("保密", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        changeGender(0);
                    }
                })
                .addSheetItem("男", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        changeGender(1);
                    }
                })
                .addSheetItem("女", sheetItemColor, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        changeGender(2);
                    }
                });
    }

    private void setListener() {
        btnImage.setOnClickListener(this);
        btnName.setOnClickListener(this);
        btnGender.setOnClickListener(this);
        btnLocal.setOnClickListener(this);
        btnMail.setOnClickListener(this);
        btnPhone.setOnClickListener(this);

        // In either style mode, the password row only becomes clickable when the session did not
        // come from Weibo, QQ, People or WeChat sign-in. For those accounts, tapping the row does
        // nothing.
        if (StyleManager.getInstance().isNightMode()) {
            if (!UserCenterManager.isWeiboLogin(this)
                    && !UserCenterManager.isQQLogin(this)
                    && !UserCenterManager.isPeopleLogin(this)
                    && !UserCenterManager.isWechatLogin(this)) {
                btnPassword.setOnClickListener(this);
            }
        } else {
            if (!UserCenterManager.isWeiboLogin(this)
                    && !UserCenterManager.isQQLogin(this)
                    && !UserCenterManager.isPeopleLogin(this)
                    && !UserCenterManager.isWechatLogin(this)) {
                btnPassword.setOnClickListener(this);
            }
        }
        exit.setOnClickListener(this);
    }

    /**
     * Reads the cached profile values and fills each row. Name and gender fall back to one
     * placeholder string, and email and phone to another, when the stored value is empty.
     */
    private void getData() {
        String name = UserCenterManager.getUserName(this);
        String avatar = UserCenterManager.getUserAvatar(this);
        String emailStr = UserCenterManager.getAuthEmail(this);
        String phoneStr = UserCenterManager.getUserPhone(this);
        String localStr = UserCenterManager.getRegionName(this);
        String genderStr = UserCenterManager.getUserGenderName(this);
        if (CheckUtils.isEmptyStr(name)) {
            nickName.setText(R.string.interview_answer);
        } else {
            nickName.setText(name);
        }
        if (CheckUtils.isEmptyStr(genderStr)) {
            gender.setText(R.string.interview_answer);
        } else {
            gender.setText(genderStr);
        }
        if (CheckUtils.isEmptyStr(emailStr)) {
            email.setText(R.string.immediate_set);
        } else {
            email.setText(emailStr);
        }
        if (CheckUtils.isEmptyStr(phoneStr)) {
            phone.setText(R.string.immediate_set);
        } else {
            phone.setText(phoneStr);
        }
        // The region falls back to the "province" value kept in the preferences that are not
        // cleared. Only when that is empty too does the row show the default string.
        if (CheckUtils.isEmptyStr(localStr)) {
            String locatePro = PreferenceNoClearUtils.getStringPreference("province", "", this);
            if (CheckUtils.isEmptyStr(locatePro)) {
                local.setText(R.string.interview_hot);
            } else {
                local.setText(locatePro);
            }
        } else {
            local.setText(localStr);
        }
        // The avatar URL goes to ImageUtils together with the drawable to show when no image is
        // loaded.
        ImageUtils.loadBitmapOnlyWifi(avatar, headView, false, R.drawable.ssdk_oks_skyblue_logo_instagram);
    }

    /**
     * Ignores back while the progress layout is visible, so the screen cannot be left while a
     * request is still showing progress.
     */
    @Override
    protected void back() {
        // 根据进度条判断网络是否正在请求
        boolean isRequest = progress_layout.getVisibility() == View.VISIBLE;
        if (!isRequest) {
            goBack();
        }
    }

    @Override
    protected void next() {
    }

    @Override
    protected View getCenterView() {
        // Night mode and day mode inflate different layouts. Both must contain every view id that
        // initViews looks up.
        return isNightMode ? inflater.inflate(R.layout.v2_ask_edit_step1, null) : inflater.inflate(R.layout.v2_ask_city_item, null);
    }

    @Override
    protected View getBottomView() {
        return null;
    }

    /**
     * Sends each row tap to its editor. Every tap is reported to NBSEventTrace first, and the
     * avatar tap is also logged through StatisticUtils.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.email_text:
                StatisticUtils.setClickDb("AVTAR_EDIT_BTN", StatisticsConstants.getPublicParams());
                // The avatar sheet only appears once camera permission is held. The sheet's items
                // then make their own checks for camera plus storage, or for storage alone.
                if (PermissionsUtils.checkPermission(this, PermissionsUtils.CameraNeedPermissions)) {
                    if (headerDialog != null) {
                        headerDialog.show();
                    }
                } else {
                    PermissionsUtils.requestCameraPermissions(this, new PermissionsResultAction() {

                        @Override
                        public void onGranted() {
                            if (headerDialog != null) {
                                headerDialog.show();
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            ToastUtils.show(App.getContext(), "您为开启相机权限,该功能无法使用哦!");
                        }
                    });
                }
                break;
            case R.id.user_phone:
                changeNickName();
                break;
            case R.id.user_password:
                if (genderDialog != null) {
                    genderDialog.show();
                }
                break;
            case R.id.user_password_layout_set_new_pwd:
                changeLocal();
                break;
            case R.id.reset_layout_new_password_delete:
                changeMail();
                break;
            case R.id.re_password:
                changePhone();
                break;
            case R.id.user_phone_layout_message_delete:
                changePassword();
                break;
            case R.id.user_sort_position_lay:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only results with resultCode -1 (Activity.RESULT_OK) are handled, so a cancelled camera,
     * gallery, crop or editor changes nothing. Codes 1 to 3 are the steps of an avatar change;
     * codes 21 to 25 come back from the editor activities started below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == -1) {
            Bitmap photo = null;
            switch (requestCode) {
                case 1:
                    // Rebuilds the path the camera was told to write to, because the camera's
                    // result intent is not used here.
                    picture = new File(Environment.getExternalStorageDirectory()
                            + "/user_temp.jpg");
                    startPhotoZoom(Uri.fromFile(picture));
                    break;

                case 2:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;

                case 3:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            String imgUrl = "";
                            // The crop activity was asked for return-data, so the cropped bitmap
                            // comes back as the "data" extra and not as a file.
                            photo = extras.getParcelable("data");
                            try {
                                // The cache key is the user id, an underscore, then the current
                                // time in milliseconds. A user with id 42 gets a key such as 42_
                                // followed by the millisecond count, so each upload uses a new
                                // file name.
                                imgUrl = UserCenterManager.getUserId(UserInfoActivity.this) + "_" + System.currentTimeMillis();
                                picture2 = ImageCache.getInstance().getFileForKey(imgUrl);
                                FileOutputStream out = new FileOutputStream(picture2);
                                // Stores the bitmap as a JPEG at quality 75 in the cache file that
                                // goes to the upload.
                                photo.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                out.flush();
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Uploads only when a bitmap came back with nonzero row bytes and a
                            // cache file was obtained. The server's answer arrives as type 2 in
                            // onRequestFinish.
                            if (photo != null && photo.getRowBytes() > 0 && picture2 != null) {
                                controller.changeHeadImage(UserCenterManager.getUserId(UserInfoActivity.this), picture2, imgUrl);
                            }
                        }
                    }
                    break;
                case 21:
                    // The region editor may have saved a new region. This uses the same three-step
                    // fallback as getData, so the row matches what a full reload would show.
                    String localStr = UserCenterManager.getRegionName(this);
                    if (CheckUtils.isEmptyStr(localStr)) {
                        String locatePro = PreferenceNoClearUtils.getStringPreference("province", "", this);
                        if (CheckUtils.isEmptyStr(locatePro)) {
                            local.setText(R.string.interview_hot);
                        } else {
                            local.setText(locatePro);
                        }
                    } else {
                        local.setText(localStr);
                    }
                    break;
                // The email and phone rows show the stored value directly here, without the empty
                // placeholder that getData uses.
                case 22:
                    email.setText(UserCenterManager.getAuthEmail(this));
                    break;
                case 23:
                    phone.setText(UserCenterManager.getUserPhone(this));
                    break;
                case 24:
                    // A finished password change shows a toast and leaves the rows as they are.
                    Toast.makeText(UserInfoActivity.this, R.string.pdr_to_refresh_pull_label, Toast.LENGTH_SHORT).show();
                    break;
                // Marks the nickname as changed so the caller gets RESULT_OK when the screen
                // closes.
                case 25:
                    nameChange = true;
                    nickName.setText(UserCenterManager.getUserName(this));
                    break;

            }

        }
    }

    /**
     * Sends the image to the system crop activity. It asks for a 1:1 aspect and a 150 by 150
     * output, returned as bitmap data under request code 3.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);// 若为false则表示不返回数据
        startActivityForResult(intent, 3);
    }

    /**
     * Hands the row's current text to the editor as intent_name. When no name is stored, that text
     * is the placeholder string.
     */
    public void changeNickName() {
        String name = nickName.getText().toString();
        Intent intent = new Intent(this, UserNickNameActivity.class);
        intent.putExtra("intent_name", name);
        startActivityForResult(intent, 25);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    /**
     * Records the requested code before sending it, because the success branch of onRequestFinish
     * saves selectedGender and not a value from the response.
     */
    public void changeGender(int gender) {
        selectedGender = gender;
        controller.setGender(UserCenterManager.getUserId(this), gender);
    }

    public void changeLocal() {
        Intent intent = new Intent(this, UserSortActivity.class);
        startActivityForResult(intent, 21);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    /**
     * Opens the email editor with the current row text and key 1. Its result comes back as request
     * 22.
     */
    public void changeMail() {
        String name = email.getText().toString();
        Intent intent = new Intent(this, UserEMailActivity.class);
        intent.putExtra("intent_name", name);
        intent.putExtra("key", 1);
        startActivityForResult(intent, 22);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    public void changePhone() {
        String name = phone.getText().toString();
        Intent intent = new Intent(this, UserPhoneActivity.class);
        intent.putExtra("intent_name", name);
        startActivityForResult(intent, 23);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    public void changePassword() {
        Intent intent = new Intent(this, UserPasswordActivity.class);
        startActivityForResult(intent, 24);
        overridePendingTransition(R.anim.common_in_from_right, R.anim.common_out_to_left);
    }

    /**
     * Signs out. It removes the stored authorization of the first matching third-party platform
     * (Weibo, then QQ, then WeChat) if that authorization is still valid. Then it clears the local
     * session and synced user data, resets attend_login, and returns result code 27.
     */
    private void exit() {
        if (UserCenterManager.isWeiboLogin(this)) {
            ShareSDK.initSDK(this);
            Platform platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
            if (platform.isValid()) {
                platform.removeAccount();
            }
        } else if (UserCenterManager.isQQLogin(this)) {
            ShareSDK.initSDK(this);
            Platform platform = ShareSDK.getPlatform(this, QQ.NAME);
            if (platform.isValid()) {
                platform.removeAccount();
            }
        } else if (UserCenterManager.isWechatLogin(this)) {
            ShareSDK.initSDK(this);
            Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
            if (platform.isValid()) {
                platform.removeAccount();
            }
        }
        UserCenterManager.logOff(this);
        UserDataManager.cleanUserSynData();
        PreferenceUtils.saveBoolPreference("attend_login", false, this);
        setResult(27);
        // Saves a newly constructed MessageData through MessageDataUtils as part of sign-out.
        saveMessageData();
        // Calls the base back directly and skips goBack, so result 27 is not replaced by
        // RESULT_OK.
        super.back();
    }

    private void saveMessageData() {
        MessageData data = new MessageData();
        MessageDataUtils.getInstance().saveMessageData(data);
    }

    public void setPicChange(boolean picChange) {
        this.picChange = picChange;
    }

    /**
     * Returns RESULT_OK only if the avatar or nickname changed. Otherwise no result is set.
     */
    private void goBack() {
        if (picChange || nameChange) {
            setResult(RESULT_OK);
        }
        super.back();
    }

    public ImageView getNameArrow() {
        return nameArrow;
    }

    @Override
    public void onRequestStart(String msg) {

    }

    /**
     * Handles server answers by type: 1 stores the returned profile, 2 is the avatar upload and 4
     * is the gender change. In branches 2 and 4, an empty or unknown result code is treated as a
     * 4000 failure, while "fail" and "to_check" show the server's error message if it has one.
     */
    @Override
    public void onRequestFinish(int type, UserCenterResult result) {
        switch (type) {
            case 1:
                String resultCode = result.getResult();
                UserCenterResponse response = result.getResponseObj();
                // A type 1 answer is only saved when the result is "success" and a response object
                // is present. Anything else is dropped without a message.
                if (!TextUtils.isEmpty(resultCode) && resultCode.equals("success") && response != null) {
                    UserCenterManager.saveUserInfo(this, response);
                    showUserExpendInfo();
                }
                break;
            case 2:
                String resultCodeHeader = result.getResult();
                UserCenterResponse responseHeader = result.getResponseObj();
                if (!TextUtils.isEmpty(resultCodeHeader)) {
                    if (resultCodeHeader.equals("success")) {
                        if (responseHeader != null) {
                            // The cached avatar URL is only replaced when the response has a
                            // non-empty one. The upload still counts as a change, so the caller is
                            // told to refresh.
                            if (CheckUtils.isNoEmptyStr(responseHeader.getAvatar())) {
                                UserCenterManager.saveUserAvatar(this, responseHeader.getAvatar());
                            }
                            showUserExpendInfo();
                            setPicChange(true);
                        }
                    } else if (resultCodeHeader.equals("fail") || resultCodeHeader.equals("to_check")) {
                        if (responseHeader != null && CheckUtils.isNoEmptyStr(responseHeader.getErrorMsg())) {
                            Toast.makeText(this, responseHeader.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            case 4:
                String resultCodeGender = result.getResult();
                UserCenterResponse responseGender = result.getResponseObj();
                if (!TextUtils.isEmpty(resultCodeGender)) {
                    if (resultCodeGender.equals("success")) {
                        // Saves both the numeric gender and its display name, so the gender row in
                        // getData shows the new value.
                        UserCenterManager.saveUserGender(this, selectedGender);
                        UserCenterManager.saveUserGenderName(this, UserCenterManager.getGenderName(selectedGender));
                        showUserExpendInfo();
                    } else if (resultCodeGender.equals("fail") || resultCodeGender.equals("to_check")) {
                        if (responseGender != null && CheckUtils.isNoEmptyStr(responseGender.getErrorMsg())) {
                            Toast.makeText(this, responseGender.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onRequestFail(type, 4000);
                    }
                } else {
                    onRequestFail(type, 4000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast for status 2000 or 4000, but never for type 1, so a failed profile fetch
     * leaves the screen silent. Other status codes are ignored.
     */
    @Override
    public void onRequestFail(int type, int statusCode) {
        switch (statusCode) {
            case 2000:
                if (type != 1) {
                    Toast.makeText(this, getString(R.string.evaluate_dissatify), Toast.LENGTH_SHORT).show();
                }
                break;
            case 4000:
                if (type != 1) {
                    Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Redraws every row from the stored values by running getData again.
     */
    public void showUserExpendInfo() {
        getData();
    }

    /**
     * Asks for confirmation before signing out. Only the positive button calls exit; the negative
     * button just closes the dialog.
     */
    private void showExitDialog() {
        new AlertDialog.Builder(UserInfoActivity.this)
                .setTitle("")
                .setMessage(getString(R.string.feedback_hint))
                .setPositiveButton("退出",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                exit();
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system's answer to PermissionsUtils, which calls the matching
        // PermissionsResultAction. Without this, the onGranted and onDenied callbacks above would
        // not run after a permission prompt.
        PermissionsUtils.permissionsGrantResultsNotify(permissions, grantResults);
    }
}
