/*
 * Shows one store product and lets the user exchange score for it. The product id comes in through
 * the launch intent. loadData copies that id into the view model, and onAttachContext then
 * requests the product and the user info. The two LiveData observers send results to showProduct
 * and showUserInfo, which fill the views and store cost and score on the view model.
 * exchangeProduct reads those stored values. EventBus events show the success dialog, close the
 * screen or reload the cached user info. Destroying the screen posts a store list refresh.
 */
package com.ql.prizeclaw.store.detail.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentero.android.library.network.model.Resource;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.activity.OrderCheckDetailActivity;
import com.ql.prizeclaw.commen.base.BaseViewModelCommonActivity;
import com.ql.prizeclaw.commen.event.AcountInfoChangeEvent;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.StoreOrderHandlerEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.dialog.ProductExchangeSuccessDialog;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserInfo_;
import com.ql.prizeclaw.mvp.view.IProductDetailView;
import com.ql.prizeclaw.mvp.view.IUserInfoView;
import com.ql.prizeclaw.store.StoreDetailImageAdapter;
import com.ql.prizeclaw.store.detail.viewmodel.ProductDetailViewModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the product view, the user info view and the app bar offset listener at once.
 */
public class ProductDetailActivity extends BaseViewModelCommonActivity implements IProductDetailView
        , IUserInfoView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Defaults to 0 when the launch intent has no extra; it reaches the view model only in
     * loadData.
     */
    public int productPid;
    private StoreDetailImageAdapter imageAdapter;
    private ProductDetailViewModel viewModel;

    private TextView productNameView;
    private TextView scoreView;
    private TextView priceView;
    private TextView ackView;
    private RecyclerView recyclerView;
    private View toolbarContainer;
    private AppBarLayout appBarLayout;

    private void setupRecycler() {
        // Starts with no data; showProduct later fills it with the product's detail list through
        // replaceData.
        imageAdapter = new StoreDetailImageAdapter(R.layout.act_item_image, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imageAdapter);
    }

    /**
     * Checks stock before score, so a sold-out product always shows the out-of-stock toast. For
     * example, with 0 remaining and 900 score, the user sees that toast. With stock left, 500
     * score and a cost of 300, the order check screen opens. With 200 score it shows the
     * not-enough-gold toast instead. Until user info arrives, userScore stays 0, so only products
     * that cost 0 pass.
     */
    private void exchangeProduct() {
        if (viewModel.product != null && viewModel.product.getRemain() > 0) {
            if (viewModel.userScore >= viewModel.costScore) {
                OrderCheckDetailActivity.start(getActivity(), viewModel.productPid, viewModel.costScore, viewModel.userScore, viewModel.product);
            } else {
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_store_insufficient_gold));
            }
        } else {
            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_store_insufficient_good));
        }
    }

    @Override
    public void initListeners() {
        super.initListeners();

        findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_ack).setOnClickListener(v -> exchangeProduct());

        // Only a SUCCESS status with data reaches showProduct; every other status, and SUCCESS
        // without data, goes to showResourceError.
        viewModel.getProductLiveData().observe(this, entiyResource -> {
            if (Resource.Status.SUCCESS.equals(entiyResource.status) && null != entiyResource.data) {
                showProduct(entiyResource.data);
                return;
            }
            showResourceError(entiyResource);
        });

        viewModel.getUserInfoLiveData().observe(this, resource -> {
            if (Resource.Status.SUCCESS.equals(resource.status) && null != resource.data) {
                showUserInfo(resource.data);
                return;
            }
            showResourceError(resource);
        });
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // Without this the @Subscribe methods below would receive no order or account events.
        setEventBusEnabled(true);
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        productPid = getIntent().getIntExtra("extra_product_pid", 0);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        scoreView = (TextView) findViewById(R.id.tv_myScore);
        priceView = (TextView) findViewById(R.id.tv_price);
        ackView = (TextView) findViewById(R.id.tv_ack);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
        setupRecycler();
        toolbarContainer = findViewById(R.id.toolbar_container);

        appBarLayout = (AppBarLayout) findViewById(R.id.app_barlayout);
        if (appBarLayout != null) {
            // Registered only when the layout has an app bar; onDestroy removes it under the same
            // check.
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void loadData() {
        // The product id must be copied here before onAttachContext requests the product with
        // viewModel.productPid.
        viewModel = getViewModel(ProductDetailViewModel.class);
        viewModel.productPid = productPid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(this);
        }
        // Posted each time the screen is destroyed, whether or not an exchange happened.
        EventProxy.post(new ListRefreshEvent("notify_refresh_store_list"));
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Dereferences viewModel with no null check, so it relies on loadData running before this.
        viewModel.requestProduct(viewModel.productPid);
        viewModel.requestUserInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_product_detial2;
    }

    @Override
    public void showProduct(StoreProductInfo info) {
        // Storing the product and its cost here is what makes the exchange button usable; before
        // this, exchangeProduct treats the product as missing.
        viewModel.product = info;
        viewModel.costScore = info.getCost_score();
        productNameView.setText(info.getName());
        priceView.setText(UIUtil.getFormattedString(getActivity(), R.string.app_store_exchange_dialog_cost, info.getCost_score()));
        imageAdapter.replaceData(info.getDetail());
        // The exchange button is always tappable; only its color and text change when stock runs
        // out, and exchangeProduct repeats the stock check.
        if (info.getRemain() > 0) {
            ackView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
            ackView.setText(UIUtil.getString(getActivity(), R.string.app_store_excharge));
        } else {
            ackView.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.dominantFontColor));
            ackView.setText(UIUtil.getString(getActivity(), R.string.app_store_insufficient_good));
        }
    }

    @Override
    public void showUserInfo(UserInfo_ userInfo_) {
        // Stored so exchangeProduct can compare it against costScore.
        viewModel.userScore = userInfo_.getNow_score();
        scoreView.setText(UIUtil.getFormattedString(getActivity(), R.string.app_store_exchange_dialog_mygold_detail, userInfo_.getNow_score()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreOrderEvent(StoreOrderHandlerEvent event) {
        // Other event codes are ignored; the acknowledge code closes the detail screen after the
        // success dialog.
        switch (event.code) {
            case "product_exchange_success":
                ProductExchangeSuccessDialog.newInstance().show2(getSupportFragmentManager());
                break;
            case "product_exchange_success_ack":
                finish();
                break;
        }
    }

    // Toolbar background turns white once the app bar is fully collapsed
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Collapsed means a nonzero offset whose size reaches the total scroll range. For example,
        // with a range of 300, an offset of -300 turns the toolbar white, while -120 or 0 take the
        // else branch.
        if (verticalOffset != 0 && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // The selected flag records the expanded state, so the expanded branch repaints
                // only on the first offset after a collapse.
                appBarLayout.setSelected(false);
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                }
            }
        } else {
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }
                appBarLayout.setSelected(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInfoChanged(AcountInfoChangeEvent event) {
        if ("user_info_refresh_load_local".equals(event.getCode())) {
            // Guarded because the event can arrive before loadData has created the view model.
            if (viewModel != null) {
                viewModel.refreshLocalUserInfo();
            }
        }
    }

    /**
     * The extra key must match the one read in readIntentExtras.
     */
    public static void start(Context activity, int productPid) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        intent.putExtra("extra_product_pid", productPid);
        activity.startActivity(intent);
    }
}
