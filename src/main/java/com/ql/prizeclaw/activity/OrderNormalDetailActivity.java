/*
 * Shows the delivery progress of one ordered prize and lets the user copy its order, delivery or
 * card details. The launching intent carries a poid and a product type. readIntentExtras stores
 * them, createPresenter builds a ProductDeliveryProgressPresenter with the type, and
 * onAttachContext asks it to load progress for the poid. The presenter answers through
 * showDeliveryInfo, which fills the views and only then stores the result in deliveryInfo, the
 * shared state every click handler checks before acting. A separate app-bar listener recolours the
 * toolbar as the header collapses, and it is removed in onDestroy.
 */
package com.ql.prizeclaw.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.app.AppContextIUtil;
import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.mvp.model.entiy.DeliveryProgressInfo;
import com.ql.prizeclaw.mvp.presenter.ProductDeliveryProgressPresenter;
import com.ql.prizeclaw.mvp.view.IDeliveryProgressView;

@Route(path = "/app/OrderNormalDetailActivity")
public class OrderNormalDetailActivity extends BasePresenterCommonActivity implements IDeliveryProgressView, AppBarLayout.OnOffsetChangedListener {


    /**
     * Order id read from the intent extra, or -1 when the extra is absent; passed unchanged to
     * loadDeliveryProgress.
     */
    private int productPoid;

    /**
     * Product type from the intent (-1 if absent), used only to construct the presenter.
     */
    private int productType;

    /**
     * Last result passed to showDeliveryInfo. It is null until the first load completes, and each
     * click handler shows a loading toast instead of copying while it is null.
     */
    private DeliveryProgressInfo deliveryInfo;

    /**
     * Created in createPresenter, used by onAttachContext to start the load, and destroyed and
     * nulled in onDestroy.
     */
    private ProductDeliveryProgressPresenter progressPresenter;

    /**
     * Recoloured by onOffsetChanged; every use is null-checked in case the layout has no such
     * view.
     */
    private View toolbarContainer;

    /**
     * Held so onDestroy can remove the offset listener added in initView.
     */
    private AppBarLayout appBarLayout;

    /**
     * All view references below are looked up once in initView and then filled in by
     * showDeliveryInfo.
     */
    private ImageView productImage;
    private TextView productNameText;
    private TextView orderNumText;
    private TextView timeText;
    private TextView statusText;
    private TextView descText;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private TextView des1Text;
    private TextView des2Text;
    private View addrContentLayout;
    private View bottomLayout;
    private Button ackButton;
    private View jdButtonLayout;
    private View phoneRechargeLayout;
    private TextView rechargePhoneStatusText;
    private TextView rechargePhoneText;


