/*
 * Sends user and account requests and keeps two JSON caches in SharedPreferences: "users_file"
 * holds a UserInfo_ under "user_info", and "login_file" holds a LoginUserInfo under "login_info".
 * saveLoginUser hands the ssid and IM sign to AcountManager, writes the user info through
 * cacheUserInfo, then writes a trimmed login record with the ssid encrypted. The getCached methods
 * read these back with Gson and return null when nothing is stored. logout and clearLoginInfo each
 * remove only their own key. Every remaining method forwards its arguments to one service call
 * through Api.subscribe2.
 */
package com.ql.prizeclaw.mvp.model.Impl;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.utils.EncryptionUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.engine.http.Api;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.entiy.LoginUserInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import io.reactivex.Observer;

import java.security.GeneralSecurityException;

import okhttp3.MultipartBody;

public class UserModelImpl implements UserModel {
    /**
     * All twelve values go positionally to loginWithCode, so the argument order must stay aligned
     * with that signature.
     */
    @Override
    public void registerUser(int storeId, int from, String storeName, String storeTel, String storeAddr, String storeRemark, String contacts, String phone, String province, String city, String region, String addr, Observer observer) {
        Api.subscribe2(Api.getService().loginWithCode(storeId, from, storeName, storeTel, storeAddr, storeRemark, contacts, phone, province, city, region, addr), observer);

    }

    @Override
    public void fetchUserSummary(Observer observer) {
        Api.subscribe2(Api.getService().getUserInfo(), observer);
    }

    @Override
    public void fetchUserInfoByName(String userMark, Observer observer) {
        Api.subscribe2(Api.getService().getPusherOvertimePopup(userMark), observer);
    }

    @Override
    public void checkAuthCode(String phone, Observer observer) {
        Api.subscribe2(Api.getService().applyAuthCode(phone), observer);
    }

    @Override
    public void checkWxBindStatus(String userMark, Observer observer) {
        Api.subscribe2(Api.getService().getWxOpenid(userMark), observer);
    }

    @Override
    public void fetchUserAvatar(String userMark, Observer observer) {
        Api.subscribe2(Api.getService().checkLoginPhone(userMark), observer);
    }

    @Override
    public void bindWxAccount(String userMark, Observer observer) {
        Api.subscribe2(Api.getService().bindWechat(userMark), observer);
    }

    @Override
    public void updateUserProfile(int storeId, String mask, String storeName, String storeTel, String storeAddr, String storeRemark, String contacts, String phone, String province, String city, String region, String addr, Observer observer) {
        Api.subscribe2(Api.getService().register(storeId, mask, storeName, storeTel, storeAddr, storeRemark, contacts, phone, province, city, region, addr), observer);
    }

    @Override
    public void loadBalanceRecords(int userMask, int cateId, Observer observer) {
        Api.subscribe2(Api.getService().getFlowRecords(userMask, cateId), observer);
    }

    @Override
    public void fetchUserLevel(int currentOid, int userMask, Observer observer) {
        Api.subscribe2(Api.getService().getJdCardRecords(currentOid, userMask), observer);
    }

    /**
     * This clears only the cached user info. The login record in "login_file" stays until
     * clearLoginInfo is called. commit writes synchronously.
     */
    @Override
    public void logout() {
        PreferencesUtils.getEditor("users_file").remove("user_info").commit();
    }

    /**
     * A fixed 2 is sent as the first argument, ahead of the caller's role.
     */
    @Override
    public void phoneLogin(int role, String storeName, String storeTel, String storeAddr, String storeRemark, String contacts, String phone, String province, String city, String region, String addr, Observer observer) {
        Api.subscribe2(Api.getService().loginByPhone(2, role, storeName, storeTel, storeAddr, storeRemark, contacts, phone, province, city, region, addr), observer);
    }

    /**
     * This calls the service's logout endpoint with mask and is unrelated to the local logout()
     * above.
     */
    @Override
    public void checkUserName(String mask, Observer observer) {
        Api.subscribe2(Api.getService().logout(mask), observer);
    }

