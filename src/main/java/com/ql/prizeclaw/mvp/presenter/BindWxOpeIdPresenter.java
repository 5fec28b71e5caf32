/*
 * Obtains a WeChat openid from an OAuth authorization code and passes it to the backend through
 * UserModel.fetchUserToken, and separately fetches a WeChat user profile. requestAccessToken runs
 * a blocking OkHttp call on a new thread, reads the openid from the JSON reply and hands it to
 * bindWxOpenId, which reports the result to the IBindWxOpenIdView. requestWxUserInfo follows the
 * same thread-and-blocking-call pattern for the profile endpoint. A network error, a malformed
 * reply or a missing field all end in view.showOpenId with a failure message.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.google.gson.Gson;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.engine.http.OkhttpApiClient;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.bean.WxUserInfo;
import com.ql.prizeclaw.mvp.model.entiy.WithdrawAccount;
import com.ql.prizeclaw.mvp.view.IBindWxOpenIdView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BindWxOpeIdPresenter extends BasePresenter {

    private IBindWxOpenIdView view;

    private UserModel userModel;

    public BindWxOpeIdPresenter(IBindWxOpenIdView view) {
        this.view = view;
        this.userModel = new UserModelImpl();
    }


    /**
     * The code, app id and secret are joined into the query string as given, with grant_type fixed
     * to authorization_code. The request runs on a separate thread because call.execute() blocks.
     */
    public void requestAccessToken(String appID, String secret, String code) {
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + appID + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder().url(url).get();
                Request request = builder.build();
                Call call = OkhttpApiClient.getClient().newCall(request);
                try {
                    // execute() waits for the response. An I/O error, a null body or malformed
                    // JSON falls into the catch below, which reports the same failure message as a
                    // reply without an openid. The view calls in this method run on this worker
                    // thread.
                    Response response = call.execute();
                    String json = response.body().string();
                    // The substring test only screens the raw text. getString still throws if
                    // "openid" appears somewhere other than as a top-level key, and the catch
                    // turns that into the failure message too.
                    if (json.contains("openid")) {
                        JSONObject jsonObject = new JSONObject(json);
                        String openid = jsonObject.getString("openid");
                        // bindWxOpenId is called from this worker thread, so the model request and
                        // addDisposable are also started from it.
                        bindWxOpenId(openid);
                    } else {
                        view.showOpenId("获取微信授权信息失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showOpenId("获取微信授权信息失败");
                }
            }
        });
        thread.start();
    }

    /**
     * Sends the openid to UserModel.fetchUserToken. On success the view gets a new, empty
     * WithdrawAccount rather than data from the response, and on failure the error bean is
     * forwarded unchanged. addDisposable ties the observer to this presenter.
     */
    public void bindWxOpenId(String openId) {
        NetworkObserver observer = new NetworkObserver<BaseBean<Object>>() {
            @Override
            public void onFailure(BaseBean response) {
                view.showError(response);
            }

            @Override
            public void onSuccess(BaseBean<Object> response) {
                view.showWithdrawAccount(new WithdrawAccount());
            }
        };
        userModel.fetchUserToken(openId, observer);
        addDisposable(observer);
    }


    public void requestWxUserInfo(String token, String openid) {
        // The token and openid go straight into the query string, and the call below mirrors
        // requestAccessToken, including running on its own thread.
        final String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder().url(url).get();
                Request request = builder.build();
                Call call = OkhttpApiClient.getClient().newCall(request);
                try {
                    Response response = call.execute();
                    String json = response.body().string();
                    TLog.logInfoWithLabel("requestWxUserInfo -- json >> ", json);
                    // A reply containing "unionid" is parsed into WxUserInfo with Gson and only
                    // logged. The view is called only on the failure paths.
                    if (json.contains("unionid")) {
                        Gson gson = new Gson();
                        WxUserInfo wxUserInfo = gson.fromJson(json, WxUserInfo.class);
                        TLog.logInfo("wxUserInfo>> " + wxUserInfo);
                    } else {
                        view.showOpenId("获取微信用户信息失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    view.showOpenId("获取微信用户信息失败");
                }
            }
        });
        thread.start();
    }

}
