/*
 * Shows a confirmation screen for exchanging a store product, and submits the exchange either
 * against a delivery address or against a bound phone number, depending on the product's virtual
 * type. The start helper packs the product id, price, the user's gold and the product info into
 * intent extras, which readIntentExtras unpacks. initView then picks which layout to show and, for
 * virtual items, asks the phone presenter to load phone info, which comes back through
 * showPhoneInfo. The confirm button uses either the address set by onDefaultAddressChanged or the
 * stored phone info, which the bind-phone dialog can replace through onEditPhone. A successful
 * exchange posts refresh events and closes the screen.
 */
package com.ql.prizeclaw.b.store.order.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.address.view.B_BaseAddressListActivity;
import com.ql.prizeclaw.b.store.B_EditPhoneListener;
import com.ql.prizeclaw.commen.base.BasePresenter;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.event.StoreOrderHandlerEvent;
import com.ql.prizeclaw.commen.event.UserBalanceChangeEvent;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.model.entiy.StoreProductInfo;
import com.ql.prizeclaw.mvp.model.entiy.UserPhoneInfo;
import com.ql.prizeclaw.mvp.presenter.ProductExchangePresenter;
import com.ql.prizeclaw.mvp.presenter.UserPhonePresenter;
import com.ql.prizeclaw.mvp.view.IPhoneInfoView;
import com.ql.prizeclaw.mvp.view.IProductExchangeView;

/**
 * @desc : 兑换核实界面
 */
public class B_OrderCheckDetailActivity extends B_BaseAddressListActivity implements IProductExchangeView, IPhoneInfoView, B_EditPhoneListener {

    private TextView priceText;
    private TextView myGoldText;
    private ImageView productImage;
    private TextView productNameText;

    private View bindTipsLayout;
    private View phoneInfoLayout;
    private ImageView bindPhoneIcon;
    private TextView phoneText;

    /**
     * These three come from intent extras in readIntentExtras; each is -1 when its extra is
     * absent.
     */
    private int productPid;
    private int productPrice;
    private int myGold;
    /**
     * The product being confirmed. initView and the confirm button branch on its virtual type: 1
     * selects the phone-number flow and any other value selects the address flow.
     */
    private StoreProductInfo productInfo;
    /**
     * The address to ship to. It stays null until onDefaultAddressChanged supplies one, and the
     * confirm button refuses physical exchanges while it is null.
     */
    private AddressInfo address;
    private B_StoreBindPhoneEditDialog bindPhoneDialog;

    private ProductExchangePresenter productExchangePresenter;
    private UserPhonePresenter userPhonePresenter;

    /**
     * Starts as an empty object so the bind-phone click has something to edit before phone info is
     * loaded; showPhoneInfo and state restore replace it.
     */
    private UserPhoneInfo userPhoneInfo = new UserPhoneInfo();