    @Override
    public UserInfo_ getCachedUserInfo() {
        String userInfo = PreferencesUtils.getPreferences("users_file").getString("user_info", null);
        // isEmpty treats both a missing key (null default) and an empty string as "no cached
        // user".
        if (!TextUtils.isEmpty(userInfo)) {
            return new Gson().fromJson(userInfo, UserInfo_.class);
        }
        return null;
    }

    @Override
    public void submitUserFeedback(int status, String contacts, String mobile, String province, Observer observer) {
        Api.subscribe2(Api.getService().resetPassword(status, contacts, mobile, province), observer);
    }

    @Override
    public void clearLoginInfo() {
        PreferencesUtils.getEditor("login_file").remove("login_info").commit();
    }

    @Override
    public void loginUser(String deviceId, String phone, Observer observer) {
        Api.subscribe2(Api.getService().updatePassword(deviceId, phone), observer);
    }

    @Override
    public void uploadUserAvatar(String deviceId, String veryficationCode, MultipartBody.Part part, Observer observer) {
        // A null part selects updateProfile, which sends no file. Otherwise the multipart
        // uploadProfile request carries the part.
        if (part == null) {
            Api.subscribe2(Api.getService().updateProfile(deviceId, veryficationCode), observer);
        } else {
            Api.subscribe2(Api.getService().uploadProfile(deviceId, veryficationCode, part), observer);
        }
    }

    @Override
    public void fetchUserProfile(Observer observer) {
        Api.subscribe2(Api.getService().getUserPhone(), observer);
    }

    @Override
    public void requestDollHistory(int currentOid, int storeId, int pos, Observer observer) {
        Api.subscribe2(Api.getService().getBalanceFlow(currentOid, storeId, pos), observer);
    }

    @Override
    public void requestCategoryPrompt(int mark, int cateId, Observer observer) {
        Api.subscribe2(Api.getService().getCashRecords(mark, cateId), observer);
    }

    @Override
    public void fetchUserToken(String mark, Observer observer) {
        Api.subscribe2(Api.getService().bindWxOpenid(mark), observer);
    }

    @Override
    public void saveLoginUser(LoginUserInfo loginUserInfo) {
        // With null input nothing is saved and no prior cache is touched.
        if (loginUserInfo != null) {
            AcountManager.saveUserSsid(loginUserInfo.getSsid());
            AcountManager.saveImSign(loginUserInfo.getIm_sign());
            // The user info is written to "users_file" first. It is then replaced with an empty
            // UserInfo_ and im_sign is nulled, so the login JSON does not store them again. These
            // changes stay on the caller's object after return; only the ssid is restored.
            cacheUserInfo(loginUserInfo.getUser_info());
            loginUserInfo.setUser_info(new UserInfo_());
            loginUserInfo.setIm_sign(null);
            // The ssid is persisted encrypted; the plain value is restored on the object afterwards.
            String userSsid = loginUserInfo.getSsid();
            try {
                // If encryption throws, only the stack trace is printed and the ssid keeps its
                // unencrypted value, which is then written.
                String mi = EncryptionUtils.encryptWithPassword("YOUR_SECRET_KEY", loginUserInfo.getSsid());
                loginUserInfo.setSsid(mi);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            SharedPreferences.Editor sp = PreferencesUtils.getEditor("login_file");
            sp.putString("login_info", new Gson().toJson(loginUserInfo));
            sp.commit();
            // This restores the plain ssid on the caller's object after the encrypted copy is
            // serialized.
            loginUserInfo.setSsid(userSsid);
        }
    }

    @Override
    public LoginUserInfo getCachedLoginInfo() {
        String loginUserInfo = PreferencesUtils.getPreferences("login_file").getString("login_info", null);
        if (!TextUtils.isEmpty(loginUserInfo)) {
            // For a record written by saveLoginUser, the returned object has the encrypted ssid,
            // an empty user info and a null im_sign.
            return new Gson().fromJson(loginUserInfo, LoginUserInfo.class);
        }
        return null;
    }

    @Override
    public void cacheUserInfo(UserInfo_ userInfo) {
        // A null argument leaves any existing "user_info" entry unchanged.
        if (userInfo != null) {
            SharedPreferences.Editor sp = PreferencesUtils.getEditor("users_file");
            sp.putString("user_info", new Gson().toJson(userInfo));
            sp.commit();
        }
    }
}
