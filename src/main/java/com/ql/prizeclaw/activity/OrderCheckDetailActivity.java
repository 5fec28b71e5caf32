/*
 * Order confirmation screen for exchanging a store product. It inherits the address list and
 * receives the default address through applyPriorAddress. Products with virtual_type 1 hide the
 * address list and are exchanged against the user's bound phone, which UserPhonePresenter loads
 * and StoreBindPhoneEditDialog changes. The confirm button picks the exchange path, and on success
 * showExchangeResult posts store, balance and package-list events and closes the screen; product
 * and phone info are saved across recreation.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.StoreOrderHandlerEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.dialog.StoreBindPhoneEditDialog;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.listener.EditPhoneListener;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;
import com.ql.prizeclaw.mvp.presenter.ProductExchangePresenter;
import com.ql.prizeclaw.mvp.presenter.UserPhonePresenter;
import com.ql.prizeclaw.mvp.view.IPhoneInfoView;
import com.ql.prizeclaw.mvp.view.IProductExchangeView;

public class OrderCheckDetailActivity extends BaseAddressListActivity implements IProductExchangeView, IPhoneInfoView, EditPhoneListener {
    private ImageView productImage;
    private TextView productNameText;
    private TextView priceText;
    private TextView myGoldText;
    private int productId;
    private int productPrice;
    /**
     * productId, productPrice and myGold come from intent extras and are -1 when an extra is
     * missing.
     */
    private int myGold;

    private View bindTipsLayout;
    private View phoneInfoLayout;
    private ImageView bindPhoneIcon;
    private TextView phoneText;
    private StoreProductInfo productInfo;
    private StoreBindPhoneEditDialog bindPhoneDialog;
    private ProductExchangePresenter exchangePresenter;
    private UserPhonePresenter userPhonePresenter;
    /**
     * The address flagged as default in the inherited list. It stays null until one is found, and
     * while it is null an address-based exchange is blocked.
     */
    private AddressInfo selectedAddress;
    private UserPhoneInfo userPhoneInfo;

    public OrderCheckDetailActivity() {
        // Starts non-null with no phone, so before the phone loads the confirm button shows the
        // bind-phone tip rather than the loading tip.
        this.userPhoneInfo = new UserPhoneInfo();
    }

    /**
     * Puts the four extras that readIntentExtras reads back; productInfo must be non-null for
     * onAttachContext to fill the screen.
     */
    public static void start(Activity activity, int pid, int price, int myGold, StoreProductInfo productInfo) {
        Intent intent = new Intent(activity, OrderCheckDetailActivity.class);
        intent.putExtra("extra_product_pid", pid);
        intent.putExtra("extra_product_price", price);
        intent.putExtra("extra_mygold", myGold);
        intent.putExtra("extra_product_info", productInfo);
        activity.startActivity(intent);
    }

    public int getLayoutId() {
        return R.layout.act_dialog_product_order_check;
    }

    public void showExchangeResult() {
        // Three events are posted, the first carrying the product price and the gold value passed
        // in at start, and then the screen closes.
        EventProxy.post(new StoreOrderHandlerEvent("product_exchange_success", this.productPrice, this.myGold));
        EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
        this.finish();
    }

    public void initListeners() {
        super.initListeners();
        this.findViewById(R.id.toolbar_back).setOnClickListener(v -> finish());
        // Without product info, the loading tip shows. For any virtual_type other than 1, it needs
        // a loaded list (otherwise the loading tip) and a default address (otherwise the
        // set-address tip) to exchange by daid. For virtual_type 1, it needs phone info (otherwise
        // the loading tip) with a non-empty phone (otherwise the bind-phone tip) to exchange by
        // code.
        this.findViewById(R.id.btn_ack).setOnClickListener(v -> {
            if (OrderCheckDetailActivity.this.productInfo != null) {
                if (OrderCheckDetailActivity.this.productInfo.getVirtual_type() != 1) {
                    // addressList is null until the extra or the first load supplies it, and that
                    // case counts as still loading.
                    if (OrderCheckDetailActivity.this.addressList != null) {
                        if (OrderCheckDetailActivity.this.selectedAddress != null) {
                            OrderCheckDetailActivity.this.exchangePresenter.exchange(OrderCheckDetailActivity.this.productId, OrderCheckDetailActivity.this.selectedAddress.getDaid());
                        } else {
                            ToastUtils.showShort(OrderCheckDetailActivity.this.getActivity(), UIUtil.getString(OrderCheckDetailActivity.this.getActivity(), R.string.app_store_set_addr_tips2));
                        }
                    } else {
                        ToastUtils.showShortForced(OrderCheckDetailActivity.this.getActivity(), UIUtil.getString(OrderCheckDetailActivity.this.getActivity(), R.string.app_store_exchange_dialog_loading_tips));
                    }
                } else if (OrderCheckDetailActivity.this.userPhoneInfo != null) {
                    if (!TextUtils.isEmpty(OrderCheckDetailActivity.this.userPhoneInfo.getPhone())) {
                        OrderCheckDetailActivity.this.exchangePresenter.exchangeByCode(OrderCheckDetailActivity.this.productId, OrderCheckDetailActivity.this.userPhoneInfo.getPhone());
                    } else {
                        ToastUtils.showShortForced(OrderCheckDetailActivity.this.getActivity(), UIUtil.getString(OrderCheckDetailActivity.this.getActivity(), R.string.app_store_band_phone_tips));
                    }
                } else {
                    ToastUtils.showShortForced(OrderCheckDetailActivity.this.getActivity(), UIUtil.getString(OrderCheckDetailActivity.this.getActivity(), R.string.app_store_exchange_dialog_loading_tips));
                }
            } else {
                ToastUtils.showShortForced(OrderCheckDetailActivity.this.getActivity(), UIUtil.getString(OrderCheckDetailActivity.this.getActivity(), R.string.app_store_exchange_dialog_loading_tips));
            }

        });
        this.findViewById(R.id.layout_bind_phone).setOnClickListener(v -> {
            if (OrderCheckDetailActivity.this.userPhoneInfo != null) {
                // A new dialog is created on each click, with this activity as its listener, so a
                // changed phone comes back through onPhoneChanged.
                bindPhoneDialog = StoreBindPhoneEditDialog.newInstance(userPhoneInfo);
                bindPhoneDialog.setListener(OrderCheckDetailActivity.this);
                bindPhoneDialog.show2(getSupportFragmentManager());
            } else {
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading));
            }
        });
    }

    public void readArguments(@Nullable Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // On recreation, the saved product and phone info replace the constructor default.
        if (savedInstanceState != null) {
            this.productInfo = savedInstanceState.getParcelable("mProductInfo");
            this.userPhoneInfo = savedInstanceState.getParcelable("mUserPhoneInfo");
        }

    }

    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        this.productId = this.getIntent().getIntExtra("extra_product_pid", -1);
        this.productPrice = this.getIntent().getIntExtra("extra_product_price", -1);
        this.myGold = this.getIntent().getIntExtra("extra_mygold", -1);
        this.productInfo = (StoreProductInfo) this.getIntent().getParcelableExtra("extra_product_info");
    }

    public void initView(View view) {
        super.initView(view);
        this.productNameText = (TextView) findViewById(R.id.tv_product_name);
        this.priceText = (TextView) findViewById(R.id.tv_price);
        this.myGoldText = (TextView) findViewById(R.id.tv_my_gold);
        this.productImage = (ImageView) findViewById(R.id.iv_product_img);
        this.bindTipsLayout = findViewById(R.id.layout_bind_tips);
        this.phoneInfoLayout = findViewById(R.id.layout_phone_info);
        this.bindPhoneIcon = (ImageView) findViewById(R.id.iv_bind_phone);
        this.phoneText = (TextView) findViewById(R.id.tv_phone);
    }

    public IBasePresenter createPresenter() {
        this.exchangePresenter = new ProductExchangePresenter(this);
        this.userPhonePresenter = new UserPhonePresenter(this);
        // Keeps the inherited query presenter as the main one; the two extra presenters are held
        // here and destroyed in onDestroy.
        return super.createPresenter();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.exchangePresenter != null) {
            this.exchangePresenter.destroy();
            this.exchangePresenter = null;
        }

        if (this.userPhonePresenter != null) {
            this.userPhonePresenter.destroy();
            this.userPhonePresenter = null;
        }

        // The bind dialog is dismissed as well, so it does not remain open after this activity is
        // destroyed.
        if (this.bindPhoneDialog != null) {
            this.bindPhoneDialog.dismiss();
            this.bindPhoneDialog = null;
        }

    }

    public void onSaveInstanceState(Bundle outState) {
        // Saved before super, under the same keys that readArguments reads back.
        outState.putParcelable("mProductInfo", this.productInfo);
        outState.putParcelable("mUserPhoneInfo", this.userPhoneInfo);
        super.onSaveInstanceState(outState);
    }

    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        View addrLayout = this.findViewById(R.id.layout_addr_list_info);
        View bindLayout = this.findViewById(R.id.layout_bind_phone);
        // virtual_type 1 swaps the address section for the bind-phone section and starts loading
        // the phone; other types keep the address list. productInfo must already be set at this
        // point.
        if (this.productInfo.getVirtual_type() == 1) {
            addrLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
            this.userPhonePresenter.loadPhoneInfo();
        } else {
            addrLayout.setVisibility(View.VISIBLE);
            bindLayout.setVisibility(View.GONE);
        }

        this.productNameText.setText(this.productInfo.getName());
        // The price text shows the product's cost_score rather than the extra_product_price value,
        // and the gold text shows myGold from the intent.
        this.priceText.setText(UIUtil.getFormatString(this.getActivity(), R.string.app_store_exchange_dialog_cost, this.productInfo.getCost_score()));
        this.myGoldText.setText(UIUtil.getFormatString(this.getActivity(), R.string.app_store_exchange_dialog_mygold, this.myGold));
        ImageUtil.loadCenterCropRounded(this.getActivity(), 4, this.productInfo.getCover(), this.productImage);
    }

    public void showPhoneInfo(UserPhoneInfo phoneInfo) {
        this.userPhoneInfo = phoneInfo;
        // An empty phone shows the bind tips and the unbound icon; otherwise the number is shown
        // with the bound icon. The stored info is replaced in both cases, and the confirm button
        // later checks that stored info.
        if (TextUtils.isEmpty(this.userPhoneInfo.getPhone())) {
            this.bindTipsLayout.setVisibility(View.VISIBLE);
            this.phoneInfoLayout.setVisibility(View.GONE);
            this.bindPhoneIcon.setImageResource(R.drawable.iv_ic_store_not_bind_phone);
            this.phoneText.setText("");
        } else {
            this.bindTipsLayout.setVisibility(View.GONE);
            this.phoneInfoLayout.setVisibility(View.VISIBLE);
            this.bindPhoneIcon.setImageResource(R.drawable.iv_ic_store_bind_phone);
            this.phoneText.setText(phoneInfo.getPhone() + "");
        }

    }

    public void applyPriorAddress(AddressInfo addressInfo) {
        // Called by the base class for the row flagged as default; the confirm button sends this
        // row's daid.
        this.selectedAddress = addressInfo;
    }

    public void onPhoneChanged(UserPhoneInfo phoneInfo) {
        this.showPhoneInfo(phoneInfo);
    }
}
