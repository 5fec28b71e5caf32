/*
 * Shows the progress of one won doll order and drives its next step: choosing a delivery address,
 * then copying the order or delivery number. readIntentExtras stores the poid and type, and
 * createPresenter builds a progress presenter and an address-commit presenter before returning the
 * base class's presenter. onAttachContext then loads progress for the poid. showDeliveryInfo
 * stores the result in deliveryInfo and lays out the screen by catch_order_status, which also
 * decides what the ack button does. After a successful address commit, showCommitSuccess clears
 * deliveryInfo, reloads, and posts a list-refresh event.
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
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.ListRefreshEvent;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.DeviceUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.engine.glide.ImageUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.model.entiy.DeliveryProgressInfo;
import com.ql.prizeclaw.mvp.presenter.ProductDeliveryProgressPresenter;
import com.ql.prizeclaw.mvp.presenter.ProductDollAddrCommitPresenter;
import com.ql.prizeclaw.mvp.view.ICommitWWAddrView;
import com.ql.prizeclaw.mvp.view.IDeliveryProgressView;

@Route(path = "/app/OrderWWTypeDetailActivity")
public class OrderWWTypeDetailActivity extends BaseAddressListActivity implements IDeliveryProgressView, ICommitWWAddrView, AppBarLayout.OnOffsetChangedListener {

    /**
     * Order id from the intent, or -1 if absent; reused by showCommitSuccess to reload after a
     * commit.
     */
    private int productPoid;

    /**
     * Product type from the intent, passed only to the progress presenter.
     */
    private int productType;

    /**
     * Latest progress result. It is null before the first load and again right after a commit, and
     * the ack button shows a loading toast while it is null.
     */
    private DeliveryProgressInfo deliveryInfo;

    /**
     * Address received through applyPriorAddress; status 1 can commit only when this is set and
     * its daid is not -1.
     */
    private AddressInfo addressInfo;

    private ProductDeliveryProgressPresenter progressPresenter;

    /**
     * Sends the chosen address; success comes back through showCommitSuccess.
     */
    private ProductDollAddrCommitPresenter addrCommitPresenter;

    /**
     * Recoloured by onOffsetChanged and null-checked in case the layout lacks it.
     */
    private View toolbarContainer2;

    /**
     * Kept so onDestroy can remove the listener added in initView.
     */
    private AppBarLayout appBarLayout2;

    private ImageView productImage;
    private TextView productNameText;
    private TextView orderNumText;
    private TextView timeText;
    private TextView statusText;
    private TextView descText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView receiverAddrText;
    private TextView des1Text;
    private TextView des2Text;
    private Button ackButton;
    private View addrContentLayout;
    private View bottomLayout;
    /**
     * Shown instead of the fixed receiver block while catch_order_status is 1.
     */
    private View addrListInfoLayout;
    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.toolbar_back).setOnClickListener(v -> {
            finish();
        });
        // handleAckClick chooses the action from catch_order_status, matching the label
        // showDeliveryInfo set for that status.
        findViewById(R.id.btn_ack).setOnClickListener(v -> {
            if(deliveryInfo != null){
                handleAckClick();
            }else{
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_store_exchange_dialog_loading_tips));
            }
        });
    }

    /**
     * Status 1 commits the selected address for this order's poid and coid, but only after the
     * inherited addressList has loaded and a selection with a daid other than -1 exists; otherwise
     * a toast explains what is missing. Status 2 copies the order number, status 3 copies the
     * delivery number, and any other status does nothing.
     */
    private void handleAckClick(){
        switch (deliveryInfo.getCatch_order_status()) {
            case 1:
                if(null != addressList){
                    if(null != addressInfo && addressInfo.getDaid() != -1){
                        addrCommitPresenter.commitAddress(deliveryInfo.getPoid(), deliveryInfo.getCoid(), addressInfo.getDaid());
                    }else{
                        ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_tips_commit_addr));
                    }

                }else{
                    ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(), R.string.app_store_exchange_dialog_loading_tips));
                }
                break;
            case 2:
                DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getOrder_no());
                ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_order_success, deliveryInfo.getOrder_no()));
                break;
            case 3:
                DeviceUtils.copyToClipboard(getActivity(), deliveryInfo.getDelivery_order_no());
                ToastUtils.showShort(getActivity(), UIUtil.getFormatString(getActivity(), R.string.app_tips_copy_deliveryno_success, deliveryInfo.getDelivery_order_no()));
                break;
        }
    }

    @Override
    public void onAttachContext(Context context) {
        super.onAttachContext(context);
        // Relies on createPresenter having already created progressPresenter; the result arrives
        // in showDeliveryInfo.
        progressPresenter.loadDeliveryProgress(productPoid);

    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        // Keys match those written by start(); missing extras become -1.
        productPoid = getIntent().getIntExtra("extra_product_poid", -1);
        productType = getIntent().getIntExtra("extra_product_type", -1);
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        ackButton = findViewById(R.id.btn_ack);
        productImage = findViewById(R.id.iv_product_img);
        productNameText = findViewById(R.id.tv_product_name);
        receiverNameText = findViewById(R.id.tv_name);
        receiverPhoneText = findViewById(R.id.tv_phone);
        receiverAddrText = findViewById(R.id.tv_addr);
        orderNumText = findViewById(R.id.tv_order_num);
        timeText = findViewById(R.id.tv_time);
        statusText = findViewById(R.id.tv_order_status);
        descText = findViewById(R.id.tv_order_dec);
        addrListInfoLayout = findViewById(R.id.layout_addr_list_info);
        addrContentLayout = findViewById(R.id.layout_addr_content);
        // The initial layout shows the receiver block; showDeliveryInfo switches to the address
        // list when status is 1.
        addrContentLayout.setVisibility(View.VISIBLE);
        addrListInfoLayout.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.rl_bottom);
        des1Text = findViewById(R.id.tv_des_1);
        des2Text = findViewById(R.id.tv_des_2);
        toolbarContainer2 = findViewById(R.id.toolbar_container);
        appBarLayout2 = findViewById(R.id.app_barlayout);
        if(appBarLayout2 != null){
            appBarLayout2.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public IBasePresenter createPresenter() {
        // productType must already have been read here, or the field is still 0. Neither presenter
        // created here is the returned one, and both are destroyed explicitly in onDestroy.
        addrCommitPresenter = new ProductDollAddrCommitPresenter(this);
        progressPresenter = new ProductDeliveryProgressPresenter(productType,this);
        return super.createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(progressPresenter != null){
            progressPresenter.destroy();
            progressPresenter = null;
        }
        if(addrCommitPresenter != null){
            addrCommitPresenter.destroy();
            addrCommitPresenter = null;
        }

        if(appBarLayout2 != null){
            appBarLayout2.removeOnOffsetChangedListener(this);
        }
    }

    // Toolbar turns white once the app bar is fully collapsed
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offsets from 0 down to just above -totalScrollRange count as expanded. They repaint to
        // bg_color only while the selected flag is false, then set it. Reaching -totalScrollRange
        // (e.g. -300 with a 300 px range) clears the flag, so the next expansion repaints once.
        if (verticalOffset == 0 || Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            if (!appBarLayout.isSelected()) {
                if (toolbarContainer2 != null) {
                    toolbarContainer2.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.bg_color));
                }

                appBarLayout.setSelected(true);
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                appBarLayout.setSelected(false);
                if (toolbarContainer2 != null) {
                    toolbarContainer2.setBackgroundColor(UIUtil.getColor(getActivity(), R.color.white));
                }
            }
        }
    }

    @Override
    public void showDeliveryInfo(DeliveryProgressInfo d) {
        // Assigned first; the ack handler reads it to pick its action.
        deliveryInfo = d;
        productNameText.setText(d.getName());
        // A null order number is shown as an empty string; the time comes from record_create_time.
        orderNumText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_order_number, String.valueOf(d.getOrder_no()==null?"":d.getOrder_no())));
        timeText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_order_time, String.valueOf(DateTimeUtils.formatTime(String.valueOf(d.getRecord_create_time()), "yyyy-MM-dd HH:mm:ss"))));
        ImageUtil.loadWithPlaceholder(this, d.getCover(),
                R.color.transparent, productImage);

        // Text is cleared on each load so details from a previous status do not linger.
        des1Text.setText("");
        des2Text.setText("");
        descText.setText("");

        // Status 1 shows the address list and the check-receive-info label. Statuses 2 and 3 show
        // the receiver's name, phone and address from the result, and 3 also shows the delivery
        // company and number. Any other status changes only the header fields.
        switch (d.getCatch_order_status()) {
            case 1:
                addrContentLayout.setVisibility(View.GONE);
                addrListInfoLayout.setVisibility(View.VISIBLE);
                statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_register));
                statusText.setTextColor(UIUtil.getColor(getActivity(), R.color.dominantColor));
                ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_check_recieve_info));
                break;
            case 2:
                addrContentLayout.setVisibility(View.VISIBLE);
                addrListInfoLayout.setVisibility(View.GONE);
                receiverNameText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_name, d.getUser_name()));
                receiverPhoneText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_phone, d.getPhone()));
                receiverAddrText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_addr, d.getAddress()));
                statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_waite));
                statusText.setTextColor(UIUtil.getColor(getActivity(), R.color.bagBlue));
                ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_order_number));
                break;
            case 3:
                addrContentLayout.setVisibility(View.VISIBLE);
                addrListInfoLayout.setVisibility(View.GONE);
                receiverNameText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_name, d.getUser_name()));
                receiverPhoneText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_phone, d.getPhone()));
                receiverAddrText.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_receive_addr, d.getAddress()));
                statusText.setText(UIUtil.getString(getActivity(), R.string.app_product_status_complete));
                statusText.setTextColor(UIUtil.getColor(getActivity(), R.color.secondaryFontColor07));
                ackButton.setText(UIUtil.getString(getActivity(), R.string.app_product_copy_delivery_number));
                bottomLayout.setVisibility(View.VISIBLE);
                // Null or empty delivery fields are shown as empty strings.
                des1Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_delivery_company, TextUtils.isEmpty(d.getDelivery_type()) ? "" : d.getDelivery_type()));
                des2Text.setText(UIUtil.getFormatString(getActivity(), R.string.app_product_delivery_number, !TextUtils.isEmpty(d.getDelivery_order_no()) ? d.getDelivery_order_no() : ""));
                break;
            default:
                break;
        }

    }

    @Override
    public void applyPriorAddress(AddressInfo address) {
        // Only stores the address; nothing is sent until the ack button is pressed in status 1.
        addressInfo = address;
    }

    @Override
    public void showCommitSuccess() {
        // Clearing deliveryInfo makes the ack button show a loading toast until the reload
        // arrives, so a repeat press cannot commit again against the old status.
        deliveryInfo = null;
        if(progressPresenter != null){
            progressPresenter.loadDeliveryProgress(productPoid);
        }
        // Posts a ListRefreshEvent with this key so any screen listening for it can refresh.
        EventProxy.post(new ListRefreshEvent("notify_refresh_pakage_list"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_activity_ww_delivery_progress;
    }

    /**
     * Launch helper that writes the extras under the keys readIntentExtras reads.
     */
    public static void start(Activity context, int poid, int productType) {
        Intent starter = new Intent(context, OrderWWTypeDetailActivity.class);
        starter.putExtra("extra_product_poid", poid);
        starter.putExtra("extra_product_type", productType);
        context.startActivity(starter);
    }



}
