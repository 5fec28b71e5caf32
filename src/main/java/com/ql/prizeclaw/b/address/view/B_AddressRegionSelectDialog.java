/*
 * Picker dialog with three linked wheels for province, city and district. The caller must pass the
 * lists through setRegionData before the dialog is shown, because initView hands them to
 * WheelOptions. Submit reports the three selected indices to the listener and dismisses; Cancel
 * only dismisses.
 */
package com.ql.prizeclaw.b.address.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.WheelOptions;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;

import java.util.ArrayList;
import java.util.List;

public class B_AddressRegionSelectDialog extends BasePresenterDialogFragment implements View.OnClickListener {

    /**
     * Null until setSelectListener is called; without a listener, Submit only closes the dialog.
     */
    private OnOptionsSelectListener selectListener;
    private WheelOptions wheelOptions;

    private List<AddrRegionBean.RegionInfo> regionList = new ArrayList<>();

    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();

    public static B_AddressRegionSelectDialog newInstance() {
        B_AddressRegionSelectDialog fragment = new B_AddressRegionSelectDialog();
        return fragment;
    }

    public void setSelectListener(OnOptionsSelectListener selectListener) {
        this.selectListener = selectListener;
    }

        @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_pickerview_options;
    }

    @Override
    public void initView(View rootView) {
        LinearLayout optionspicker = (LinearLayout) rootView.findViewById(R.id.optionspicker);
        Boolean linkage = true;
        // Linkage makes the city and district wheels follow the selected province and city.
        wheelOptions = new WheelOptions<>(optionspicker, linkage);
        // None of the three wheels wraps around.
        wheelOptions.setCyclic(false, false, false);

        wheelOptions.setTextColorCenter(-16777216);
        wheelOptions.setLineSpacingMultiplier(1.6f);
        wheelOptions.setDividerColor(-16777216);
        wheelOptions.setLinkage(linkage);
        // Uses the lists held at this point, so setting new lists after the view is created does
        // not change the wheels.
        wheelOptions.setPicker(regionList, cityList, districtList);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.btnCancel).setOnClickListener(this);
        findView(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnCancel) {
            dismiss();

        } else if (i == R.id.btnSubmit) {
            if (selectListener != null) {
                // Indices follow the list order: options1 indexes regionList, the second indexes
                // cityList.get(options1), and the third indexes
                // districtList.get(options1).get(second).
                int[] optionsCurrentItems = wheelOptions.getCurrentItems();
                selectListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            dismiss();
        }
    }

    public void setRegionData(List<AddrRegionBean.RegionInfo> regionList, ArrayList<ArrayList<String>> cityList,
                              ArrayList<ArrayList<ArrayList<String>>> districtList) {
        // Stores the caller's lists as given, so these are the same list objects the edit dialog
        // holds.
        this.regionList = regionList;
        this.cityList = cityList;
        this.districtList = districtList;
    }

    public interface OnOptionsSelectListener {
        /**
         * Receives the province, city and district wheel indices.
         */
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
