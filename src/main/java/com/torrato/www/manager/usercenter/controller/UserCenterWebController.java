/*
 * Runs user-center requests. Each public method gives send a request code, a progress message and
 * a Request that calls UserCenterHttpRequest. send checks the network, reports start, runs the
 * call on a new thread, then reports finish with the result, or failure with 4000 when the call
 * returns null or throws. Every callback goes through a wrapper listener that posts it to the main
 * looper, so the caller's listener runs on the UI thread: first start, then finish or fail. Codes
 * 10 and 14 go through UserCenterActionController instead, with the same wrapped listener.
 */
package com.torrato.www.manager.usercenter.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrato.www.manager.usercenter.Utils.UserCenterUtils;
import com.torrato.www.manager.usercenter.entry.UserCenterResult;
import com.torrato.www.manager.usercenter.http.UserCenterHttpRequest;
import com.torrato.www.manager.usercenter.web.GetLoginUserInfoByWeb;
import com.torrato.www.manager.usercenter.web.RegisterByFakeByWeb;

import java.io.File;

/**
 * 此类作用：用户中心请求的入口。请求在后台线程执行，回调都转到主线程。
 * 请求码：1 用户资料，2 头像，3 昵称，4 性别，5 地区，6 绑定邮箱，7 绑定手机，9 激活邮件，
 * 10 登录用户信息，11 登录，12 手机注册，13 邮箱注册，14 游客注册，15 验证码，16 校验验证码，
 * 17 第三方登录，18 人民网账号登录，19 检查用户名，21 手机重设密码，22 修改密码，23 邮件找回密码，
 * 24 地区列表。错误码：2000 没有网络，4000 没有结果。
 */
public class UserCenterWebController {
    private Context context;
    private UserCenterResultListener listener;
    /**
     * One request helper is shared by every call this controller starts, so concurrent requests on
     * separate threads use the same instance.
     */
    private UserCenterHttpRequest httpRequest = new UserCenterHttpRequest();
    /**
     * Bound to the main looper whichever thread builds the controller.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UserCenterWebController(Context context, final UserCenterResultListener resultListener) {
        this.context = context;
        // 后台线程的回调转到主线程
        this.listener = new UserCenterResultListener() {
            @Override
            public void onRequestStart(final String requestUrl) {
                handler.post(new Runnable() {
                    public void run() {
                        resultListener.onRequestStart(requestUrl);
                    }
                });
            }

            @Override
            public void onRequestFinish(final int requestCode, final UserCenterResult result) {
                handler.post(new Runnable() {
                    public void run() {
                        resultListener.onRequestFinish(requestCode, result);
                    }
                });
            }

            @Override
            public void onRequestFail(final int requestCode, final int errorCode) {
                handler.post(new Runnable() {
                    public void run() {
                        resultListener.onRequestFail(requestCode, errorCode);
                    }
                });
            }
        };
    }

    /**
     * Body of one request. run executes on the thread started by send and signals failure by
     * returning null or throwing.
     */
    private abstract class Request {
        abstract UserCenterResult run();
    }

    private void send(final int requestCode, String message, final Request request) {
        // Without a network the request fails at once with 2000, and onRequestStart is never
        // called for it.
        if (!UserCenterUtils.isNetworkConnected()) {
            listener.onRequestFail(requestCode, 2000);
            return;
        }
        // The progress text goes in the argument the listener calls requestUrl; it is not a URL.
        listener.onRequestStart(message);
        // Each request gets its own thread with no queue or cancel, so several requests can run
        // and finish in any order; requestCode tells their callbacks apart.
        new Thread() {
            public void run() {
                UserCenterResult result = null;
                try {
                    result = request.run();
                } catch (Exception e) {
                    // An exception is printed and then handled the same as a null result.
                    e.printStackTrace();
                }
                if (result != null) {
                    listener.onRequestFinish(requestCode, result);
                } else {
                    // 4000 covers both a null result and a thrown exception; any non-null result
                    // is passed on as a finish.
                    listener.onRequestFail(requestCode, 4000);
                }
            }
        }.start();
    }

    public void getUserExpendInfo(final String userId) {
        // Each method sends a fixed request code, which is all the listener gets to match an
        // answer to its call.
        send(1, "正在获取资料...", new Request() {
            UserCenterResult run() {
                return httpRequest.getUserExpendInfo(userId);
            }
        });
    }

    public void changeHeadImage(final String userId, final File image, final String imageName) {
        send(2, "正在上传头像...", new Request() {
            UserCenterResult run() {
                return httpRequest.changeHeadImage(userId, image, imageName);
            }
        });
    }

