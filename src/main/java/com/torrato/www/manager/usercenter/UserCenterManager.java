/*
 * Stores the signed-in user's profile as string preferences under the uc_* keys, with gender kept
 * as an int under its own key. saveUser writes id, token and login type, then the profile.
 * updateUser keeps the type and replaces the token only when a non-empty one comes back. Login
 * state is derived rather than stored: a non-empty user id means logged in, and the stored type
 * string tells which kind. Reads default to an empty string, and a null written becomes one.
 */
package com.torrato.www.manager.usercenter;

import android.content.Context;
import android.text.TextUtils;

import com.torrato.www.manager.usercenter.Utils.PreferenceUtils;
import com.torrato.www.manager.usercenter.entry.UserCenterResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 此类作用：保存和读取登录用户的信息。
 * 登录类型：0 人民网账号，1 邮箱/手机账号，2 手机注册，3 游客（假用户），4 微博，5 微信，6 QQ。
 */
public class UserCenterManager {
    private static final String KEY_USER_ID = "uc_user_id";
    private static final String KEY_TOKEN = "uc_token";
    private static final String KEY_LOGIN_TYPE = "uc_login_type";
    private static final String KEY_NAME = "uc_name";
    private static final String KEY_AVATAR = "uc_avatar";
    private static final String KEY_EMAIL = "uc_email";
    private static final String KEY_PHONE = "uc_phone";
    private static final String KEY_GENDER = "uc_gender";
    private static final String KEY_GENDER_NAME = "uc_gender_name";
    private static final String KEY_REGION_NAME = "uc_region_name";
    private static final String KEY_PEOPLE_ID = "uc_people_id";
    /** 退出登录时不清除 */
    private static final String KEY_EDITED_USER_IDS = "uc_edited_user_ids";

    /**
     * The keys cleared on logout. KEY_GENDER is not listed because it holds an int and is reset
     * separately, and KEY_EDITED_USER_IDS is not listed so it survives logout.
     */
    private static final String[] USER_KEYS = {KEY_USER_ID, KEY_TOKEN, KEY_LOGIN_TYPE, KEY_NAME, KEY_AVATAR,
            KEY_EMAIL, KEY_PHONE, KEY_GENDER_NAME, KEY_REGION_NAME, KEY_PEOPLE_ID};

    /**
     * 登录成功后保存用户，type为登录类型
     */
    public static void saveUser(Context context, UserCenterResponse response, String type) {
        // response must not be null, because each getter is called on it without a check; null
        // fields are stored as empty strings.
        save(context, KEY_USER_ID, response.getUserId());
        save(context, KEY_TOKEN, response.getToken());
        save(context, KEY_LOGIN_TYPE, type);
        saveUserInfo(context, response);
    }

    /**
     * 已登录用户的信息有变化时更新，登录类型不变
     */
    public static void updateUser(Context context, UserCenterResponse response) {
        // An empty token in the answer keeps the stored one, whereas saveUser always overwrites
        // it.
        if (!TextUtils.isEmpty(response.getToken())) {
            save(context, KEY_TOKEN, response.getToken());
        }
        saveUserInfo(context, response);
    }

    /**
     * 保存用户的资料（昵称、头像、邮箱、手机、性别、地区）
     */
    public static void saveUserInfo(Context context, UserCenterResponse response) {
        // Every profile field is overwritten, so a null field clears the stored value to an empty
        // string.
        save(context, KEY_NAME, response.getNickName());
        save(context, KEY_AVATAR, response.getAvatar());
        save(context, KEY_EMAIL, response.getEmail());
        save(context, KEY_PHONE, response.getPhone());
        save(context, KEY_REGION_NAME, response.getRegionName());
        save(context, KEY_PEOPLE_ID, response.getPeopleId());
        int gender = 0;
        try {
            // Example: "1" saves 1 with the name 男. A null or non-numeric value throws here, so 0
            // is kept and the name saved is 保密.
            gender = Integer.parseInt(response.getGender());
        } catch (Exception e) {
        }
        saveUserGender(context, gender);
        saveUserGenderName(context, getGenderName(gender));
    }

    /**
     * 退出登录：清除用户信息
     */
    public static void logOff(Context context) {
        for (String key : USER_KEYS) {
            // Empty strings are written instead of removing the keys; get returns empty either
            // way, and isLogined only checks for empty.
            save(context, key, "");
        }
        // Gender is an int preference, so it is reset with the int setter rather than being part
        // of USER_KEYS.
        PreferenceUtils.saveIntPreference(KEY_GENDER, 0, context);
    }

    public static boolean isLogined(Context context) {
        // This depends only on the stored user id, whatever the login type, so isFalseLogin is
        // needed to tell a guest apart.
        return !TextUtils.isEmpty(getUserId(context));
    }