    @Override
    public void initListeners() {
        // Base listeners are installed first. The handlers below read deliveryInfo at click time
        // rather than capturing it, so they act on whatever the latest load stored.
        super.initListeners();

        findViewById(R.id.toolbar_back).setOnClickListener(v -> {
            finish();
        });
        // The main button's action depends on status and virtual type, matching the label
        // showDeliveryInfo gave it; see copyOrderNumber.
        findViewById(R.id.btn_ack).setOnClickListener(v -> {
            if(deliveryInfo != null){
                copyOrderNumber();
            }else{
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading));
            }
        });
        // The card-password and card-number buttons sit in jdButtonLayout, which showDeliveryInfo
        // reveals only for status 2 with virtual type 3.
        findViewById(R.id.btn_jd_pwd).setOnClickListener(v -> {
            if(deliveryInfo != null){
                DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getPassword());
                ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_card_password_success, deliveryInfo.getPassword()));
            }else{
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading));
            }

        });
        findViewById(R.id.btn_jd_num).setOnClickListener(v -> {
            if(deliveryInfo != null){
                DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getNumber());
                ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_card_num_success, deliveryInfo.getNumber()));
            }else{
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading));
            }

        });
    }

    /**
     * Copies whichever identifier the ack button was labelled with. Status 1 copies the order
     * number. Status 2 copies the delivery number for virtual type 0 and the order number for
     * types 1 to 4. Any other status or virtual type falls through without copying or showing a
     * toast; for example, status 3 does nothing.
     */
    private void copyOrderNumber(){
        switch (deliveryInfo.getStatus()) {
            case 1:
                DeviceUtils.copyToClipboard(AppContextIUtil.getContext(), deliveryInfo.getOrder_no());
                ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_order_success, deliveryInfo.getOrder_no()));
                break;
            case 2:
                switch (deliveryInfo.getVirtual_type()) {
                    case 0:
                        DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getDelivery_order_no());
                        ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_deliveryno_success, deliveryInfo.getDelivery_order_no()));
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getOrder_no());
                        ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_order_success, deliveryInfo.getOrder_no()));
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Starts the load as soon as a context is attached. It relies on createPresenter having
        // already assigned progressPresenter, and it passes -1 when the intent had no poid.
        progressPresenter.loadDeliveryProgress(productPoid);
    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        // Both extras use the keys written by start(); a missing key yields -1.
        super.readIntentExtras(savedInstanceState);
        productPoid = getIntent().getIntExtra("extra_product_poid", -1);
        productType = getIntent().getIntExtra("extra_product_type", -1);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);

        productImage = findViewById(R.id.iv_product_img);
        productNameText = findViewById(R.id.tv_product_name);
        orderNumText = findViewById(R.id.tv_order_num);
        timeText = findViewById(R.id.tv_time);
        statusText = findViewById(R.id.tv_order_status);
        descText = findViewById(R.id.tv_order_dec);
        addrContentLayout = findViewById(R.id.layout_addr_content);
        nameText = findViewById(R.id.tv_name);
        phoneText = findViewById(R.id.tv_phone);
        addressText = findViewById(R.id.tv_addr);
        ackButton = findViewById(R.id.btn_ack);
        jdButtonLayout = findViewById(R.id.layout_jd_btn);
        // Default button state: the single ack button is shown and the card buttons are hidden.
        // showDeliveryInfo restores this same state before applying status-specific changes.
        ackButton.setVisibility(View.VISIBLE);
        jdButtonLayout.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.rl_bottom);
        des1Text = findViewById(R.id.tv_des_1);
        des2Text = findViewById(R.id.tv_des_2);
        phoneRechargeLayout = findViewById(R.id.layout_phone_recharge);
        rechargePhoneStatusText = findViewById(R.id.tv_recharge_phone_status);
        rechargePhoneText = findViewById(R.id.tv_recharge_phone);
        toolbarContainer = findViewById(R.id.toolbar_container);
        appBarLayout = findViewById(R.id.app_barlayout);
        // If the layout has no app bar, no offset listener is registered and onOffsetChanged never
        // runs.
        if(appBarLayout != null){
            appBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // Uses productType as already read from the intent; if readIntentExtras had not run yet,
        // the field would still be 0.
        progressPresenter = new ProductDeliveryProgressPresenter(productType, this);
        return progressPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_delivery_progress;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base teardown, and the field is nulled so the null
        // check here skips a second destroy.
        if(progressPresenter != null){
            progressPresenter.destroy();
            progressPresenter = null;
        }
        if(appBarLayout != null){
            appBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    // Toolbar turns white once the app bar is fully collapsed
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and grows negative while it
        // collapses. With a 300 px scroll range, offsets 0 to -299 take this branch and -300 takes
        // the collapsed one. isSelected serves as a flag: true means the expanded colour is
        // applied, so the repaint happens only on the transition back from collapsed, not on every
        // scroll step.
        if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }

                appBarLayout.setSelected(true);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // Clearing the flag lets the first branch repaint when the bar expands again.
                appBarLayout.setSelected(false);
                if (toolbarContainer != null) {
                    toolbarContainer.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                }

            }
        }
    }

    @Override
    public void showDeliveryInfo(DeliveryProgressInfo info) {
        productNameText.setText(String.valueOf(info.getName()));
        nameText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_name, info.getNickname()));
        phoneText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_phone, info.getPhone()));
        addressText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_addr, info.getDetail_address()));
        orderNumText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_order_number, String.valueOf(info.getOrder_no())));
        timeText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_order_time, String.valueOf(DateTimeUtils.formatTime(String.valueOf(info.getCreate_time()), "yyyy-MM-dd HH:mm:ss"))));
        ImageUtil.loadWithPlaceholder(this, info.getCover(),
                R.color.transparent, productImage);

        // Text is cleared and the default button state restored first, so a reload does not keep
        // card details or a hidden ack button from an earlier result.
        descText.setText("");
        des1Text.setText("");
        des2Text.setText("");

        ackButton.setVisibility(View.VISIBLE);
        jdButtonLayout.setVisibility(View.GONE);

        // Status selects the status text, its colour and the ack label. Any status other than 1 or
        // 2 leaves the status text and ack label as they were before this call.
        switch (info.getStatus()) {
            case 1:
                statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_waite));
                statusText.setTextColor(UIUtil.getColor(getActivity(), R.color.bagBlue));
                ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));
                // Virtual type 1 swaps the address block for the phone-recharge block and
                // overrides the status text set just above.
                if(info.getVirtual_type() == 1){
                    addrContentLayout.setVisibility(View.GONE);
                    phoneRechargeLayout.setVisibility(View.VISIBLE);
                    rechargePhoneStatusText.setText(UIUtil.getString(getActivity(), R.string.app_product_recharge_phone_waiting));
                    rechargePhoneText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_recharge_phone, info.getPhone()));
                    statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_waite_phone_recharge));
                }
                break;
            case 2:
                statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_complete));
                statusText.setTextColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                // Within status 2, the virtual type picks what the lower area shows. Type 0 shows
                // the delivery company and number, 1 the recharge phone, and 3 the card number and
                // password with the two copy buttons. Types 2 and 4 change only the ack label, and
                // type 4 also hides the address block.
                switch (info.getVirtual_type()) {
                    case 0:
                        ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_delivery_number));
                        bottomLayout.setVisibility(View.VISIBLE);
                        // Null or empty delivery values are shown as an empty string.
                        des1Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_delivery_company, TextUtils.isEmpty(info.getDelivery_type()) ? "" : info.getDelivery_type()));
                        des2Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_delivery_number, !TextUtils.isEmpty(info.getDelivery_order_no()) ? info.getDelivery_order_no() : ""));
                        break;
                    case 1:
                        ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));
                        rechargePhoneStatusText.setText(UIUtil.getString(getActivity(), R.string.app_product_recharge_phone_successful));
                        addrContentLayout.setVisibility(View.GONE);
                        phoneRechargeLayout.setVisibility(View.VISIBLE);
                        rechargePhoneText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_recharge_phone, info.getPhone()));
                        break;
                    case 2:
                        ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));
                        break;
                    case 3:
                        ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));

                        // Type 3 replaces the single ack button with the card-number and
                        // card-password buttons handled in initListeners.
                        ackButton.setVisibility(View.GONE);
                        jdButtonLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        des1Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_card_number, info.getNumber()));
                        des2Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_card_password, info.getPassword()));
                        break;
                    case 4:
                        ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));
                        addrContentLayout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Stored only after the views are filled, so the click handlers act on the same data the
        // screen shows.
        deliveryInfo = info;
    }

    /**
     * Launch helper that writes the two extras readIntentExtras reads back under the same keys.
     */
    public static void start(Activity context, int poid, int productType) {
        Intent starter = new Intent(context, OrderNormalDetailActivity.class);
        starter.putExtra("extra_product_poid", poid);
        starter.putExtra("extra_product_type", productType);
        context.startActivity(starter);
    }
}
