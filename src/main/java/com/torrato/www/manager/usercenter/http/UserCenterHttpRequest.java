/*
 * Builds one POST per user center action and turns the reply into a UserCenterResult. Every public
 * method packs its arguments with params and hands a path and the map to post. post adds udid and
 * app_key and sends through HttpBot's shared instance to SERVER plus the path. The reply is read
 * by UserCenterHttpParse. Only changeHeadImage adds a file, which takes HttpBot's postFile route.
 * Every exception on the way ends in the same null, so callers cannot tell a network failure from
 * an unreadable reply.
 */
package com.torrato.www.manager.usercenter.http;

import android.content.Context;

import com.torrato.www.activity.BuildConfig;
import com.torrato.www.http.HttpBot;
import com.torrato.www.manager.usercenter.UserCenterManager;
import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.utils.MLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 此类作用：用户中心的web请求，在调用者的线程里同步执行。
 * 每个请求都带udid和app_key；网络或解析失败时返回null。
 */
public class UserCenterHttpRequest {
    /**
     * Each path below starts with a slash and is appended to this base as it is.
     */
    private static final String SERVER = BuildConfig.V2_USER_CENTER;

    /**
     * Passes null for files, which selects HttpBot's plain post rather than postFile.
     */
    private UserCenterResult post(String path, Map<String, String> params) {
        return post(path, params, null);
    }

    private UserCenterResult post(String path, Map<String, String> params, Map<String, File> files) {
        // These keys go into the caller's map, so the map must be mutable; params always gives a
        // fresh HashMap, and any udid or app_key a caller had put there is overwritten.
        params.put("udid", UserCenterUtils.getUdid());
        params.put("app_key", UserCenterUtils.getAppKey());
        try {
            // Only null selects the plain post; an empty files map would still go through
            // postFile.
            String json = files == null ? HttpBot.getInstance().post(SERVER + path, params)
                    : HttpBot.getInstance().postFile(SERVER + path, params, files);
            return UserCenterHttpParse.parseUserCenterResult(json);
        } catch (Exception e) {
            // Catches every Exception, parse failures included, and falls through to the null
            // return.
            MLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Pairs its arguments as key, value, key, value. The loop runs only while i + 1 is in range,
     * so with an odd count the last key is dropped: params("a", "1", "b") gives {a=1}. A repeated
     * key keeps its last value, and no arguments give an empty map.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** 已登录用户的信息，result为"success"（重新保存）或"valid"（更新） */
    public UserCenterResult getUserLoginUser(Context context) {
        // The context is used only to read the stored user id and token through UserCenterManager.
        return post("/user/loginuser", params("userid", UserCenterManager.getUserId(context),
                "token", UserCenterManager.getUserToken(context)));
    }

    /** 游客注册 */
    public UserCenterResult registerFake() {
        // The empty map still receives udid and app_key in post, so those are the only two fields
        // sent.
        return post("/user/registerfake", params());
    }

    /** 账号登录，type为"1"邮箱或"2"手机 */
    public UserCenterResult login(String userName, String password, String type) {
        return post("/user/login", params("username", userName, "password", password, "type", type));
    }

    /** 人民网账号登录 */
    public UserCenterResult peopleLogin(String userName, String password) {
        return post("/user/peoplelogin", params("username", userName, "password", password));
    }

    /** 第三方平台登录，regType为"4"微博、"5"微信或"6"QQ */
    public UserCenterResult thirdPartyPlatformLogin(String openId, String nickName, String regType, String avatar) {
        return post("/user/thirdlogin", params("openid", openId, "nickname", nickName, "regtype", regType,
                "avatar", avatar));
    }

    public UserCenterResult sendActivationEmail(String email) {
        return post("/user/sendactivation", params("email", email));
    }

    public UserCenterResult registerByPhone(String phone, String password, String code) {
        return post("/user/registerphone", params("phone", phone, "password", password, "code", code));
    }

    public UserCenterResult registerByEmail(String email, String password) {
        return post("/user/registeremail", params("email", email, "password", password));
    }

    /** 短信验证码，type为0注册、1找回密码、2绑定手机 */
    public UserCenterResult getVerfyCode(String phone, int type) {
        // type goes as its decimal text, so 1 is sent as "1".
        return post("/user/verifycode", params("phone", phone, "type", String.valueOf(type)));
    }

    public UserCenterResult checkVerifyCode(String phone, String code) {
        return post("/user/checkverifycode", params("phone", phone, "code", code));
    }

    /** 账号是否存在，regType为"1"邮箱或"2"手机 */
    public UserCenterResult checkUserName(String userName, String regType) {
        return post("/user/checkusername", params("username", userName, "type", regType));
    }

    public UserCenterResult findPwdByEmail(String email) {
        return post("/user/findpwdbyemail", params("email", email));
    }

    /** 用手机重设密码，code为短信验证码（已校验过时为null） */
    public UserCenterResult changePwdByPhone(String phone, String password, String code) {
        // HashMap accepts a null code, so the key is present with a null value when HttpBot
        // receives the map.
        return post("/user/resetpwdbyphone", params("phone", phone, "password", password, "code", code));
    }

    public UserCenterResult changePwdByOldPwd(String userId, String oldPassword, String newPassword) {
        return post("/user/changepwd", params("userid", userId, "oldpassword", oldPassword,
                "password", newPassword));
    }

    public UserCenterResult bindEmail(String userId, String email) {
        return post("/user/bindemail", params("userid", userId, "email", email));
    }

    public UserCenterResult bindPhone(String userId, String phone, String code) {
        return post("/user/bindphone", params("userid", userId, "phone", phone, "code", code));
    }

    public UserCenterResult changeUserNickName(String userId, String nickName) {
        return post("/user/changenickname", params("userid", userId, "nickname", nickName));
    }

    /** 用户资料 */
    public UserCenterResult getUserExpendInfo(String userId) {
        return post("/user/info", params("userid", userId));
    }

    /** 上传头像，responseObj的avatar为新头像地址 */
    public UserCenterResult changeHeadImage(String userId, File image, String imageName) {
        // The image goes as a file part named "avatar", while userid and name travel as plain
        // fields.
        Map<String, File> files = new HashMap<String, File>();
        files.put("avatar", image);
        return post("/user/changeavatar", params("userid", userId, "name", imageName), files);
    }

    /** gender：0 保密，1 男，2 女 */
    public UserCenterResult setGender(String userId, int gender) {
        // The gender is sent as its decimal text, and the value is not checked against the 0 to 2
        // range here.
        return post("/user/setgender", params("userid", userId, "gender", String.valueOf(gender)));
    }

    /**
     * regionId goes as its decimal text and regionName as given.
     */
    public UserCenterResult setLocal(String userId, int regionId, String regionName) {
        return post("/user/setregion", params("userid", userId, "regionid", String.valueOf(regionId),
                "regionname", regionName));
    }

    /** 地区列表：responseObj的hotRegions和allRegions */
    public UserCenterResult getLocalList() {
        return post("/user/regions", params());
    }
}
