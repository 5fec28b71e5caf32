/*
 * Sends a new name for the current user, and optionally an avatar image, in one multipart request
 * through UserModel.uploadUserAvatar. The IUpdateProfileView is then told whether the request
 * succeeded.
 */
package com.ql.prizeclaw.mvp.presenter;

import android.text.TextUtils;

import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.view.IUpdateProfileView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditUserInfoPresenter extends BasePresenter {
    private IUpdateProfileView view;
    private UserModel userModel;

    public EditUserInfoPresenter(IUpdateProfileView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
    }

    public void updateUserInfo(String name, String localPath) {
        String token = AcountManager.getUserSsid();
        // part stays null when the path is empty or the file does not exist. null is passed to the
        // model as it is, so in that case the name is sent without an avatar.
        MultipartBody.Part part = null;
        // the avatar part is only sent when the local file exists
        if (!TextUtils.isEmpty(localPath)) {
            File avatar = new File(localPath);
            if (avatar.exists()) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), avatar);
                // The form field is named "avatar" and carries the file's own name. Its content
                // type is the fixed multipart/form-data set above, not the image's own type.
                part = MultipartBody.Part.createFormData("avatar", avatar.getName(), requestFile);
            }
        }
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<Object> response) {
                view.showProfileUpdated();
            }
        };
        userModel.uploadUserAvatar(token, name, part, observer);
        addDisposable(observer);
    }
}
