/*
 * Slide-in form for adding or modifying an address. Its arguments give the mode (ADD_TYPE or
 * MODIFY_TYPE), the item's list position and, in modify mode, the existing AddressInfo. Three
 * presenters split the work: the edit presenter saves, the region presenter loads the region tree
 * as soon as presenters are created, and the delete presenter removes the address. showRegions
 * flattens that tree into parallel name lists for AddressRegionSelectDialog, whose selection fills
 * province, city and district. Saving runs validate and then update or submit; each success
 * callback posts an AddressActionEvent and closes the dialog.
 */
package com.ql.prizeclaw.dialog;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ql.prizeclaw.R;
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

/**
 * description： 地址编辑dialog
 */
public class AddressEditDialog extends BasePresenterDialogFragment implements IAddressEditView, IAddressRegionInfoView, IAddressDeleteView {

    public static final int ADD_TYPE = 0x00;
    public static final int MODIFY_TYPE = 0x01;

    /**
     * Read from the arguments; a missing value reads as 0, which is ADD_TYPE.
     */
    private int editType;
    private int position;

    /**
     * Empty record used in add mode; modify mode replaces it with the parcelable from the
     * arguments.
     */
    private AddressInfo addressInfo = new AddressInfo(Parcel.obtain());

    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView regionView;
    private EditText addressEdit;

    private AddressRegionPresenter regionPresenter;
    private AddressEditPresenter editPresenter;
    private AddressDeletePresenter deletePresenter;

    @Override
    public int getLayoutId() {
        return R.layout.act_dialog_address_edit;
    }

