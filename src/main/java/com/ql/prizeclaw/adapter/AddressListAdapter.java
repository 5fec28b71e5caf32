/*
 * Binds each address entry to a list row, showing either a filled address card or an "add address"
 * placeholder, chosen by whether the entry's daid is -1. Clicks on the edit and add sub-layouts
 * are registered with the base adapter, so the host gets them through its child-click listener
 * rather than through this class.
 */
package com.ql.prizeclaw.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressInfo,BaseViewHolder> {


    public AddressListAdapter(int layoutResId, List<AddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        // Only the first row shows the divider; other rows use INVISIBLE so the divider still
        // takes up its space and the row heights stay the same.
        int position = helper.getAdapterPosition();
        try {
            View dividerView = helper.getView(R.id.view_devider);
            View addressContentLayout = helper.getView(R.id.layout_addr_content);
            View addressAddLayout = helper.getView(R.id.layout_addr_add);
            View selectedLayout = helper.getView(R.id.layout_selected);
            helper.addOnClickListener(R.id.layout_edit_addr);
            helper.addOnClickListener(R.id.layout_addr_add_content);
            if (position == 0){
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.INVISIBLE);
            }
            // A daid of -1 marks the placeholder entry that offers to add a new address instead of
            // showing one.
            if (item.getDaid() != -1){
                addressContentLayout.setVisibility(View.VISIBLE);
                addressAddLayout.setVisibility(View.GONE);
                helper.setText(R.id.tv_name,item.getName());
                StringBuilder builder = new StringBuilder();
                String province = item.getProvince();
                // The literal text "null" (not a Java null) counts as a missing part and adds
                // nothing; any other part gets a trailing space. Province "A", city "null",
                // district "C" and address "D" give "A C D".
                if ("null".equals(province)){
                    province = "";
                }else {
                    province += " ";
                }
                builder.append(province);
                String city = item.getCity();
                if ("null".equals(city)){
                    city = "";
                }else {
                    city += " ";
                }
                builder.append(city);
                String district = item.getDistrict();
                if ("null".equals(district)){
                    district = "";
                }else {
                    district += " ";
                }
                builder.append(district);
                String address = item.getAddress();
                builder.append(address);
                helper.setText(R.id.tv_addr, builder.toString());
                helper.setText(R.id.tv_phone,String.valueOf(item.getPhone()));
                // The selected marker is shown only when is_prior is exactly 1, and this is set in
                // both branches so a recycled row never keeps an old marker.
                selectedLayout.setVisibility(item.getIs_prior() == 1 ? View.VISIBLE : View.GONE);
            }else {
                selectedLayout.setVisibility(item.getIs_prior() == 1 ? View.VISIBLE : View.GONE);
                addressContentLayout.setVisibility(View.GONE);
                addressAddLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            // Any exception while binding is printed, and the row stays as far as it was bound.
            e.printStackTrace();
        }
    }
}