    public void changeUserNickName(final String userId, final String nickName) {
        send(3, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.changeUserNickName(userId, nickName);
            }
        });
    }

    public void setGender(final String userId, final int gender) {
        send(4, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.setGender(userId, gender);
            }
        });
    }

    public void setLocal(final String userId, final int regionId, final String regionName) {
        send(5, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.setLocal(userId, regionId, regionName);
            }
        });
    }

    public void bindEmail(final String userId, final String email) {
        send(6, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.bindEmail(userId, email);
            }
        });
    }

    public void bindPhone(final String userId, final String phone, final String code) {
        send(7, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.bindPhone(userId, phone, code);
            }
        });
    }

    public void sendActivationEmail(final String email) {
        send(9, "正在发送激活邮件...", new Request() {
            UserCenterResult run() {
                return httpRequest.sendActivationEmail(email);
            }
        });
    }

    /** 请求码10，由GetLoginUserInfoByWeb执行 */
    public void getLoginUserInfo() {
        // This call bypasses send, so its network check and error codes come from
        // UserCenterActionController; callbacks still reach the main thread through the wrapped
        // listener.
        UserCenterActionController.postWeb(context, GetLoginUserInfoByWeb.class, null, listener);
    }

    public void login(final String userName, final String password, final String type) {
        send(11, "正在登录...", new Request() {
            UserCenterResult run() {
                return httpRequest.login(userName, password, type);
            }
        });
    }

    public void registerByPhone(final String phone, final String password, final String code) {
        send(12, "正在注册...", new Request() {
            UserCenterResult run() {
                return httpRequest.registerByPhone(phone, password, code);
            }
        });
    }

    public void registerByEmail(final String email, final String password) {
        send(13, "正在注册...", new Request() {
            UserCenterResult run() {
                return httpRequest.registerByEmail(email, password);
            }
        });
    }

    /** 请求码14，由RegisterByFakeByWeb执行 */
    public void registerFake() {
        // Like getLoginUserInfo, this bypasses send and relies on UserCenterActionController for
        // network checks and error codes.
        UserCenterActionController.postWeb(context, RegisterByFakeByWeb.class, null, listener);
    }

    public void getVerfyCode(final String phone, final int type) {
        send(15, "正在获取验证码...", new Request() {
            UserCenterResult run() {
                return httpRequest.getVerfyCode(phone, type);
            }
        });
    }

    public void checkVerifyCode(final String phone, final String code) {
        send(16, "正在校验验证码...", new Request() {
            UserCenterResult run() {
                return httpRequest.checkVerifyCode(phone, code);
            }
        });
    }

    public void thirdPartyPlatformLogin(final String openId, final String nickName, final String regType,
                                        final String avatar) {
        send(17, "正在登录...", new Request() {
            UserCenterResult run() {
                return httpRequest.thirdPartyPlatformLogin(openId, nickName, regType, avatar);
            }
        });
    }

    public void peopleLogin(final String userName, final String password) {
        send(18, "正在登录...", new Request() {
            UserCenterResult run() {
                return httpRequest.peopleLogin(userName, password);
            }
        });
    }

    public void checkUserName(final String userName, final String regType) {
        send(19, "正在检查账号...", new Request() {
            UserCenterResult run() {
                return httpRequest.checkUserName(userName, regType);
            }
        });
    }

    /** 验证码已校验过，直接重设密码 */
    public void changePwdByPhone(final String phone, final String password) {
        // Same as changePwdByPhoneNew with a null code, for use after the code has already been
        // checked.
        changePwdByPhoneNew(phone, password, null);
    }

    public void changePwdByPhoneNew(final String phone, final String password, final String code) {
        send(21, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.changePwdByPhone(phone, password, code);
            }
        });
    }

    public void changePwdByOldPwd(final String userId, final String oldPassword, final String newPassword) {
        send(22, "正在提交...", new Request() {
            UserCenterResult run() {
                return httpRequest.changePwdByOldPwd(userId, oldPassword, newPassword);
            }
        });
    }

    public void findPwdByEmail(final String email) {
        send(23, "正在发送邮件...", new Request() {
            UserCenterResult run() {
                return httpRequest.findPwdByEmail(email);
            }
        });
    }

    public void getLocalList() {
        // Needs no argument; the region list comes back under code 24.
        send(24, "正在获取地区...", new Request() {
            UserCenterResult run() {
                return httpRequest.getLocalList();
            }
        });
    }
}