    @Override
    public IBasePresenter createPresenter() {
        // The edit presenter is returned as the primary one; the other two are kept in fields and
        // destroyed in onDestroy. Region loading starts here, so regionLoaded may still be false
        // when the user first taps the region field.
        editPresenter = new AddressEditPresenter(this);
        regionPresenter = new AddressRegionPresenter(this);
        deletePresenter = new AddressDeletePresenter(this);
        regionPresenter.loadRegions();
        return editPresenter;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initView(View view) {
        nameEdit = view.findViewById(R.id.et_name);
        phoneEdit = view.findViewById(R.id.et_phone);
        regionView = view.findViewById(R.id.tv_address_region);
        addressEdit = view.findViewById(R.id.et_address_detail);
        if(editType == MODIFY_TYPE){
            nameEdit.setText(addressInfo.getName());
            phoneEdit.setText(String.valueOf(addressInfo.getPhone()));
            // Region text puts single spaces between province, city and district, matching the
            // picker's format when a district is present.
            regionView.setText(String.format("%s %s %s",addressInfo.getProvince(),addressInfo.getCity(),addressInfo.getDistrict()));
            addressEdit.setText(addressInfo.getAddress());
        }
        playSlideAnimation(view);
    }

    @Override
    public void onBindArguments(Bundle bundle) {
        super.onBindArguments(bundle);
        if(null != getArguments()) {
            editType = getArguments().getInt("extra_address_edit");
            position = getArguments().getInt("extra_address_edit_positon");
            // Add mode ignores the passed AddressInfo, even though both newInstance overloads
            // store it.
            if(editType == MODIFY_TYPE){
                addressInfo = getArguments().getParcelable("extra_address_info");
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.iv_close).setOnClickListener(v -> dismiss());
        findView(R.id.tv_save_use).setOnClickListener(v -> {
            if(validate(true)){
                // validate has already copied the trimmed field text into addressInfo; is_prior is
                // set to 1 on every save, in both modes.
                addressInfo.setIs_prior(1);
                if(editType == AddressEditDialog.MODIFY_TYPE){
                    editPresenter.updateAddress(addressInfo);
                }else{
                    editPresenter.submitAddress(addressInfo);
                }
            }
        });

        findView(R.id.btn_delete).setOnClickListener(v -> {
            // Delete is only sent in modify mode; in add mode the button does nothing.
            if(editType == AddressEditDialog.MODIFY_TYPE && null != addressInfo){
                deletePresenter.deleteAddress(addressInfo.getDaid());
            }
        });
        findView(R.id.tv_address_region).setOnClickListener(v -> {
            // The picker needs the lists built in showRegions, so until then a tap only shows a
            // loading toast.
            if(regionLoaded){
                AddressEditDialog.this.showRegionPicker();
            }else{
                ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(), R.string.app_request_data_loading2));
            }
        });

        // Tapping outside the fields hides the soft keyboard for each of the three inputs.
        if(null != getRootView())
            getRootView().setOnClickListener(v -> {
                SoftInputUtils.hideSoftInput(getActivity(), addressEdit);
                SoftInputUtils.hideSoftInput(getActivity(), phoneEdit);
                SoftInputUtils.hideSoftInput(getActivity(), nameEdit);
            });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != editPresenter) {
            editPresenter.destroy();
            editPresenter = null;
        }
        if(null != regionPresenter) {
            regionPresenter.destroy();
            regionPresenter = null;
        }
        if(null != deletePresenter){
            deletePresenter.destroy();
            deletePresenter = null;
        }
    }


    /**
     * Fields are copied into addressInfo before any check, so the object holds the entered text
     * even when false is returned. Checks run in the order name, phone, phone length, city, detail
     * address. The first failure stops the checks and shows its toast when isToast is true.
     */
    private boolean validate(boolean isToast){
        addressInfo.setAddress(addressEdit.getText().toString().trim());
        addressInfo.setName(nameEdit.getText().toString().trim());
        // Spaces are removed before the length check, so "123 4567 8901" becomes 11 characters and
        // passes.
        addressInfo.setPhone(phoneEdit.getText().toString().trim().replace(" ",""));

        if(TextUtils.isEmpty(addressInfo.getName())){
            if (isToast){
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_name_tips));
            }
            return false;
        }else if(TextUtils.isEmpty(addressInfo.getPhone())){
            if (isToast) {
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_phone_tips));
            }
            return false;
        }else if (addressInfo.getPhone().trim().length() != 11) {
            if (isToast){
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_phone_tips));
            }
            return false;
        }else if(TextUtils.isEmpty(addressInfo.getCity())){
            if (isToast) {
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_region_tips));
            }
            return false;
        }else if(TextUtils.isEmpty(addressInfo.getAddress())){
            if (isToast) {
                ToastUtils.showShortForced(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_addr_tips));
            }
            return false;
        }
        return true;
    }

    @Override
    public void showAddressSaved(int daid) {
        EventProxy.post(new AddressActionEvent("address_modify",position,addressInfo));
        dismissAllowingStateLoss();
    }

    @Override
    public void showEditSuccess() {
        EventProxy.post(new AddressActionEvent("address_add",position,addressInfo));
        dismissAllowingStateLoss();
    }

    @Override
    public final void showDeleteResult() {
        ToastUtils.showShort(getActivity(), UIUtil.getString(getActivity(),R.string.app_addr_edit_delete_success));
        EventProxy.post(new AddressActionEvent("address_delete"));
        dismissAllowingStateLoss();
    }

    /**
     * Parallel lists: cities.get(i) holds the city names of regions.get(i), and
     * districts.get(i).get(j) holds the district names of that region's city j.
     */
    private List<AddrRegionBean.RegionInfo> regions = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();

    /**
     * Becomes true once showRegions has built the lists; it gates the region picker.
     */
    private boolean regionLoaded = false;
    @Override
    public void showRegions(AddrRegionBean bean) {
        regions = bean.getRegion();
        ArrayList<String> nameList;
        ArrayList<ArrayList<String>> nameDistrictList;
        ArrayList<String> nameDistrictPerList;
        // For each province, builds one list of city names and, for each city, one list of
        // district names.
        for (int i = 0; i < regions.size(); i++) {
            nameList = new ArrayList<>();
            nameDistrictList = new ArrayList<>();
            for (int j = 0; j < regions.get(i).getCity().size(); j++) {
                nameList.add(regions.get(i).getCity().get(j).getCity_name());
                nameDistrictPerList = new ArrayList<>();
                // A city with a null or empty district list gets one empty placeholder entry, so
                // the third wheel always has an item at index 0; showRegionPicker then leaves that
                // district out of the displayed text.
                if(null == regions.get(i).getCity().get(j).getDistrict() || regions.get(i).getCity().get(j).getDistrict().size() == 0){
                    nameDistrictPerList.add("");
                }else{
                    for (int k = 0; k < regions.get(i).getCity().get(j).getDistrict().size(); k++) {
                        nameDistrictPerList.add(regions.get(i).getCity().get(j)
                                .getDistrict().get(k).getDistrict_name());
                    }
                }
                nameDistrictList.add(nameDistrictPerList);
            }
            cities.add(nameList);
            districts.add(nameDistrictList);
        }
        regionLoaded = true;
    }

    private void showRegionPicker(){
            AddressRegionSelectDialog selectDialog = AddressRegionSelectDialog.newInstance();
            // The picker receives these same list objects, so its indices line up with the lookups
            // below.
            selectDialog.setData(regions,cities,districts);
            selectDialog.setOnOptionsSelectListener((options1, option2, options3) -> {
                // Indices go province, city, district: a selection of (2, 0, 1) takes regions[2],
                // cities[2][0] and districts[2][0][1].
                addressInfo.setProvince(regions.get(options1).getPickerViewText());
                addressInfo.setCity(cities.get(options1).get(option2));
                addressInfo.setDistrict(districts.get(options1).get(option2).get(options3));
                StringBuilder builder = new StringBuilder();
                builder.append(addressInfo.getProvince());
                builder.append(" "+addressInfo.getCity());
                // An empty placeholder district is left out, giving text like "province city".
                if(!TextUtils.isEmpty(addressInfo.getDistrict()))
                    builder.append(" "+addressInfo.getDistrict());
                regionView.setText(builder.toString());
            });
            selectDialog.show2(getFragmentManager());
    }

    /**
     * Stores the record, mode and position; onBindArguments reads the record only in modify mode.
     */
    public static AddressEditDialog newInstance(int type,int position, AddressInfo info){
        AddressEditDialog dialog = new AddressEditDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_address_info",info);
        bundle.putInt("extra_address_edit",type);
        bundle.putInt("extra_address_edit_positon",position);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static AddressEditDialog newInstance(boolean formEditPage,int type, int position, AddressInfo info){
        AddressEditDialog dialog = new AddressEditDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_address_info",info);
        bundle.putInt("extra_address_edit",type);
        bundle.putInt("extra_address_edit_positon",position);
        bundle.putBoolean("extra_address_edit_from",formEditPage);
        dialog.setArguments(bundle);
        return dialog;
    }
}
