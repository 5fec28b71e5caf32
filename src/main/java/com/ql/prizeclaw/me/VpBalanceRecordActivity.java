/*
 * Balance-record screen: a tabbed pager of BalanceRecordListFragment pages under a collapsing
 * header that shows one balance of the user. Tabs come from TabBalanceRecordPresenter and user
 * data from UserInfoPresenter. Every page change reloads user info so that showUserInfo can pick
 * the balance matching the current tab's id. The toolbar and status-bar strip change colour as the
 * AppBarLayout collapses and expands.
 */
package com.ql.prizeclaw.me;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseVpActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.NumberUtil;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.TabBalanceRecordPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.ITabView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

public class VpBalanceRecordActivity extends BaseVpActivity<BalanceRecordListFragment> implements IUserInfoView,
        ITabView, AppBarLayout.OnOffsetChangedListener {

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_vp_balance_record;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());

        // Registered here and removed in onDestroy.
        if (appBarLayout != null)
            appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);

        // The tab load waits 600 ms and is skipped if the screen was destroyed by then, while user
        // info loads at once. So the first showUserInfo can see an empty tab list and fall back to
        // gold.
        toolbarContainer.postDelayed(() -> {
            if (!destroyed) {
                tabBalanceRecordPresenter.loadTabs();
            }
        }, 600);
        userInfoPresenter.loadUserInfo();
    }

    private TextView descText, valueText;

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        descText = findViewById(R.id.tv_desc);
        valueText = findViewById(R.id.tv_value);

        toolbarContainer = findViewById(R.id.toolbar_container);
        statusBarPlace = findViewById(R.id.statusbar_place);
        appBarLayout = findViewById(R.id.app_barlayout);
    }

    @Override
    public BalanceRecordListFragment createFragment(int position) {
        // The page position is handed to the fragment, which chooses its record list from it.
        return BalanceRecordListFragment.newInstance(position);
    }

    @Override
    public void showTabs(List<TabBean> tabs) {
        // Kept so that showUserInfo can map currentPos to a tab id.
        this.tabs = tabs;
        setTabs(tabs);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, VpBalanceRecordActivity.class);
        context.startActivity(intent);
    }

    private UserInfoPresenter userInfoPresenter;
    private TabBalanceRecordPresenter tabBalanceRecordPresenter;

    @Override
    public IBasePresenter createPresenter() {
        // Both presenters are kept in fields and called directly; createPresenter returns null.
        userInfoPresenter = new UserInfoPresenter(this);
        tabBalanceRecordPresenter = new TabBalanceRecordPresenter(this);
        return null;
    }

    private List<TabBean> tabs = new ArrayList<>();

    @Override
    public void onPageChanged(int newPos) {
        // Reloading user info on each page change refreshes the header balance for the newly
        // selected tab.
        if (userInfoPresenter != null) {
            userInfoPresenter.loadUserInfo();
        }
    }

    private View toolbarContainer, statusBarPlace;
    private AppBarLayout appBarLayout;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appBarLayout != null)
            appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Fully collapsed means a non-zero offset whose size reaches the total scroll range; with
        // a range of 300, an offset of -300 qualifies. The selected state marks that expanded
        // colours are applied. Collapsing paints white and clears it; any other offset, such as
        // -150, repaints bg_color only once and sets it.
        if (offset != 0 && Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
            //完全收起来了
            if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                appBarLayout.setSelected(false);
                if (toolbarContainer != null)
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                statusBarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
            }
        } else {
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer != null)
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                statusBarPlace.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                appBarLayout.setSelected(true);
            }
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {

        // With no tabs or an out-of-range currentPos, gold is shown. Tab ids 1 to 4 map to gold,
        // score, diamonds and cash, the last formatted by NumberUtil. Any other id leaves both
        // texts unchanged.
        if (ListUtils.isEmpty(tabs) || (currentPos >= tabs.size())) {
            descText.setText(UIUtil.getString(getActivity(), R.string.app_balance_des_gold));
            valueText.setText(String.valueOf(userInfo.getNow_gold()));
        } else {
            // 按当前标签的 id 显示对应余额
            switch (tabs.get(currentPos).getId()) {
                case 1:
                    descText.setText(UIUtil.getString(getActivity(), R.string.app_balance_des_gold));
                    valueText.setText(String.valueOf(userInfo.getNow_gold()));
                    break;
                case 2:
                    descText.setText(UIUtil.getString(getActivity(), R.string.app_balance_des_score));
                    valueText.setText(String.valueOf(userInfo.getNow_score()));
                    break;
                case 3:
                    descText.setText(UIUtil.getString(getActivity(), R.string.app_balance_des_diamond));
                    valueText.setText(String.valueOf(userInfo.getNow_diamonds()));
                    break;
                case 4:
                    descText.setText(UIUtil.getString(getActivity(), R.string.app_balance_des_cash));
                    valueText.setText(NumberUtil.format(userInfo.getNow_cash()));
                    break;
            }
        }
    }
}
