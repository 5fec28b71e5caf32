/*
 * Drives the store tab: a header with the user's score and promotional banners above a tabbed
 * pager with one StoreListFragment page per store group. loadData starts three requests: store
 * groups, which become the tabs in showStoreGroups; user info, which fills the score; and config,
 * which showConfigInfo stores and then uses to request banners unless check mode is on.
 * showBanners reads the stored config, so banners are only drawn once a config has arrived. Tab
 * changes, login and bus events refresh the product pages by posting a ListRefreshEvent, and
 * reload user info or config through the presenters while they are still alive.
 */
package com.ql.prizeclaw.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.adapter.HomeRollViewPagerAdapter;
import com.ql.prizeclaw.commen.base.BaseVpFragment;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.UpdateConfigEvent;
import com.ql.prizeclaw.commen.listener.OnLoginRefreshView;
import com.ql.prizeclaw.commen.listener.OnTabChangeRefreshView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.AppControlManager;
import com.ql.prizeclaw.manager.BannerJumpManager;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.bean.TabBean;
import com.ql.prizeclaw.mvp.model.entiy.BannerConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ConfigInfoBean;
import com.ql.prizeclaw.mvp.model.entiy.StoreListGroup;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.BannersConfigPresenter;
import com.ql.prizeclaw.mvp.presenter.ConfigInfoPresenter;
import com.ql.prizeclaw.mvp.presenter.StoreGroupPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IBannerConfigView;
import com.ql.prizeclaw.mvp.view.IConfigInfoView;
import com.ql.prizeclaw.mvp.view.IStoreView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseVpFragment<StoreListFragment> implements IStoreView, OnLoginRefreshView, IUserInfoView, IConfigInfoView, OnTabChangeRefreshView, IBannerConfigView {

    /**
     * The store product pages subscribe to this event code and refresh themselves when they
     * receive it.
     */
    @Override
    public void onTabChangeRefresh() {
        EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Enabling the bus here lets the @Subscribe handlers below receive account and config
        // events.
        setEventBusEnabled(true);
    }

    /**
     * Presenters are created in initPresenter and set to null in onDestroy; the null checks
     * elsewhere rely on that.
     */
    private StoreGroupPresenter storeGroupPresenter;
    private UserInfoPresenter userInfoPresenter;
    private ConfigInfoPresenter configInfoPresenter;
    private BannersConfigPresenter bannersPresenter;

    private TextView scoreView;
    private ImageView bannerImage;
    private RollPagerView bannerPager;
    private HomeRollViewPagerAdapter bannerAdapter;
    /**
     * Banner list shown in the header and read by both click listeners; showBanners replaces its
     * contents.
     */
    private List<BannerConfigBean> banners = new ArrayList<>();

    @Override
    public void showBanners(List<BannerConfigBean> banners, int type) {
        // Clears and then refills the same list, so the listeners set up in setupBanners read the
        // new banners.
        this.banners.clear();
        this.banners.addAll(banners);
        // When the list is empty or no config has arrived yet, the banner views keep whatever
        // visibility they had.
        if (!ListUtils.isEmpty(this.banners)  && configInfo != null) {
            if (configInfo.getShow_score_exchange() == 1) {
                // One banner shows as a static image; two or more show in the rolling pager.
                if (this.banners.size() == 1) {
                    bannerPager.setVisibility(View.GONE);
                    bannerImage.setVisibility(View.VISIBLE);
                    ImageUtil.loadImage(getActivity(), this.banners.get(0).getImage_url(), bannerImage);
                } else {
                    // The adapter is attached on the first multi-banner load; later loads only
                    // notify it of the changed data.
                    if (bannerPager.getViewPager().getAdapter() == null) {
                        bannerPager.setAdapter(bannerAdapter);
                    } else {
                        bannerAdapter.notifyDataSetChanged();
                    }
                    bannerImage.setVisibility(View.GONE);
                    bannerPager.setVisibility(View.VISIBLE);
                }
            } else {
                bannerImage.setVisibility(View.GONE);
                bannerPager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoginRefresh(String state) {
        if ("login".equals(state)) {
            //登录后刷新商品列表
            EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
        }
    }

    /**
     * The index is stored under the same argument key that StoreListFragment reads.
     */
    public static StoreFragment newInstance(int index) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putInt("extra_list_position", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initPresenter() {
        storeGroupPresenter = new StoreGroupPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        configInfoPresenter = new ConfigInfoPresenter(this);
        bannersPresenter = new BannersConfigPresenter(this);
    }

    @Override
    protected void loadData() {
        // The three loads are started together; the banner request waits for the config result.
        storeGroupPresenter.loadStoreGoods();

        userInfoPresenter.loadUserInfo();

        configInfoPresenter.loadConfigInfo();

        // In check mode a tips view is shown above the list.
        if (AppControlManager.isCheckMode()) {
            View tips = findView(R.id.tv_tips_check_mode);
            tips.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is destroyed and nulled so that late bus events or callbacks skip it.
        if (storeGroupPresenter != null) {
            storeGroupPresenter.destroy();
            storeGroupPresenter = null;
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (configInfoPresenter != null) {
            configInfoPresenter.destroy();
            configInfoPresenter = null;
        }
        if (bannersPresenter != null) {
            bannersPresenter.destroy();
            bannersPresenter = null;
        }
    }

    @Override
    public void showStoreGroups(List<StoreListGroup> storeGroups) {
        List<TabBean> tabList = new ArrayList<>();
        // A null or empty group list gives an empty tab list, which is still passed to setTabs.
        if (!ListUtils.isEmpty(storeGroups)) {
            for (int i = 0; i < storeGroups.size(); i++) {
                StoreListGroup group = storeGroups.get(i);
                // In check mode, groups whose name contains either of the two listed words get no
                // tab; otherwise each group becomes a tab with its classify value and name.
                if (AppControlManager.isCheckMode()) {
                    if (group.getName().contains("虚拟") || group.getName().contains("数码")) {
                        //审核状态，过滤这个分组
                        continue;
                    } else {
                        tabList.add(new TabBean(group.getClassify(), group.getName()));
                    }
                } else {
                    tabList.add(new TabBean(group.getClassify(), group.getName()));
                }
            }
        }
        setTabs(tabList);
    }

    @Override
    public StoreListFragment createFragment(int position) {
        // The page receives its tab position, not the group's classify value.
        return StoreListFragment.newInstance(position);
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        View layoutScore = findView(R.id.layout_score);
        // The score row is made visible here because this fragment shows the user's score.
        layoutScore.setVisibility(View.VISIBLE);
        scoreView = (TextView) findView(R.id.tv_myscore);
        bannerImage = (ImageView) findView(R.id.iv_banner_img);
        bannerPager = (RollPagerView) findView(R.id.rpv_banner_img);
        // setupBanners needs bannerPager and bannerImage, so it must run after they are found.
        setupBanners();
    }

    private ConfigInfoBean configInfo;

    private void setupBanners() {
        bannerAdapter = new HomeRollViewPagerAdapter(bannerPager, getActivity(), banners);
        ColorPointHintView hintView = new ColorPointHintView(getActivity(), 0, 0);
        bannerPager.setHintView(hintView);
        // The pager reports the clicked page position, which is used as an index into the current
        // banner list.
        bannerPager.setOnItemClickListener(position -> {
            if (!ListUtils.isEmpty(banners)) {
                BannerConfigBean banner = banners.get(position);
                if (banner != null) {
                    BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), banner.getUri());
                }
            }
        });
        // The single-image view always opens the first banner.
        bannerImage.setOnClickListener(v -> {
            if (!ListUtils.isEmpty(banners)) {
                BannerConfigBean banner = banners.get(0);
                if (banner != null) {
                    BannerJumpManager.handleBannerJump((AppCompatActivity) getActivity(), banner.getUri());
                }
            }
        });
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        int score = userInfo.getNow_score();
        // Scores below 999999 are shown as they are; 999999 and above show as "999999+", so
        // 1000000 becomes "999999+" and 999998 stays "999998".
        scoreView.setText(score < 999999 ? String.valueOf(score) : "999999+");
    }

    @Override
    public void showConfigInfo(ConfigInfoBean configInfo) {
        // Stored for showBanners, which decides from it whether banners are shown.
        this.configInfo = configInfo;
        if (!AppControlManager.isCheckMode()) {
            if (bannersPresenter != null) {
                // Banners of type 3 are requested only outside check mode, so in check mode
                // showBanners is never triggered from here.
                bannersPresenter.loadBanners(3);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChange(AcountInfoChangeEvent event) {
        // Only this event code reloads user info, which updates the score text through
        // showUserInfo.
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            //收到通知，更新用户个人钱包信息
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateConfig(UpdateConfigEvent event) {
        // Reloading config runs showConfigInfo again, which requests the banners again outside
        // check mode.
        if ("config_refresh_load_local".equals(event.getCode())) {
            //重新加载配置
            if (configInfoPresenter != null) {
                configInfoPresenter.loadConfigInfo();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_store_vp_fragment;
    }
}
