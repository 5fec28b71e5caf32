/*
 * Hosts the phone registration and login flow as four fragment pages in a ViewPager: phone status
 * check, auth code, password login and set password. Pages move between each other through the
 * FragmentContainerView callbacks, and the phone number and auth code are stored here so later
 * pages can read what earlier ones entered. These values and loginType are saved across
 * recreation, and fragment state is discarded so fresh pages are built each time. Keyboard changes
 * are detected from decor view layout passes and passed to the active page as a bottom margin.
 * Back on the first page exits the app; on other pages it is delegated to the page's goBack.
 */
package com.ql.prizeclaw.integrate.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ql.prizeclaw.commen.base.BaseCommonFragment;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.listener.IKeyBoardVisibleListener;
import com.ql.prizeclaw.commen.utils.CommonUtils;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.TLog;
import com.ql.prizeclaw.integrate.R;
import com.ql.prizeclaw.integrate.fragment.ApplyAuthCodeFragment;
import com.ql.prizeclaw.integrate.fragment.CheckPhoneStatusFragment;
import com.ql.prizeclaw.integrate.fragment.FragmentContainerView;
import com.ql.prizeclaw.integrate.fragment.PasswordLoginFragment;
import com.ql.prizeclaw.integrate.fragment.SetPasswordFragment;
import com.ql.prizeclaw.integrate.lisenter.IGoBackListener;
import com.ql.prizeclaw.integrate.lisenter.InputActionListener;
import com.ql.prizeclaw.manager.ActivityManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class RegisterLoginActivity extends BasePresenterCommonActivity implements FragmentContainerView, View.OnClickListener {

    private String phone;
    private String authCode;
    private ViewPager viewPager;
    private List<BaseCommonFragment> fragments = new ArrayList<>();
    /**
     * Starts at 2 but is overwritten by readIntentExtras (-1 when the extra is missing). In this
     * class it is only saved and restored.
     */
    private int loginType = 2;
    /**
     * Last detected keyboard state, so the listener fires only when visibility changes.
     */
    protected boolean isKeyboardVisible = false;

    @Override
    public void readIntentExtras(Bundle extras) {
        super.readIntentExtras(extras);
        loginType = getIntent().getIntExtra("extra_login_type", -1);
    }

    @Override
    public void switchPage(int status) {
        // Maps flow status to page index, which must match the add order in initFragments: 1 → 0
        // (phone status), 2 → 1 (auth code), 3 → 3 (set password), 4 → 2 (password login). Other
        // values are ignored.
        switch (status) {
            case 1:
                viewPager.setCurrentItem(0, true);
                break;
            case 2:
                viewPager.setCurrentItem(1, true);
                break;
            case 3:
                //设置密码
                viewPager.setCurrentItem(3, true);
                break;
            case 4:
                //密码登录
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
        initFragments();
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

    public void initFragments() {
        viewPager = findViewById(R.id.vp_fragment);

        CheckPhoneStatusFragment phoneStatusFragment = CheckPhoneStatusFragment.newInstance(2);
        ApplyAuthCodeFragment applyAuthCodeFragment = ApplyAuthCodeFragment.newInstance(1);
        SetPasswordFragment setPasswordFragment = SetPasswordFragment.newInstance(1);
        PasswordLoginFragment passwordLoginFragment = PasswordLoginFragment.newInstance(2);

        // The add order fixes the page indexes used by switchPage, onBackPressed and
        // onRequestPermissionsResult; the set password page is last, at index 3.
        fragments.add(phoneStatusFragment);
        fragments.add(applyAuthCodeFragment);
        fragments.add(passwordLoginFragment);
        fragments.add(setPasswordFragment);

        phoneStatusFragment.setContainer(this);
        applyAuthCodeFragment.setContainer(this);
        // The last two pages are wired with setContainerView, while the first two use
        // setContainer.
        setPasswordFragment.setContainerView(this);
        passwordLoginFragment.setContainerView(this);

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so all four pages stay alive and keep their input while
        // the user moves between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        setupKeyboardListener();
    }

    /**
     * 监听键盘
     */
    public void setupKeyboardListener() {
        addKeyboardVisibleListener(getActivity(), (visible, keyboardHeight, height) -> {
            int statusHeight = CommonUtils.getStatusBarHeight(getActivity());
            //软键盘弹出
            if (visible) {
                // The status bar height is taken off the measured keyboard height; for example,
                // 900 minus 60 gives a margin of 840.
                int marginBottom = keyboardHeight - statusHeight;
                for (int i = 0; i < fragments.size(); i++) {
                    // Every page is cast to InputActionListener, so each page added in
                    // initFragments must implement it. Only pages reporting isActive get the
                    // change.
                    InputActionListener inputListener = (InputActionListener) fragments.get(i);
                    if (inputListener != null && inputListener.isActive()) {
                        inputListener.setBottomMargin(marginBottom);
                    }
                }
            } else {//关闭
                for (int i = 0; i < fragments.size(); i++) {
                    InputActionListener inputListener = (InputActionListener) fragments.get(i);
                    if (inputListener != null && inputListener.isActive()) {
                        inputListener.resetBottomMargin();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            // Back on the first page leaves the whole app rather than just this screen.
            if (currentItem == 0) {
                ActivityManagerUtils.getInstance().exitApp();
            } else if (currentItem < fragments.size()) {
                BaseCommonFragment fragment = fragments.get(currentItem);
                if (fragment != null && fragment instanceof IGoBackListener) {
                    ((IGoBackListener) fragment).goBack();
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the support library's saved fragment state, so recreation does not restore old
        // pages alongside the fresh ones built in initFragments.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        if (savedInstanceState != null) {
            // Restored before super.onCreate so the fields are set before the base class setup
            // runs.
            loginType = savedInstanceState.getInt("mStatus", -1);
            phone = savedInstanceState.getString("mPhone");
            authCode = savedInstanceState.getString("mAuthCode");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TLog.logInfo("onRequestPermissionsResult >> currentItem >>>>>>>>>>>>>>>>>>>>>>>>>");
        // Request 102 is forwarded only when the current page index is below fragments.size() - 1.
        // With four pages, that is pages 0 to 2; the set password page gets nothing.
        if (requestCode == 102) {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                TLog.logInfo("onRequestPermissionsResult >> currentItem " + currentItem);
                TLog.logInfo("onRequestPermissionsResult >> mFragments.size() - 1 " + (fragments.size() - 1));
                if (currentItem < fragments.size() - 1) {
                    Fragment fragment = fragments.get(currentItem);
                    if (fragment != null) {
                        TLog.logInfo("onRequestPermissionsResult >> mFragments.size() - 1 " + fragment);
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        }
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
        // Input method cleanup only happens when the activity is really closing, not on a plain
        // stop.
        if (isFinishing()) {
            SoftInputUtils.clearInputMethodLeak(RegisterLoginActivity.this);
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

    /**
     * The keyboard counts as shown when the visible frame is under 80% of the decor view height.
     * For example, a decor height of 2000 and a frame of 1100 give a ratio of 0.55, so visible is
     * true with a keyboard height of 900. A frame of 1940 gives 0.97, so it counts as hidden.
     */
    protected void addKeyboardVisibleListener(Activity activity, IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.bottom - rect.top;
            int height = decorView.getHeight();
            int keyboardHeight = height - screenHeight;
            boolean visible = ((double) screenHeight / height) < 0.8;
            if (visible != isKeyboardVisible) {
                listener.onSoftKeyBoardVisible(visible, keyboardHeight, height);
            }
            isKeyboardVisible = visible;
        });
    }

    public static void start(Activity activity) {
        // No extras are added, so loginType becomes -1 in readIntentExtras.
        Intent intent = new Intent(activity, RegisterLoginActivity.class);
        activity.startActivity(intent);
    }
}
