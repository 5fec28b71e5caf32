/*
 * Mixes two kinds of members. Network requests report to the passed Observer. Local calls
 * (saveLoginUser, getCachedLoginInfo, cacheUserInfo, getCachedUserInfo, clearLoginInfo, logout)
 * return directly. Registration, phone login and profile update take the same device fields in the
 * same order: platform, push token, cne, android id, MAC address, uuid, system version, phone
 * model and name.
 */
package com.ql.prizeclaw.mvp.model;

import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import io.reactivex.Observer;

import okhttp3.MultipartBody;

/**
 * 用户相关请求，以及本地缓存的登录信息和用户信息
 */
public interface UserModel {
    /**
     * Every argument before observer is positional, and the String ones can be swapped without a
     * compile error, so each caller's order must match this signature.
     */
    void registerUser(int type, int platform, String push_token, String code, String cne, String android_id, String mac_address,
                      String uuid, String system_version, String phone_model, String phone_name, String wx_appid, Observer observer);

    void fetchUserSummary(Observer observer);

    void fetchUserInfoByName(String ssid, Observer observer);

    void checkAuthCode(String phone, Observer observer);

    void checkWxBindStatus(String ssid, Observer observer);

    void fetchUserAvatar(String phone, Observer observer);

    void bindWxAccount(String wx_account, Observer observer);

    void updateUserProfile(int platform, String push_token, String cne, String android_id, String mac_address, String uuid,
                           String system_version, String phone_model, String phone_name, String auth_code, String phone,
                           String password, Observer observer);

    void loadBalanceRecords(int page, int limit, Observer observer);

    void fetchUserLevel(int page, int limit, Observer observer);

    /**
     * logout and clearLoginInfo take no Observer and return void, so callers get no result from
     * them.
     */
    void logout();

    void phoneLogin(int platform, String push_token, String cne, String android_id, String mac_address, String uuid,
                    String system_version, String phone_model, String phone_name, String phone, String password, Observer observer);

    void checkUserName(String ssid, Observer observer);

    UserInfo_ getCachedUserInfo();

    void submitUserFeedback(int platform, String auth_code, String phone, String password, Observer observer);

    void clearLoginInfo();

    void loginUser(String old_password, String new_password, Observer observer);

    /**
     * The avatar travels as a multipart part while ssid and nickname are plain strings.
     */
    void uploadUserAvatar(String ssid, String nickname, MultipartBody.Part avatar, Observer observer);

    void fetchUserProfile(Observer observer);

    void requestDollHistory(int currency_type, int page, int limit, Observer observer);

    void requestCategoryPrompt(int page, int limit, Observer observer);

    void fetchUserToken(String openid, Observer observer);

    void saveLoginUser(LoginUserInfo loginUserInfo);

    LoginUserInfo getCachedLoginInfo();

    void cacheUserInfo(UserInfo_ userInfo);
}
