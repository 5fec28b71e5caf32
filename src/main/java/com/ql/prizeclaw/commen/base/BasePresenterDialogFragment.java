/*
 * Supplies the shared lifecycle for presenter-based dialog fragments. onCreate registers with the
 * event proxy. onCreateView runs a fixed chain of hooks (prepare, immersion bar, arguments,
 * presenter, inflate, initView, initData, onViewReady) and then fades the view in. onDestroy
 * unregisters, closes any loading dialog, notifies the confirm listener if dismiss has not already
 * done so, and posts a destroy event. At most one LoadingDialog is held at a time, and show2 adds
 * a given instance to a FragmentManager only once.
 */
package com.ql.prizeclaw.commen.base;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.event.DialogDestroyEvent;
import com.ql.prizeclaw.commen.event.DialogEvent;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.widget.dialogfragment.MyDialogFragment;
import com.ql.prizeclaw.dialog.LoadingDialog;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * DialogFragment基类，实现MVP模式
 *
 */

public abstract class BasePresenterDialogFragment extends MyDialogFragment implements IBaseView, ILoadingView {

    /**
     * Inflated in onCreateView and null before that, so findView and getRootView return null if
     * called earlier.
     */
    protected View rootView;
    /**
     * Assigned in onCreateView before inflation, so subclass initView implementations can already
     * use it.
     */
    protected IBasePresenter presenter;

    protected OnConfirmListener confirmListener;
    protected LoadingDialog loadingDialog;
    protected ImmersionBar immersionBar;
    /**
     * Set once show2 has added the fragment and never cleared here, so further show2 calls on the
     * same instance do nothing.
     */
    private boolean shown = false;
    /**
     * Becomes true in onDestroy and is never reset.
     */
    protected boolean destroyed = false;
    /**
     * When false, show2 replaces TAG with a fresh timestamped tag on every call.
     */
    private boolean fixedTag = true;
    /**
     * Marks that dismiss ran, so onDestroy does not notify the confirm listener a second time.
     */
    protected boolean dismissed = false;
    /**
     * Controls registration with the event proxy in onCreate and the matching unregister in
     * onDestroy.
     */
    protected boolean eventEnabled = false;