    /**
     * Called after an exchange succeeds. It posts the order event carrying the price and gold
     * values from the intent, then the balance and package-list refresh events, and closes the
     * screen.
     */
    @Override
    public void showExchangeResult() {
        EventProxy.post(new StoreOrderHandlerEvent("product_exchange_success",productPrice,myGold));
        EventProxy.post(new UserBalanceChangeEvent("update_user_balance_data"));
        EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
        finish();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.btn_ack).setOnClickListener(this);
        findViewById(R.id.layout_bind_phone).setOnClickListener(this);
    }

    @Override
    public void readArguments(@Nullable Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // Saved state exists only for a recreated activity; the keys match those written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            productInfo = savedInstanceState.getParcelable("mProductInfo");
            userPhoneInfo = savedInstanceState.getParcelable("mUserPhoneInfo");
        }
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        productPid = getIntent().getIntExtra("extra_product_pid", -1);
        productPrice = getIntent().getIntExtra("extra_product_price", -1);
        myGold = getIntent().getIntExtra("extra_mygold", -1);
        productInfo = getIntent().getParcelableExtra("extra_product_info");
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        priceText = (TextView) findViewById(R.id.tv_price);
        myGoldText = (TextView) findViewById(R.id.tv_my_gold);
        productImage = (ImageView) findViewById(R.id.iv_product_img);

        bindTipsLayout = findViewById(R.id.layout_bind_tips);
        phoneInfoLayout = findViewById(R.id.layout_phone_info);
        bindPhoneIcon = (ImageView) findViewById(R.id.iv_bind_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        View addrListInfoLayout = findViewById(R.id.layout_addr_list_info);
        View bindPhoneLayout = findViewById(R.id.layout_bind_phone);

        // Requires productInfo to be already read from the extras or saved state, and
        // userPhonePresenter to exist.
        if(productInfo.getVirtual_type() == 1){//是虚拟商品
            addrListInfoLayout.setVisibility(View.GONE);//隐藏地址列表
            bindPhoneLayout.setVisibility(View.VISIBLE);//显示绑定信息布局
            userPhonePresenter.loadPhoneInfo();//加载手机信息
        } else {
            addrListInfoLayout.setVisibility(View.VISIBLE);//显示地址列表
            bindPhoneLayout.setVisibility(View.GONE);//隐藏绑定信息布局
        }

        productNameText.setText(productInfo.getName());
        // The cost line shows the product's own cost score; productPrice is only forwarded in the
        // success event.
        priceText.setText(UIUtil.getFormatString(getActivity(), R.string.mb_store_exchange_dialog_cost, productInfo.getCost_score()));
        myGoldText.setText(UIUtil.getFormatString(getActivity(), R.string.mb_store_exchange_dialog_mygold, myGold));
        ImageUtil.loadRoundedImage(getActivity(), 4, productInfo.getCover(), productImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_product_order_check;
    }

    @Override
    public IBasePresenter createPresenter() {
        // initView calls userPhonePresenter, so both presenters are created here before
        // delegating; the base's own presenter is what gets returned.
        productExchangePresenter = new ProductExchangePresenter(this);
        userPhonePresenter = new UserPhonePresenter(this);
        return super.createPresenter();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.toolbar_back) {
            finish();
        }else if (viewId == R.id.btn_ack) {//兑换商品
            // Each missing piece of data ends in a toast instead of a request. Physical items need
            // the address list loaded and an address chosen, then exchange sends that address's
            // daid. Virtual items need phone info with a non-empty phone, then exchangeByCode
            // sends that phone.
            if(productInfo != null){
                if(productInfo.getVirtual_type() != 1) {//实物
                    if (addressList != null) {
                        if(address != null) {
                            productExchangePresenter.exchange(productPid, address.getDaid());
                        } else {
                            ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_set_addr_tips2));
                        }
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_exchange_dialog_loading_tips));
                    }
                } else {//虚拟商品
                    if(userPhoneInfo != null){
                        if(!TextUtils.isEmpty(userPhoneInfo.getPhone())) {
                            productExchangePresenter.exchangeByCode(productPid, userPhoneInfo.getPhone());
                        } else {
                            ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_band_phone_tips));
                        }
                    } else {
                        ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_exchange_dialog_loading_tips));
                    }
                }
            } else {
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.mb_store_exchange_dialog_loading_tips));
            }
        }  else if(viewId == R.id.layout_bind_phone){//绑定手机
            // Opens the edit dialog on the current phone info with this activity as listener, so a
            // confirmed number comes back through onEditPhone.
            if(userPhoneInfo != null) {
                bindPhoneDialog = B_StoreBindPhoneEditDialog.newInstance(userPhoneInfo);
                bindPhoneDialog.setListener(this);
                bindPhoneDialog.show2(getSupportFragmentManager());
            } else {
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.mb_request_data_loading));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys both presenters and dismisses any bind-phone dialog, clearing each field
        // afterwards; the null check on the dialog covers the case where it was never opened.
        BasePresenter exchangePresenter = this.productExchangePresenter;
        if(exchangePresenter != null) {
            exchangePresenter.destroy();
            productExchangePresenter = null;
        }
        BasePresenter phonePresenter = this.userPhonePresenter;
        if(phonePresenter != null) {
            phonePresenter.destroy();
            userPhonePresenter = null;
        }
        BasePresenterDialogFragment dialog = this.bindPhoneDialog;
        if(dialog != null){
            dialog.dismiss();
            bindPhoneDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the two parcelables that readArguments restores on recreation; the int values are
        // read from the intent again.
        outState.putParcelable("mProductInfo", productInfo);
        outState.putParcelable("mUserPhoneInfo", userPhoneInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDefaultAddressChanged(AddressInfo addressInfo) {
        address = addressInfo;
    }

    @Override
    public void onEditPhone(UserPhoneInfo userPhoneInfo) {
        showPhoneInfo(userPhoneInfo);
    }

    /**
     * Launches this screen; the extra keys must match those read in readIntentExtras.
     */
    public static void start(Activity activity, int pid, int price, int myGold, StoreProductInfo info){
        Intent intent = new Intent(activity, B_OrderCheckDetailActivity.class);
        intent.putExtra("extra_product_pid", pid);
        intent.putExtra("extra_product_price", price);
        intent.putExtra("extra_mygold", myGold);
        intent.putExtra("extra_product_info", info);
        activity.startActivity(intent);
    }

    @Override
    public void showPhoneInfo(UserPhoneInfo userPhoneInfo) {
        this.userPhoneInfo = userPhoneInfo;
        if(TextUtils.isEmpty(userPhoneInfo.getPhone())){//还没有绑定手机号
            //显示没有绑定的提醒
            bindTipsLayout.setVisibility(View.VISIBLE);
            phoneInfoLayout.setVisibility(View.GONE);
            bindPhoneIcon.setImageResource(R.drawable.mb_iv_ic_store_not_bind_phone);
            phoneText.setText("");
        } else {
            bindTipsLayout.setVisibility(View.GONE);
            phoneInfoLayout.setVisibility(View.VISIBLE);
            bindPhoneIcon.setImageResource(R.drawable.mb_iv_ic_store_bind_phone);
            phoneText.setText(String.valueOf(userPhoneInfo.getPhone()));
        }
    }
}
