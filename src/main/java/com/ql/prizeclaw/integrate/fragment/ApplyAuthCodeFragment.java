/*
 * Runs the verification-code step of a phone login flow hosted by a FragmentContainerView. It asks
 * AutchCodePresenter to send a code to the container's phone number, and once the presenter
 * reports success through showAuthCode it shows a 60-second countdown on the resend button. On
 * Next it hands a 5-character code back to the container. The first automatic request fires when
 * the fragment becomes visible: setUserVisibleHint calls requestCode at once if the fragment is
 * resumed, otherwise it sets sendOnResume so onResume makes the call. setContainer and tryLazyLoad
 * must both have run before any listener or request, because these dereference container and
 * presenter.
 */
package com.ql.prizeclaw.integrate.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ClickUtil;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.engine.http.RequestErrorTipsManager;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.presenter.AutchCodePresenter;
import com.ql.prizeclaw.mvp.view.IAutchCodeView;

/**
 * IAutchCodeView is the presenter's callback surface (showAuthCode on success, showError on
 * failure). The InputActionListener margin methods move the Next button and cast its layout params
 * to RelativeLayout.LayoutParams, so the button must sit directly in a RelativeLayout or the cast
 * throws.
 */
public class ApplyAuthCodeFragment extends BasePresenterCommonFragment implements IAutchCodeView, IGoBackListener, InputActionListener {

    private FragmentContainerView container;
    private TextView sendToText, codeButton;
    private View nextButton;
    private String phone;
    private AutchCodePresenter presenter;
    private WaitCodeCountTimer countDownTimer;
    /**
     * codeSent becomes true as soon as a request is issued, not when it succeeds, and showError
     * does not clear it. codeRequested only guards the automatic requestCode path, so the resend
     * button can still ask again.
     */
    private boolean codeSent, codeRequested;
    private EditText codeInput;
    /**
     * 60 * 1000 = 60000 ms of countdown, ticking every 1000 ms. The text shows whole seconds by
     * integer division, so 59400 ms remaining displays as 59.
     */
    private final static int WAIT_CODE_TIMEOUT_MS = 60 * 1000;
    private final static int WAIT_CODE_TICK_MS = 1000;
    /**
     * Set when the fragment becomes visible before it is resumed, so that the request waits until
     * its views and presenter are usable.
     */
    private boolean sendOnResume = false;
    /**
     * Defaults to 1 when the fragment is created without arguments.
     */
    private int loginType = 1;


