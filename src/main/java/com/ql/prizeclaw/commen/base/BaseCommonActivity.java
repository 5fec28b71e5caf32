/*
 * Base for activities. onCreate registers the activity with ActivityManagerUtils, runs a fixed
 * chain of overridable hooks and can subscribe to EventBus; onDestroy undoes those registrations.
 * The destroyed and resumed flags track the lifecycle, so late callbacks and award popups can tell
 * whether the page is gone or on screen. Award messages arrive on the main thread and go to a
 * per-activity HpDialogEventHandler, while loading, toast and error display share one
 * LoadingDialogHolder.
 */
package com.ql.prizeclaw.commen.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.event.HuopinMessageEvent;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.manager.ActivityManagerUtils;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 * onCreate 中依次调用：readArguments → readIntentExtras → (注册EventBus) → setContentView →
 * initImmersionBar → initPresenter → initView → initListeners → onAttachContext
 */
public abstract class BaseCommonActivity extends AppCompatActivity implements IBaseView, ILoadingView {

    /**
     * Taken from the runtime class, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getSimpleName();

    protected ImmersionBar immersionBar;
    /**
     * 布局的根View，getLayoutId 返回0时为 null
     */
    protected View contentView;
    /**
     * One holder per activity; showLoading, hideLoading and getLoadingDialog all go through it.
     */
    private final LoadingDialogHolder loadingDialog = new LoadingDialogHolder();
    /**
     * onDestroy 之后为 true，延迟的回调据此不再刷新页面
     */
    protected boolean destroyed;
    /**
     * onResume 到 onPause 之间为 true
     */
    protected boolean resumed;
    /**
     * Read in both onCreate and onDestroy, so registering and unregistering stay paired only if it
     * is set in readArguments or readIntentExtras and not changed afterwards.
     */
    private boolean eventBusEnabled;
    private HpDialogEventHandler hpDialogEventHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManagerUtils.getInstance().addActivity(this);
        readArguments(savedInstanceState);
        // getExtras is null for an intent without extras, so an empty Bundle is passed instead and
        // readIntentExtras never gets null.
        Bundle extras = getIntent().getExtras();
        readIntentExtras(extras == null ? new Bundle() : extras);
        if (eventBusEnabled) {
            EventProxy.registerSafely(this);
        }
        // Built before the layout and hooks, so subclasses can use getHpDialogEventHandler from
        // initView onward.
        hpDialogEventHandler = new HpDialogEventHandler(getSupportFragmentManager(), this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            // The first child of the content frame is the root of the inflated layout; with layout
            // id 0 this stays null, and initView receives null.
            contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
        // Runs after setContentView and before initView, and only when useImmersionBar returns
        // true.
        if (useImmersionBar()) {
            initImmersionBar();
        }
        initPresenter();
        initView(contentView);
        initListeners();
        onAttachContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Set first, so onHpChanged and any callback reached during the rest of teardown see the
        // page as gone.
        destroyed = true;
        // Closes any loading box before super.onDestroy runs.
        hideLoading();
        if (eventBusEnabled) {
            EventProxy.unregisterSafely(this);
        }
        ActivityManagerUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 布局id，返回0时不设置布局
     */
    public abstract int getLayoutId();

    /**
     * 读取保存的状态，savedInstanceState 首次创建时为 null
     */
    public void readArguments(Bundle savedInstanceState) {
    }

    /**
     * 读取Intent参数，没有参数时为空的Bundle
     */
    public void readIntentExtras(Bundle extras) {
    }

    public void initPresenter() {
    }

    public void initView(View contentView) {
    }

    public void initListeners() {
    }

    /**
     * 页面初始化完成
     */
    public void onAttachContext(Context context) {
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
    }

    /**
     * 返回 false 时不初始化沉浸式状态栏
     */
    protected boolean useImmersionBar() {
        return true;
    }

    /**
     * 设置是否监听EventBus，需在 readArguments 中调用
     */
    public void setEventBusEnabled(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public HpDialogEventHandler getHpDialogEventHandler() {
        return hpDialogEventHandler;
    }

    /**
     * 获品弹窗队列有变化时由 HpDialogEventHandler 调用，显示下一个弹窗
     */
    public void onHpChanged(boolean needRemoveFirst, int requestCode) {
        // Ignored after onDestroy, or before onCreate has built the handler.
        if (hpDialogEventHandler != null && !destroyed) {
            hpDialogEventHandler.showNextDialog(needRemoveFirst, requestCode);
        }
    }

    /**
     * 获品消息只在当前显示的页面弹出，游戏页重写为游戏结束后再弹
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuopinMessage(HuopinMessageEvent event) {
        // Putting the constant first in equals means an event with a null code is simply skipped;
        // resumed tells the handler whether this page is on screen.
        if (hpDialogEventHandler != null && "activity_huopin_award_msg".equals(event.getCode())) {
            hpDialogEventHandler.onHuopinMessage(event, resumed);
        }
    }

    /**
     * 点击 root 中 editTextIds 以外的地方时收起软键盘
     */
    public void bindHideKeyboardTouch(View root, final int[] editTextIds) {
        if (root == null) {
            return;
        }
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press is checked: a down inside the visible rect of any listed field
                // keeps the keyboard, and any other down hides it. The ids are searched in the
                // whole activity, not only under root.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect rect = new Rect();
                    for (int id : editTextIds) {
                        View editText = findViewById(id);
                        if (editText != null && editText.getGlobalVisibleRect(rect)
                                && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            return false;
                        }
                    }
                    SoftInputUtils.hideSoftInput(BaseCommonActivity.this, getCurrentFocus());
                }
                // Never consumes the touch, so clicks and scrolling under root still work.
                return false;
            }
        });
    }

    @Override
    public void showError(BaseBean error) {
        RequestErrorTipsManager.showError(this, error);
    }

    /**
     * 同一时间只显示一个加载框
     */
    @Override
    public void showLoading(String msg, boolean cancelable) {
        // Uses the activity's support fragment manager for the dialog.
        loadingDialog.show(getSupportFragmentManager(), msg, cancelable);
    }

    @Override
    public void hideLoading() {
        loadingDialog.hide();
    }

    @Override
    public BasePresenterDialogFragment getLoadingDialog() {
        return loadingDialog.get();
    }

    /**
     * 和 BasePresenterDialogFragment 一样，提示放在可取消的加载框里
     */
    @Override
    public void showToast(String msg) {
        showLoading(msg, true);
    }
}
