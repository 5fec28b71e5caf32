/*
 * Hosts a three-step password reset in a ViewPager: checking the phone, requesting an auth code
 * and setting the new password, each a fragment that calls back into this activity as its
 * container. The fragments move between steps through switchPage and share the phone and auth code
 * by reading and writing them here. These values are also saved and restored across recreation. A
 * layout listener watches the soft keyboard and tells the active fragments how much room it takes,
 * and back presses are routed to the current step.
 */
package com.ql.prizeclaw.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.commen.base.BaseCommonFragment;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.IKeyBoardVisibleListener;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.fragment.ApplyAuthCodeFragment;
import com.ql.prizeclaw.integrate.fragment.CheckPhoneStatusFragment;
import com.ql.prizeclaw.integrate.fragment.FragmentContainerView;
import com.ql.prizeclaw.integrate.fragment.SetPasswordFragment;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.manager.ActivityManagerUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/integrate/UpdatePasswordActivity")
public class UpdatePasswordActivity extends BasePresenterCommonActivity implements FragmentContainerView, View.OnClickListener {


    private ViewPager viewPager;

    /**
     * Last visibility seen by the layout listener, so the callback fires only when the keyboard
     * appears or disappears, not on every layout pass.
     */
    protected boolean keyboardVisible = false;
    private String phone;
    private String authCode;
    /**
     * Overwritten by readIntentExtras, which falls back to -1 when the extra is absent, as it is
     * after launch.
     */
    private int loginType = 2;


    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        loginType = getIntent().getIntExtra("extra_login_type", -1);
        phone = getIntent().getStringExtra("extra_login_phone");

    }


    @Override
    public void switchPage(int socialGroupHei) {
        // Steps are numbered from 1 while pages are indexed from 0, and any other value leaves the
        // current page unchanged. The second argument animates the scroll.
        switch (socialGroupHei) {
            case 1:
                viewPager.setCurrentItem(0, true);
                break;

            case 2:
                viewPager.setCurrentItem(1, true);
                break;
            case 3:
                viewPager.setCurrentItem(2, true);
                break;
        }
    }

    @Override
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initViewPager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_auth_user;

    }


    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public String getAuthCode() {
        return authCode;
    }

    /**
     * List order fixes the page indexes used by switchPage and onBackPressed.
     */
    private List<BaseCommonFragment> fragments = new ArrayList<>();

    public void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_fragment);
        // All three steps are created with the same argument 3. Each one receives this activity as
        // its container so it can switch pages and share data.
        CheckPhoneStatusFragment checkPhoneFragment = CheckPhoneStatusFragment.newInstance(3);
        ApplyAuthCodeFragment applyAuthCodeFragment = ApplyAuthCodeFragment.newInstance(3);
        SetPasswordFragment setPasswordFragment = SetPasswordFragment.newInstance(3);
        fragments.add(checkPhoneFragment);
        fragments.add(applyAuthCodeFragment);
        fragments.add(setPasswordFragment);

        checkPhoneFragment.setContainer(this);
        applyAuthCodeFragment.setContainer(this);
        setPasswordFragment.setContainerView(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Keeps every page alive off screen, so no step is destroyed and loses its input when the
        // user moves between steps.
        viewPager.setOffscreenPageLimit(fragments.size());
        observeKeyboard();
    }

    public void observeKeyboard() {
        addKeyboardListener(getActivity(), (isShown, keyboardHeight2, windowSHei) -> {
            int statusBarHeight = CommonUtils.getStatusBarHeight(getActivity());
            // The reported height includes the status bar, so the status bar height is subtracted.
            // Example: a 2000 px decor with a 1400 px visible frame gives 600, and with a 60 px
            // status bar the fragments receive 540.
            int tempKeyboardHeight = keyboardHeight2 - statusBarHeight;
            if (isShown) {
                for (int i = 0; i < fragments.size(); i++) {
                    // Each fragment in the list must implement InputActionListener, since the cast
                    // is unchecked; only fragments reporting isActive are adjusted.
                    InputActionListener inputAction = (InputActionListener) fragments.get(i);
                    if (inputAction != null && inputAction.isActive()) {
                        inputAction.setBottomMargin(tempKeyboardHeight);
                    }
                }
            } else {
                for (int i = 0; i < fragments.size(); i++) {
                    InputActionListener inputAction = (InputActionListener) fragments.get(i);
                    if (inputAction != null && inputAction.isActive()) {
                        inputAction.resetBottomMargin();
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            // On the first step, back exits the whole app rather than just this screen. Later
            // steps decide their own back behaviour through IGoBackListener, and the activity is
            // never finished directly here.
            if (position == 0) {
                ActivityManagerUtils.getInstance().exitApp();

            } else if (position < fragments.size()) {
                BaseCommonFragment fragment = fragments.get(position);
                if (fragment != null && fragment instanceof IGoBackListener) {
                    IGoBackListener goBackListener = (IGoBackListener) fragment;
                    goBackListener.goBack();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Drops the saved fragment state before super.onCreate so the fragment manager
            // restores no old fragment instances; initViewPager builds fresh ones instead.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        // Restores the values written under the same keys in onSaveInstanceState.
        if (savedInstanceState != null) {
            loginType = savedInstanceState.getInt("mStatus", -1);
            phone = savedInstanceState.getString("mPhone");
            authCode = savedInstanceState.getString("mAuthCode");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt("mStatus", loginType);
            outState.putString("mPhone", phone);
            outState.putString("mAuthCode", authCode);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            // Input method references to this activity are cleared only when it is finishing; a
            // plain stop keeps them.
            SoftInputUtils.clearInputMethodLeak(this);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getPhone() {
        return phone;
    }

    protected void addKeyboardListener(Activity activity, final IKeyBoardVisibleListener listener) {
        final View mDecorView = activity.getWindow().getDecorView();
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            mDecorView.getWindowVisibleDisplayFrame(rect);
            // Height of the visible window frame; the keyboard covers the rest of the decor view.
            int rootInvisibleHeight = rect.bottom - rect.top;
            int windowSHei = mDecorView.getHeight();
            int currentKeyboardHeight = windowSHei - rootInvisibleHeight;
            double ratio = Double.parseDouble("0.8");
            // The keyboard counts as shown when less than 80% of the window height is visible.
            // Example: 1400 of 2000 px is 0.7, so shown; 1900 of 2000 is 0.95, so hidden.
            boolean isShown = ((rootInvisibleHeight / (double) windowSHei) < ratio);
            if (isShown != keyboardVisible) {
                listener.onSoftKeyBoardVisible(isShown, currentKeyboardHeight, windowSHei);
            }
            keyboardVisible = isShown;
        });
    }

    /**
     * Starts the flow with no extras, so the login type and phone begin as -1 and null until a
     * fragment supplies them.
     */
    public static void launch(Activity mContext) {
        Intent intent = new Intent(mContext, UpdatePasswordActivity.class);
        mContext.startActivity(intent);
    }
}