    @Override
    public void hideLoading() {
        // The finally block clears the reference even if dismiss throws, so the next showLoading
        // never reuses a broken dialog.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            loadingDialog = null;
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * The declared return type means LoadingDialog is itself one of these dialog fragments, which
     * is why showLoading can show it through show2; null when no loading dialog is open.
     */
    @Override
    public BasePresenterDialogFragment getLoadingDialog() {
        return loadingDialog;
    }

    /**
     *  设置是否监听EventBus
     * @param eventEnabled
     */
    public void setEventEnabled(boolean eventEnabled) {
        this.eventEnabled = eventEnabled;
    }

    /**
     *  保证show2(FragmentManager fm)时，tag始终一致
     * @param fixedTag
     */
    public void setFixedTag(boolean fixedTag) {
        this.fixedTag = fixedTag;
    }

    @Override
    public void dismiss(){
        try {
            // Dismisses without a state check, so it still works after state is saved; if it
            // throws, the exception is printed and the listener is not called.
            dismissAllowingStateLoss();
            dismissed = true;
            if(confirmListener !=null){
                confirmListener.onDismiss(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showToast(String msg) {
        // Shows the message in a cancelable loading dialog, which stays until hideLoading runs or
        // the user cancels it.
        showLoading(msg, true);
    }

    public <T extends View> T findView(@IdRes int resId) {
        if (rootView != null) {
            // Unchecked cast: a wrong T only fails with ClassCastException at the caller's
            // assignment.
            return (T) rootView.findViewById(resId);
        }
        return null;
    }

    public View getRootView() {
        return rootView;
    }



    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar().statusBarDarkFont(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style, combined with the MyDialog theme; it must be set
        // before the dialog is created.
        setStyle(0, R.style.MyDialog);
        // Set to true immediately before the check, so registration happens on every onCreate
        // whatever value was set earlier.
        setEventEnabled(true);
        if(eventEnabled){
            EventProxy.registerSafely(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去除默认标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title feature above must be requested before the dialog receives content, so it
        // comes ahead of every hook.
        onPrepareView(savedInstanceState);

        if (useImmersionBar()) {
            initImmersionBar();
        }

        Bundle bundle = getArguments();
        // onBindArguments never receives null; without arguments it gets an empty Bundle.
        onBindArguments(bundle == null ? new Bundle() : bundle);

        // Created before inflation and initView because the list subclasses cast presenter inside
        // initView.
        presenter = createPresenter();

        // attachToRoot is false; the view is returned and the dialog attaches it itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        onViewReady();

        playAlphaAnimation(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if(eventEnabled){
            EventProxy.unregisterSafely(this);
        }
        // Closes a loading dialog that is still open so it does not outlive this dialog.
        hideLoading();
        // Covers dialogs that went away without this class's dismiss, such as by cancellation; the
        // listener is then dropped.
        if(!dismissed && confirmListener!=null) {
            confirmListener.onDismiss(this);
            confirmListener = null;
        }

        // Posted on every destruction with the same fixed code, whatever the subclass.
        EventProxy.post(new DialogDestroyEvent("base_dialog_destroy"));
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        try {
            // Closes any existing loading dialog first, so only one is held; the new one is added
            // to the same FragmentManager as this dialog.
            hideLoading();
            loadingDialog = LoadingDialog.newInstance(msg);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.show2(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 滑动动画
     * @param rootView
     */
    public void playSlideAnimation(View rootView) {
        // 从底部向上滑动
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // The Y start value 1f relative to self places the view one full height below its final
        // spot, and it slides up to 0 over 400 ms; fill-after keeps the end position.
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        rootView.startAnimation(animation);
    }

    /**
     * 透明度动画
     * @param rootView
     */
    public void playAlphaAnimation(View rootView) {
        // Starts at half opacity and reaches full opacity in 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.rootView, "alpha", 0.5f, 1.0f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void showError(BaseBean baseBean) {
        RequestErrorTipsManager.showErrorTips(getActivity(), baseBean);
    }

    /**
     * Runs on the main thread and handles only events whose tag equals this dialog's TAG.
     * "oncancel" calls onCancel and "ondismiss" calls onDismiss, each with a null dialog; any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onDialogEvent(DialogEvent event){
        if(!TAG.equals(event.getTag())){
            return;
        }
        switch (event.getCode()){
            case "oncancel":
                onCancel(null);
                break;
            case "ondismiss":
                onDismiss(null);
                break;
        }
    }

    /**
     * 实现弹窗严格show，dismiss按顺序执行,不重复
     * @param fm
     */
    public void show2(FragmentManager fm){
        if(!fixedTag){
            // Example: a subclass named PrizeDialog shown when the clock reads 1000 ms gets the
            // tag "PrizeDialog:1000", so instances of one class shown at different milliseconds
            // never share a tag.
            TAG = this.getClass().getSimpleName() + ":" + System.currentTimeMillis();
        }
        try {
            // Adds nothing if this instance was already added here or the manager already holds a
            // fragment under the same tag, so a second dialog with the same tag is not stacked on
            // the first.
            if(!shown && fm.findFragmentByTag(TAG) == null) {
                // The commit runs later, so findFragmentByTag may not see it yet; the shown flag
                // is what stops a quick repeat call on this instance.
                fm.beginTransaction().add(this, TAG).commitAllowingStateLoss();
                shown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepare for view creation
     */
    public void onPrepareView(Bundle savedInstanceState) {

    }

    /**
     * Bind arguments
     * @param bundle
     */
    public void onBindArguments(Bundle bundle) {

    }

    /**
     * Initialize views
     */
    public abstract void initView(View rootView);

    /**
     * Initialize data
     */
    public void initData() {

    }

    /**
     * Get layout id
     * @return layout id
     */
    public abstract int getLayoutId();

    /**
     * Create Presenter
     *
     * @return
     */
    public abstract IBasePresenter createPresenter();

    /**
     * Subclasses return false to skip initImmersionBar in onCreateView.
     */
    protected boolean useImmersionBar() {
        return true;    // 默认使用
    }

    /**
     * View creation complete
     */
    public void onViewReady() {

    }
}