    /**
     * The "extra_login_type" key written here is the same key readArguments reads back.
     */
    public static ApplyAuthCodeFragment newInstance(int loginType){
        Bundle bundle = new Bundle();
        bundle.putInt("extra_login_type", loginType);
        ApplyAuthCodeFragment fragment = new ApplyAuthCodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner (non-static) class, so it can reach the fragment's codeButton and destroyed flag
     * directly.
     */
    public class WaitCodeCountTimer extends CountDownTimer {

        @Override
        public void onFinish() {
            // Skips the reset after the fragment is destroyed, since getString needs the fragment
            // attached to a context.
            if (!destroyed) {
                codeButton.setText(getString(R.string.app_bind_phone_code_get));
                codeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick formats the remaining seconds into the button label. For example, 42000 ms
            // left gives 42.
            codeButton.setText(getString(R.string.app_bind_phone_second_unit,
                    (millisUntilFinished / 1000)));
        }

        private WaitCodeCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
    }

    /**
     * Null-safe. Clearing the field means the next startCountDown always builds a fresh timer
     * instead of restarting a finished one.
     */
    private void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Overwrites the field without cancelling. Both request paths call cancelCountDown before the
     * presenter call that leads here through showAuthCode.
     */
    private void startCountDown() {
        countDownTimer = new WaitCodeCountTimer(WAIT_CODE_TIMEOUT_MS, WAIT_CODE_TICK_MS);
        countDownTimer.start();
    }


    @Override
    public void setBottomMargin(int bottom) {
        if(nextButton != null){
            // The bottom margin is applied by writing it into the existing params and re-setting
            // them, which triggers a relayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            params.bottomMargin = bottom;
            nextButton.setLayoutParams(params);
        }
    }

    @Override
    public void resetBottomMargin() {
        if(nextButton != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
            params.bottomMargin = 0;
            nextButton.setLayoutParams(params);
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Next is accepted only after a code request has been issued and the trimmed input is
        // exactly 5 characters. The code is passed on through container.setAuthCode, then
        // container.switchPage(3) is called.
        findView(R.id.iv_next).setOnClickListener(v -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            if(codeSent){
                String code = codeInput.getText().toString().trim();
                if(!TextUtils.isEmpty(code) && code.length() == 5){
                    container.setAuthCode(code);
                    container.switchPage(3);
                }else{
                    ToastUtils.showToast(getActivity(), getString(R.string.app_bind_phone_et_code_tips2));
                }
            }else{
                ToastUtils.showToast(getActivity(), getString(R.string.app_bind_phone_et_code_tips1));
            }


        });
        // Resend: the button is disabled at once so repeated taps cannot stack requests. It is
        // enabled again by showError or by the timer's onFinish.
        findView(R.id.tv_code).setOnClickListener(v -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            String phone = container.getPhone();
            // Only checks for a non-empty value of exactly 11 characters; digits are not checked.
            if(!TextUtils.isEmpty(phone) && phone.length() == 11){
                cancelCountDown();
                codeButton.setEnabled(false);
                presenter.verifyCode(phone);
                codeSent = true;
            }else{
                ToastUtils.showToast(getActivity(), getString(R.string.app_bind_phone_et_phone_tips1));
            }
        });
        findView(R.id.toolbar).setOnClickListener(view -> {
            if (ClickUtil.isFastClick()) {
                return;
            }
            goBack();
        });
        // rootView comes from the base class. Tapping outside the input hides the keyboard.
        if(rootView != null){
            rootView.setOnClickListener(v -> {
                SoftInputUtils.hideSoftInput(getActivity(), codeInput);
            });
        }
    }



    @Override
    public void goBack() {
        // Going back calls container.switchPage(1).
        container.switchPage(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_login_authcode;
    }

    /**
     * Success callback. The string passed in is formatted into the "sent to" text, and the button
     * stays disabled until the new countdown finishes.
     */
    @Override
    public void showAuthCode(String code) {
        codeButton.setEnabled(false);
        startCountDown();
        sendToText.setText(getString(R.string.app_login_code_send_to, code));
    }


    /**
     * presenter is assigned only here and null is returned to the base class. requestCode and the
     * resend button both dereference presenter, so they rely on this having run first.
     */
    @Override
    public IBasePresenter tryLazyLoad() {
        presenter = new AutchCodePresenter(this);
        return null;
    }

    // Requests a code for the container's phone number once, if it has 11 digits
    public void requestCode(){
        // Cached in the phone field before validation, so the field holds the container's value
        // even when no request is made.
        phone = container.getPhone();
        if(codeRequested || TextUtils.isEmpty(phone) || phone.length() != 11){
            return;
        }
        // Set before the request, so a failed send still blocks later automatic requests. The user
        // must then use the resend button.
        codeRequested = true;
        cancelCountDown();
        presenter.verifyCode(this.phone);
        codeSent = true;
        codeButton.setEnabled(false);
    }

    @Override
    protected void loadData() {

    }

    /**
     * Cancelling the timer stops further onTick calls touching codeButton. The presenter is
     * destroyed and nulled so its callbacks are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDown();
        if (null != presenter) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first so that one deferral triggers exactly one requestCode on the
        // next resume.
        if(sendOnResume){
            sendOnResume = false;

            requestCode();
        }
    }

    /**
     * A visibility hint can arrive before the fragment is resumed. In that case the request is
     * deferred to onResume rather than made against unready views.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(isResumed()){
                requestCode();
            }else{
                sendOnResume = true;
            }
        }else{
            if(isResumed()){
                onFragmentHidden();
            }
        }
    }
    /**
     * Empty hook, called only when the fragment becomes hidden while resumed.
     */
    public void onFragmentHidden(){

    }

    @Override
    public void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        if (getArguments() != null) {
            loginType = getArguments().getInt("extra_login_type");
        }
    }

    @Override
    public void initView(View view) {
        sendToText = (TextView) findView(R.id.tv_send_to);
        codeButton = (TextView) findView(R.id.tv_code);
        codeInput = (EditText) findView(R.id.et_code);
        nextButton = findView(R.id.iv_next);
        // Keeps the keyboard closed when the page first lays out.
        SoftInputUtils.hideSoftInput(getActivity(), codeInput);
    }

    public void setContainer(FragmentContainerView container){
        this.container = container;
    }

    /**
     * Re-enables the button so the user can retry and shows the failure text. No countdown is
     * started, and RequestErrorTipsManager shows tips derived from baseBean.
     */
    @Override
    public void showError(BaseBean baseBean) {
        codeButton.setEnabled(true);
        sendToText.setText(getString(R.string.app_login_code_send__fail));
        RequestErrorTipsManager.showErrorTips(getActivity(), baseBean);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Returns false, so key events are never consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