    /** 游客 */
    public static boolean isFalseLogin(Context context) {
        // The type checks compare exact strings, so the empty type left after logout matches none
        // of them.
        return "3".equals(getLoginType(context));
    }

    public static boolean isPeopleLogin(Context context) {
        return "0".equals(getLoginType(context));
    }

    public static boolean isWeiboLogin(Context context) {
        return "4".equals(getLoginType(context));
    }

    public static boolean isWechatLogin(Context context) {
        return "5".equals(getLoginType(context));
    }

    public static boolean isQQLogin(Context context) {
        return "6".equals(getLoginType(context));
    }

    public static String getLoginType(Context context) {
        return get(context, KEY_LOGIN_TYPE);
    }

    /** 评论等处显示的用户类型，即登录类型 */
    public static String getUserType(Context context) {
        return getLoginType(context);
    }

    public static String getUserId(Context context) {
        return get(context, KEY_USER_ID);
    }

    public static String getUserToken(Context context) {
        return get(context, KEY_TOKEN);
    }

    public static String getUserName(Context context) {
        return get(context, KEY_NAME);
    }

    public static void saveUserName(Context context, String name) {
        save(context, KEY_NAME, name);
    }

    /** 登录账号：有手机号时为手机号，否则为邮箱 */
    public static String getLoginName(Context context) {
        String phone = getUserPhone(context);
        // Falls back to the email when no phone is stored, and gives an empty string when neither
        // is stored.
        return TextUtils.isEmpty(phone) ? getAuthEmail(context) : phone;
    }

    public static String getUserAvatar(Context context) {
        return get(context, KEY_AVATAR);
    }

    public static void saveUserAvatar(Context context, String avatar) {
        save(context, KEY_AVATAR, avatar);
    }

    public static String getAuthEmail(Context context) {
        return get(context, KEY_EMAIL);
    }

    public static void saveAuthEmail(Context context, String email) {
        save(context, KEY_EMAIL, email);
    }

    public static String getUserPhone(Context context) {
        return get(context, KEY_PHONE);
    }

    public static void saveUserPhone(Context context, String phone) {
        save(context, KEY_PHONE, phone);
    }

    public static String getRegionName(Context context) {
        return get(context, KEY_REGION_NAME);
    }

    public static void saveRegionName(Context context, String regionName) {
        save(context, KEY_REGION_NAME, regionName);
    }

    public static void saveUserGender(Context context, int gender) {
        PreferenceUtils.saveIntPreference(KEY_GENDER, gender, context);
    }

    public static String getUserGenderName(Context context) {
        return get(context, KEY_GENDER_NAME);
    }

    public static void saveUserGenderName(Context context, String genderName) {
        save(context, KEY_GENDER_NAME, genderName);
    }

    /** 0 保密，1 男，2 女 */
    public static String getGenderName(int gender) {
        // Any value other than 1 or 2, including the 0 from a failed parse, maps to the private
        // label.
        switch (gender) {
            case 1:
                return "男";
            case 2:
                return "女";
            default:
                return "保密";
        }
    }

    /** 人民网账号的id */
    public static String getPeopleId(Context context) {
        return get(context, KEY_PEOPLE_ID);
    }

    /** 人民网用户id，与getPeopleId相同 */
    public static String getRmwId(Context context) {
        return getPeopleId(context);
    }

    /**
     * 编辑过资料的用户id
     */
    public static List<String> getEditedUserIds(Context context) {
        String ids = get(context, KEY_EDITED_USER_IDS);
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(ids)) {
            // ids is the comma-joined list written by saveEditedUserIds, so "a,b" splits to [a,
            // b]. It is copied into an ArrayList so callers can add to it.
            list.addAll(Arrays.asList(ids.split(",")));
        }
        return list;
    }

    public static void saveEditedUserIds(Context context, String userId) {
        List<String> list = getEditedUserIds(context);
        // Empty and duplicate ids are skipped, so nothing is written when the list would not
        // change.
        if (!TextUtils.isEmpty(userId) && !list.contains(userId)) {
            list.add(userId);
            save(context, KEY_EDITED_USER_IDS, TextUtils.join(",", list));
        }
    }

    /**
     * 第三方平台（ShareSDK）的动作名，用于提示
     */
    public static String actionToString(int action) {
        // Only codes 1, 8 and 9 have names; every other code gives UNKNOWN.
        switch (action) {
            case 1:
                return "ACTION_AUTHORIZING";
            case 8:
                return "ACTION_USER_INFOR";
            case 9:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }

    private static String get(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return PreferenceUtils.getStringPreference(key, "", context);
    }

    private static void save(Context context, String key, String value) {
        // null is stored as an empty string, so later reads stay non-null.
        PreferenceUtils.saveStringPreference(key, value == null ? "" : value, context);
    }
}
