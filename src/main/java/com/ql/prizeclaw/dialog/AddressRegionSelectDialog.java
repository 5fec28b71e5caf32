/*
 * Three-column wheel picker for province, city and district, built on the pickerview library's
 * WheelOptions. setData must be called before the view is created, because initView hands the
 * lists to the wheels once. Later setData calls only replace the fields, not what the wheels
 * already hold. Confirming reads the three current wheel positions and passes them to the
 * listener, then the dialog closes.
 */
package com.ql.prizeclaw.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.view.WheelOptions;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.mvp.model.entiy.AddrRegionBean;

import java.util.ArrayList;
import java.util.List;

public class AddressRegionSelectDialog extends BasePresenterDialogFragment {

    private WheelOptions wheelOptions;
    private List<AddrRegionBean.RegionInfo> regions = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districts = new ArrayList<>();
    private OnOptionsSelectListener optionsListener;

    @Override
    public int getLayoutId() {
        return R.layout.app_pickerview_options2;
    }

    @Override
    public IBasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initView(View view) {
        LinearLayout optionspicker = (LinearLayout) view.findViewById(R.id.optionspicker);
        // Linkage makes the city and district wheels follow the wheel before them, and
        // setCyclic(false, ...) keeps every wheel from wrapping around.
        wheelOptions = new WheelOptions<>(optionspicker, true);
        wheelOptions.setCyclic(false, false, false);
        wheelOptions.setTextColorCenter(Color.BLACK);
        wheelOptions.setLineSpacingMultiplier(1.6f);
        wheelOptions.setDividerColor(Color.BLACK);
        wheelOptions.setLinkage(true);
        wheelOptions.setPicker(regions, cities, districts);
    }

    @Override
    public void initData() {
        super.initData();
        findView(R.id.btnCancel).setOnClickListener(v -> dismiss());

        findView(R.id.btnSubmit).setOnClickListener(v -> {
            int[] optionsCurrentItems;
            if (optionsListener != null) {
                // Indices are positions in the lists given to setData. The listener is optional,
                // and the dialog dismisses either way.
                optionsCurrentItems = wheelOptions.getCurrentItems();
                optionsListener.onOptionsSelect(optionsCurrentItems[0], optionsCurrentItems[1], optionsCurrentItems[2]);
            }
            AddressRegionSelectDialog.this.dismiss();
        });
    }

    /**
     * Receives the selected province, city and district indices.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public static AddressRegionSelectDialog newInstance(){
        AddressRegionSelectDialog dialog = new AddressRegionSelectDialog();
        return dialog;
    }

    /**
     * The lists are stored as references, not copies.
     */
    public void setData(List<AddrRegionBean.RegionInfo> list, ArrayList<ArrayList<String>> nameList, ArrayList<ArrayList<ArrayList<String>>> districts){
        this.regions = list;
        this.cities = nameList;
        this.districts = districts;
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener){
        this.optionsListener = listener;
    }
}
