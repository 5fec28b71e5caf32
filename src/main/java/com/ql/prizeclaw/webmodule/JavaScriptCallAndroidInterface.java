/*
 * Exposes methods with a WW prefix that JavaScript in a WebView can call through
 * @JavascriptInterface. These calls arrive off the UI thread, so every method's work runs through
 * activity.runOnUiThread before it touches views, starts screens or posts events. The held
 * BaseCommonActivity is the context for all of them, and WWBack also casts it to
 * BaseWebViewActivity, so that call needs that subclass. The share entry points write share ids
 * and a subject into the "other_info_file" preferences before opening the share dialog.
 */
package com.ql.prizeclaw.webmodule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseCommonActivity;
import com.ql.prizeclaw.commen.event.SnabarNotificationEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.manager.IntentUtil;
import com.ql.prizeclaw.me.ServiceServerActivity;
import com.ql.prizeclaw.me.SettingCenterActivity;
import com.ql.prizeclaw.mvp.model.bean.ShareConfig;
import com.ql.prizeclaw.webmodule.web.BaseWebViewActivity;

/**
 * JavaScript调到Java的交互类
 */
public class JavaScriptCallAndroidInterface {
    /**
     * Context for every bridged call, the activity that finish closes, and the host whose UI
     * thread runs each action.
     */
    private BaseCommonActivity activity;

    public JavaScriptCallAndroidInterface(BaseCommonActivity activity) {
        this.activity = activity;
    }

    /**
     * 用于对网页的返回按钮进行处理
     */
    @JavascriptInterface
    public void WWBack() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseWebViewActivity) activity).goBackOrFinish();
            }
        });
    }

    /**
     * 用于复制到剪切板
     */
    @JavascriptInterface
    public void WWCopy(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUtils.copyToClipboard(activity, text);
                ToastUtils.showShort(activity, UIUtil.getString(activity, R.string.app_tips_copy_success));
            }
        });
    }

    /**
     * 打开qq客服聊天
     */
    @JavascriptInterface
    public void WWCustomerService(final String qq) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The id from the page is appended to the URI unchanged. If no installed app
                    // handles the scheme, startActivity throws and the catch shows a forced
                    // reminder toast instead.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortForced(activity, UIUtil
                            .getString(activity, R.string.app_qq_uninstall_remind_text));
                }
            }
        });
    }

    /**
     * 更新虚拟币
     */
    @JavascriptInterface
    public void WWExchange(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The balance refresh is posted first and outside the try, so it still happens if
                // building or posting the notification fails.
                EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
                try {
                    SnabarNotificationEvent notificationEvent = new SnabarNotificationEvent(
                            "cash_exchange_diamond_gold_success_notinfication_tips");
                    notificationEvent.setMsg(msg);
                    EventProxy.post(notificationEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 执行跳转
     */
    @JavascriptInterface
    public void WWJump(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // How the page-supplied url is routed is left entirely to
                // BannerJumpManager.dispatchBannerUrl.
                BannerJumpManager.dispatchBannerUrl(activity, url);
            }
        });
    }

    /**
     * 用于关闭网页
     */
    @JavascriptInterface
    public void WWPop() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }


    /**
     * 用于跳转到常用问题的列表
     */
    @JavascriptInterface
    public void WWQuestion() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServiceServerActivity.start(activity);
            }
        });
    }

    /**
     * 跳转到充值页面
     */
    @JavascriptInterface
    public void WWSaveMoney() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IntentUtil.openWebRecharge((Context) activity);
            }
        });
    }

    @JavascriptInterface
    public void WWSettings() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SettingCenterActivity.start(activity);
            }
        });
    }

    /**
     * 打开分享对话框
     */
    @JavascriptInterface
    public void WWShare(String title, String desc, String img, String link, String channel) {
        // Passes "0" as the logo argument and shifts the others one place right, so this call's
        // channel becomes the six-argument title. For example, channel "5" stores subject 5, and a
        // non-numeric channel stores 0.
        WWShare("0", title, desc, img, link, channel);
    }

    /**
     * 打开分享对话框，最后一个参数为纯数字时记为分享主题
     */
    @JavascriptInterface
    public void WWShare(String logo, String desc, String img, String link, String channel, final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor  = PreferencesUtils.getEditor("other_info_file");
                // A non-empty, digits-only title is stored as share_subject: "12" stores 12, while
                // "" or "a1" stores 0. Game id and game type are reset to 0 in both cases.
                if (!TextUtils.isEmpty(title) && TextUtils.isDigitsOnly(title)) {
                    editor.putInt("share_game_id", 0);
                    editor.putInt("share_game_type", 0);
                    editor.putInt("share_subject", Integer.parseInt(title));
                } else {
                    editor.putInt("share_game_id", 0);
                    editor.putInt("share_game_type", 0);
                    editor.putInt("share_subject", 0);
                }
                // commit writes these values synchronously, so they are stored before
                // openShareDialog is called.
                editor.commit();
                // Arguments map as the code assigns them: desc to title, link to description, img
                // to both url and network image, channel to icon, and logo to share type. Status
                // is always 3.
                ShareConfig config = new ShareConfig();
                config.setTitle(desc);
                config.setDesc(link);
                config.setUrl(img);
                config.setNetImageUrl(img);
                config.setIcon(channel);
                config.setShareType(logo);
                config.setStatus(3);
                IntentUtil.openShareDialog(activity, config);
            }
        });
    }
}
