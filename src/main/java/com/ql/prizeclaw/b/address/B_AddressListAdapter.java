/*
 * Binds address entries into list rows; an entry whose daid is -1 is drawn as an add-address row
 * instead of a saved address. The edit and add areas are registered as child clicks, so the host's
 * item-child listener handles them.
 */
package com.ql.prizeclaw.b.address;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;

import java.util.List;

public class B_AddressListAdapter extends BaseQuickAdapter<AddressInfo, BaseViewHolder> {

    public B_AddressListAdapter(int layoutResId, List<AddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        int position = helper.getAdapterPosition();
        try {
            View mViewTitleDivider = helper.getView(R.id.view_devider);
            View layout_addr_content = helper.getView(R.id.layout_addr_content);
            View layout_addr_add = helper.getView(R.id.layout_addr_add);
            View layout_selected = helper.getView(R.id.layout_selected);

            helper.addOnClickListener(R.id.layout_edit_addr);
            helper.addOnClickListener(R.id.layout_addr_add_content);

            // Only the first row shows the divider; INVISIBLE keeps its space on the other rows.
            if (position == 0) {
                mViewTitleDivider.setVisibility(View.VISIBLE);
            } else {
                mViewTitleDivider.setVisibility(View.INVISIBLE);
            }

            if (item.getDaid() != -1) {
                layout_addr_content.setVisibility(View.VISIBLE);
                layout_addr_add.setVisibility(View.GONE);

                helper.setText(R.id.tv_name, item.getName());
                // Region parts equal to the literal text "null" are dropped together with their
                // trailing space. For example, province A, city "null", district C and address D
                // give "A C D".
                helper.setText(R.id.tv_addr, (("null".equals(item.getProvince()) ? "" : (item.getProvince() + " "))
                                + (("null".equals(item.getCity()) ? "" : (item.getCity()) + " "))
                                + (("null".equals(item.getDistrict()) ? "" : (item.getDistrict()) + " "))
                                + item.getAddress())
                );
                helper.setText(R.id.tv_phone, String.valueOf(item.getPhone()));

                // The selected mark shows only when is_prior is 1.
                layout_selected.setVisibility(item.getIs_prior() == 1 ? View.VISIBLE : View.GONE);

            } else {
                layout_selected.setVisibility(item.getIs_prior() == 1 ? View.VISIBLE : View.GONE);
                layout_addr_content.setVisibility(View.GONE);
                layout_addr_add.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any binding failure is logged, and the row keeps whatever was bound up to that
            // point.
            e.printStackTrace();
        }
    }
}
