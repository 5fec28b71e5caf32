/*
 * Bottom dialog for adding or editing a delivery address; it holds one AddressInfo that the form
 * fields and the region picker fill in. On creation it starts loading the region tree, and
 * showRegions flattens that tree into parallel city and district lists for
 * B_AddressRegionSelectDialog. isLoaded blocks opening the picker until then. Saving validates the
 * form, marks the address as preferred and calls update or submit on the edit presenter. The
 * presenter callbacks post an AddressActionEvent carrying the position and address, then close the
 * dialog. Delete exists only in edit mode.
 */
package com.ql.prizeclaw.b.address.view;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.event.AddressActionEvent;
import com.ql.prizeclaw.commen.utils.SoftInputUtils;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;
import com.ql.prizeclaw.manager.EventProxy;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.presenter.AddressDeletePresenter;
import com.ql.prizeclaw.mvp.presenter.AddressEditPresenter;
import com.ql.prizeclaw.mvp.presenter.AddressRegionPresenter;
import com.ql.prizeclaw.mvp.view.IAddressDeleteView;
import com.ql.prizeclaw.mvp.view.IAddressEditView;
import com.ql.prizeclaw.mvp.view.IAddressRegionInfoView;

import java.util.ArrayList;
import java.util.List;

public class B_AddressEditDialog extends BasePresenterDialogFragment implements IAddressEditView,
        IAddressRegionInfoView, IAddressDeleteView, View.OnClickListener {

    private TextView regionText;

    private EditText addressEdit;
    private EditText nameEdit;
    private EditText phoneEdit;

    private AddressEditPresenter editPresenter;
    private AddressRegionPresenter regionPresenter;
    private AddressDeletePresenter deletePresenter;

    /**
     * Arguments are read back in onBindArguments; the address is used only when editType is
     * TYPE_EDIT.
     */
    public static B_AddressEditDialog newInstance(int editType, int position, AddressInfo addressInfo) {
        B_AddressEditDialog fragment = new B_AddressEditDialog();
        Bundle args = new Bundle();
        args.putParcelable("extra_address_info", addressInfo);
        args.putInt("extra_address_edit", editType);
        args.putInt("extra_address_edit_positon", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, plus a from-new-user flag stored under its own key.
     */
    public static B_AddressEditDialog newInstanceFrom(boolean fromNewUser, int editType, int position, AddressInfo addressInfo) {
        B_AddressEditDialog fragment = new B_AddressEditDialog();
        Bundle args = new Bundle();
        args.putParcelable("extra_address_info", addressInfo);
        args.putInt("extra_address_edit", editType);
        args.putInt("extra_address_edit_positon", position);
        args.putBoolean("extra_address_edit_from", fromNewUser);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Values for editType; any other value behaves as add, since only TYPE_EDIT is ever tested.
     */
    public final static int TYPE_ADD = 0;
    public final static int TYPE_EDIT = 1;

    private int editType;
    private int editPosition;

    /**
     * Blank address used in add mode; in edit mode onBindArguments replaces it with the passed
     * one.
     */
    private AddressInfo addressInfo = new AddressInfo(Parcel.obtain());

    /**
     * regionList, cityList and districtList are parallel: cityList.get(p) holds the city names of
     * province p, and districtList.get(p).get(c) holds the district names of city c in that
     * province.
     */
    private List<AddrRegionBean.RegionInfo> regionList = new ArrayList<>();

    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();

    /**
     * Set once showRegions has built the lists; until then, tapping the region field only shows a
     * loading toast.
     */
    private boolean isLoaded = false;

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if (getArguments() != null) {
            editType = getArguments().getInt("extra_address_edit");
            editPosition = getArguments().getInt("extra_address_edit_positon");
            if (editType == TYPE_EDIT) {
                // Only edit mode takes the passed address, so add mode always starts from the
                // blank one.
                addressInfo = getArguments().getParcelable("extra_address_info");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_dialog_address_edit;
    }

    @Override
    public void initView(View rootView) {

        nameEdit = rootView.findViewById(R.id.et_name);
        phoneEdit = rootView.findViewById(R.id.et_phone);
        regionText = rootView.findViewById(R.id.tv_address_region);
        addressEdit = rootView.findViewById(R.id.et_address_detail);

        // Edit mode fills the form from the address and creates the delete presenter, which the
        // delete button needs.
        if (editType == TYPE_EDIT) {
            nameEdit.setText(addressInfo.getName());
            phoneEdit.setText(String.valueOf(addressInfo.getPhone()));
            regionText.setText(String.format("%s %s %s", addressInfo.getProvince(), addressInfo.getCity(), addressInfo.getDistrict()));
            addressEdit.setText(addressInfo.getAddress());

            deletePresenter = new AddressDeletePresenter(this);
        }
        playSlideAnimation(rootView);
    }


    @Override
    public IBasePresenter createPresenter() {
        editPresenter = new AddressEditPresenter(this);
        regionPresenter = new AddressRegionPresenter(this);
        // Starts loading regions right away; the result arrives in showRegions.
        regionPresenter.loadRegions();
        return editPresenter;
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.tv_save_use).setOnClickListener(this);
        findView(R.id.btn_delete).setOnClickListener(this);
        findView(R.id.iv_close).setOnClickListener(this);
        findView(R.id.tv_address_region).setOnClickListener(this);
        findView(R.id.layout_dialog_root).setOnClickListener(this);

        // Tapping outside the fields hides the keyboard for all three inputs.
        if (getRootView() != null) {
            getRootView().setOnClickListener((v) -> {
                SoftInputUtils.hideSoftInput(getActivity(), addressEdit);
                SoftInputUtils.hideSoftInput(getActivity(), phoneEdit);
                SoftInputUtils.hideSoftInput(getActivity(), nameEdit);
            });
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.tv_address_region) {
            if (isLoaded) {
                showRegionPicker();
            } else {
                ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.mb_request_data_loading2));
            }

        } else if (i == R.id.tv_save_use) {
            // checkInput also copies the text fields into addressInfo, so the presenter receives
            // the typed values.
            if (checkInput(true)) {
                // Every saved address is marked as preferred, with is_prior set to 1.
                addressInfo.setIs_prior(1);
                if (editType == TYPE_EDIT) {
                    editPresenter.updateAddress(addressInfo);
                } else {
                    editPresenter.submitAddress(addressInfo);
                }
            }

        } else if (i == R.id.btn_delete) {
            // Only edit mode has a saved address and a delete presenter.
            if (editType == TYPE_EDIT) {
                if (addressInfo != null) {
                    deletePresenter.deleteAddress(addressInfo.getDaid());
                }
            }

        }
    }

    /**
     * Checks name, phone, region and detail in that order and stops at the first failure, showing
     * its hint when isTips is true. Spaces are removed from the phone before the 11-character
     * check, so "138 0000 0000" passes. The region check tests only the city, which here is set by
     * the picker or comes with the edited address.
     */
    private boolean checkInput(boolean isTips) {
        addressInfo.setAddress(addressEdit.getText().toString().trim());
        addressInfo.setName(nameEdit.getText().toString().trim());
        addressInfo.setPhone(phoneEdit.getText().toString().trim().replace(" ", ""));

        if (TextUtils.isEmpty(addressInfo.getName())) {
            if (isTips)
                ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_name_tips));
            return false;
        }
        if (TextUtils.isEmpty(addressInfo.getPhone())) {
            if (isTips)
                ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_phone_tips));
            return false;
        }
        if (addressInfo.getPhone().trim().length() != 11) {
            if (isTips)
                ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_phone_tips));
            return false;
        }
        if (TextUtils.isEmpty(addressInfo.getCity())) {
            if (isTips)
                ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_region_tips));
            return false;
        }
        if (TextUtils.isEmpty(addressInfo.getAddress())) {
            if (isTips)
                ToastUtils.showTips(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_addr_tips));
            return false;
        }
        return true;
    }

    private void showRegionPicker() {
        B_AddressRegionSelectDialog dialog = B_AddressRegionSelectDialog.newInstance();
        dialog.setRegionData(regionList, cityList, districtList);
        dialog.setSelectListener((options1, options2, options3) -> {
            // The three indices address the parallel lists built in showRegions, so they follow
            // the same province and city.
            addressInfo.setProvince(regionList.get(options1).getPickerViewText());
            addressInfo.setCity(cityList.get(options1).get(options2));
            addressInfo.setDistrict(districtList.get(options1).get(options2).get(options3));

            StringBuilder tx = new StringBuilder();
            tx.append(addressInfo.getProvince());
            tx.append(" " + addressInfo.getCity());
            // A city without districts has a single empty district, which is left out of the
            // label.
            if (!TextUtils.isEmpty(addressInfo.getDistrict())) {
                tx.append(" " + addressInfo.getDistrict());
            }

            regionText.setText(tx.toString());
        });
        dialog.show2(getFragmentManager());
    }

    @Override
    public void showEditSuccess() {
        // Posts the add action with the list position and the address so listeners can update,
        // then closes; dismissAllowingStateLoss lets it close even after the host has saved its
        // state.
        EventProxy.post(new AddressActionEvent("address_add", editPosition, addressInfo));
        dismissAllowingStateLoss();
    }

    @Override
    public void showAddressSaved(int daid) {
        // Same as showEditSuccess, but posts the modify action.
        EventProxy.post(new AddressActionEvent("address_modify", editPosition, addressInfo));
        dismissAllowingStateLoss();
    }

    @Override
    public void showRegions(AddrRegionBean bean) {
        // Replaces regionList, but appends to cityList and districtList, which start out empty.
        regionList = bean.getRegion();
        for (int i = 0; i < regionList.size(); i++) {
            ArrayList<String> cityList1 = new ArrayList<>();
            ArrayList<ArrayList<String>> districtList1 = new ArrayList<>();
            for (int c = 0; c < regionList.get(i).getCity().size(); c++) {
                cityList1.add(regionList.get(i).getCity().get(c).getCity_name());

                ArrayList<String> districtList2 = new ArrayList<>();
                // Null or empty district lists become one empty entry, so the picker's third
                // column always has an item for this city.
                if (regionList.get(i).getCity().get(c).getDistrict() == null
                        || regionList.get(i).getCity().get(c).getDistrict().size() == 0) {
                    districtList2.add("");
                } else {
                    for (int dis = 0; dis < regionList.get(i).getCity().get(c).getDistrict().size(); dis++) {
                        String districtName = regionList.get(i).getCity().get(c).getDistrict().get(dis).getDistrict_name();
                        districtList2.add(districtName);
                    }
                }
                districtList1.add(districtList2);
            }
            cityList.add(cityList1);
            districtList.add(districtList1);
        }
        isLoaded = true;
    }

    /**
     * The delete action is posted without a position or address.
     */
    @Override
    public final void showDeleteResult() {
        ToastUtils.show(getActivity(), UIUtil.getString(getActivity(), R.string.mb_addr_edit_delete_success));
        EventProxy.post(new AddressActionEvent("address_delete"));
        dismissAllowingStateLoss();
    }

    /**
     * Destroys and clears each presenter that was created; the delete presenter exists only in
     * edit mode, hence the null checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editPresenter != null) {
            editPresenter.destroy();
            editPresenter = null;
        }
        if (regionPresenter != null) {
            regionPresenter.destroy();
            regionPresenter = null;
        }
        if (deletePresenter != null) {
            deletePresenter.destroy();
            deletePresenter = null;
        }
    }
}
