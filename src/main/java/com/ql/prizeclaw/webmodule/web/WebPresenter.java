/*
 * Builds the final page url. loadUrl appends session and client query parameters to the given url
 * and hands the result back to the view's loadUrl. The cached user info is read once in the
 * constructor, while the channel code is fetched again on every load. destroy only clears the
 * disposable set.
 */
package com.ql.prizeclaw.webmodule.web;

import android.text.TextUtils;

import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.manager.AcountManager;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.AppPackageInfoManager;
import com.ql.prizeclaw.manager.ChannelManager;
import com.ql.prizeclaw.mvp.model.Impl.UserModelImpl;
import com.ql.prizeclaw.mvp.model.UserModel;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;

import io.reactivex.disposables.CompositeDisposable;

public class WebPresenter implements IWebPresenter {
    private IWebView view;
    private CompositeDisposable disposables;
    private UserModel userModel;
    /**
     * Snapshot taken at construction; if it is null, scode is sent as an empty value.
     */
    private final UserInfo_ userInfo;


    private String channelCode;

    public WebPresenter(IWebView view) {
        this.view = view;
        this.disposables = new CompositeDisposable();
        this.userModel = new UserModelImpl();
        this.userInfo = userModel.getCachedUserInfo();
    }

    /**
     * On failure it returns the previously fetched value, which is null if no fetch has succeeded
     * yet; StringBuilder then appends the text "null".
     */
    private String fetchChannelCode(){
        try{
            channelCode = ChannelManager.getChannel(AppContextIUtil.getContext());
        }catch (Exception e){
            e.printStackTrace();
        }
        return channelCode;
    }

    @Override
    public void loadUrl(String url) {
        // A null url is ignored and the view loads nothing.
        if(url != null){
            String separator = url.contains("?") ? "&" : "?";
            String newUrl = new StringBuilder()
                    .append(url)
                    .append(separator)
                    .append("ssid=")
                    .append(AcountManager.getUserSsid())
                    .append("&scode=")
                    .append(userInfo == null ? "" : userInfo.getScode())
                    .append("&own_status=")
                    .append(1)
                    .append("&cne=")
                    .append(fetchChannelCode())
                    .append("&package=")
                    .append(AppControlManager.getPackageInfo())
                    .append("&platform=")
                    .append(2)
                    .append("&version=")
                    .append(AppPackageInfoManager.getAppVersionCode())
                    .append("&is_kgold=")
                    .append(AppControlManager.isSvipUser())
                    .toString();

            // company_name is added only when it is non-empty.
            if(!TextUtils.isEmpty(ChannelManager.getCompanyName())){
                newUrl += "&company_name=" + ChannelManager.getCompanyName();
            }
            // Logs the url as passed in, not the rewritten one.
            TLog.logInfo("gotoWebWithParams  url >> " + url);
            view.loadUrl(newUrl);
        }
    }

    @Override
    public void destroy() {
        disposables.clear();
    }
}
