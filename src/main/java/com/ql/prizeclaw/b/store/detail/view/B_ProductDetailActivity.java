/*
 * Shows one store product and lets the user start an exchange for it. The product id comes in
 * through the intent built by start. Once a context is attached, two presenters load the product
 * and the user's info, and their callbacks fill the views. Those callbacks also cache the stock,
 * cost and score that onClick uses to decide between opening the order check screen and showing a
 * toast. Bus events close the page or reload user info, app bar scrolling recolours the toolbar,
 * and onDestroy releases both presenters and asks the store list to refresh.
 */
package com.ql.prizeclaw.b.store.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.b.store.B_StoreDetailImageAdapter;
import com.ql.prizeclaw.b.store.order.view.B_OrderCheckDetailActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.StoreOrderHandlerEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.presenter.ProductDetailsPresenter;
import com.ql.prizeclaw.mvp.presenter.UserInfoPresenter;
import com.ql.prizeclaw.mvp.view.IProductDetailView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class B_ProductDetailActivity extends B_BaseActivity implements IProductDetailView, IUserInfoView
        , View.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    /**
     * Extra key written by start and read in readIntentExtras, so both sides must use this same
     * constant.
     */
    private static final String EXTRA_PRODUCT_PID = "extra_product_pid";
    private ProductDetailsPresenter productDetailsPresenter;
    private UserInfoPresenter userInfoPresenter;

    private TextView toolbarTitle;
    private TextView productNameView;
    private TextView myScoreView;
    private TextView priceView;
    private RecyclerView recyclerView;
    private TextView ackView;
    private B_StoreDetailImageAdapter imageAdapter;
    private View toolbarContainer;
    private AppBarLayout appBarLayout;
    /**
     * Set by showUserInfo; it stays 0 until user info arrives, so an early tap on the button is
     * treated as having no score.
     */
    private int myScore;
    /**
     * Set by showProduct and only compared in onClick after productInfo is known to be non-null,
     * so it is never read before it is loaded.
     */
    private int costScore;
    /**
     * Defaults to 0 when the launching intent carries no extra.
     */
    private int productPid;
    private StoreProductInfo productInfo;

    private void initRecyclerView() {
        // The adapter starts with no data; showProduct fills it through replaceData once details
        // arrive.
        imageAdapter = new B_StoreDetailImageAdapter(R.layout.mb_item_image, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.tv_ack).setOnClickListener(this);
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The @Subscribe handlers further down rely on this activity receiving bus events, which
        // this flag is set for.
        setEventBusEnabled(true);
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        productPid = getIntent().getIntExtra(EXTRA_PRODUCT_PID, 0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        toolbarTitle = findViewById(R.id.toolbar_title);
        productNameView = findViewById(R.id.tv_product_name);
        myScoreView = findViewById(R.id.tv_myScore);
        priceView = findViewById(R.id.tv_price);
        ackView = findViewById(R.id.tv_ack);
        recyclerView = findViewById(R.id.recycler_view2);
        toolbarContainer = findViewById(R.id.toolbar_container);
        appBarLayout = findViewById(R.id.app_barlayout);
        // Must run after recyclerView is looked up just above, because initRecyclerView sets its
        // layout manager and adapter.
        initRecyclerView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_product_detial;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Both presenters are kept in fields and null is returned, so the base class is given no
        // presenter; this activity destroys them itself in onDestroy.
        productDetailsPresenter = new ProductDetailsPresenter(this);
        userInfoPresenter = new UserInfoPresenter(this);
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_ack:
                // With no product loaded yet, or a remain of 0 or less, the out-of-stock toast is
                // shown and nothing else happens, even though the button text already says so.
                if (productInfo == null || productInfo.getRemain() <= 0) {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_insufficient_good));
                    break;
                }
                // Example: with a score of 500 and a cost of 300, the order check screen opens
                // with pid, cost, score and product. With a score of 200, the insufficient-gold
                // toast shows instead.
                if (myScore >= costScore) {
                    B_OrderCheckDetailActivity.start(getActivity(), productPid, costScore, myScore, productInfo);
                } else {
                    ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_insufficient_gold));
                }
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (productDetailsPresenter != null) {
            productDetailsPresenter.destroy();
            productDetailsPresenter = null;
        }
        if (userInfoPresenter != null) {
            userInfoPresenter.destroy();
            userInfoPresenter = null;
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        // Posted on every destroy, whether or not an exchange happened.
        EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when fully expanded and falls to minus the total scroll range when fully
        // collapsed. With a range of 300, an offset of -120 takes this branch, while -300 takes
        // the else branch.
        if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            // 展开状态
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }
                appBarLayout.setSelected(true);
            }
        } else {
            //收起状态
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                appBarLayout.setSelected(false);
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                }
            }
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Both presenters must already exist here, since they are created in createPresenter; the
        // product request uses the pid read from the intent.
        productDetailsPresenter.loadProductDetails(productPid);
        userInfoPresenter.loadUserInfo();
    }

    @Override
    public void showProduct(StoreProductInfo productInfo) {
        this.productInfo = productInfo;
        costScore = productInfo.getCost_score();
        productNameView.setText(productInfo.getName());
        toolbarTitle.setText(productInfo.getName());
        priceView.setText(UIUtil.formatString(getActivity(), R.string.mb_store_exchange_dialog_cost, productInfo.getCost_score()));
        // Replaces the image list with the product's detail images, one row per item using the
        // image item layout.
        imageAdapter.replaceData(productInfo.getDetail());
        // Stock only changes the button's colour and text; the button stays clickable, and onClick
        // repeats the stock check.
        if (productInfo.getRemain() > 0) {
            ackView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor08));
            ackView.setText(UIUtil.getString(getActivity(), R.string.mb_store_excharge));
        } else {
            ackView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.dominantFontColor));
            ackView.setText(UIUtil.getString(getActivity(), R.string.mb_store_insufficient_good));
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo) {
        myScore = userInfo.getNow_score();
        myScoreView.setText(UIUtil.formatString(getActivity(), R.string.mb_store_exchange_dialog_mygold_detail, userInfo.getNow_score()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderHandlerEvent(StoreOrderHandlerEvent event) {
        // Codes are matched as plain strings; any other code is ignored.
        switch (event.code) {
            case "product_exchange_success":
                ToastUtils.showShort(getActivity(), "兑换成功");
                break;
            case "product_exchange_success_ack":
                finish();
                break;
        }
    }

    /**
     * 账户信息发生变化时重新加载用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        // Only this code triggers a reload. The null check matters because onDestroy clears the
        // presenter field.
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            if (userInfoPresenter != null) {
                userInfoPresenter.loadUserInfo();
            }
        }
    }

    /**
     * Entry point for other screens; the pid given here is what loadProductDetails later requests.
     */
    public static void start(Context context, int productPid) {
        Intent intent = new Intent(context, B_ProductDetailActivity.class);
        intent.putExtra(EXTRA_PRODUCT_PID, productPid);
        context.startActivity(intent);
    }

}
