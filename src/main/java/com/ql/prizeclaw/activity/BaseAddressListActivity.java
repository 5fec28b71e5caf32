/*
 * Base screen for choosing a default delivery address from a single-page list. The query presenter
 * loads the list, and filterLoadData switches the empty view on or off, pads a one-item list, and
 * reports the row flagged is_prior through the abstract applyPriorAddress. Tapping a row flags it
 * locally and sends it through the edit presenter; showAddressSaved then confirms the saved id and
 * calls applyPriorAddress again. Add, modify and delete events trigger a fresh query, and rows
 * whose daid is -1 are never treated as real addresses.
 */
package com.ql.prizeclaw.activity;

import android.os.Bundle;
import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.adapter.AddressListAdapter;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.AddressActionEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.dialog.AddressEditDialog;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.presenter.AddressEditPresenter;
import com.ql.prizeclaw.mvp.presenter.AddressListQueryPresenter;
import com.ql.prizeclaw.mvp.view.IAddressEditView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAddressListActivity extends BasePresenterListActivity<AddressInfo> implements IAddressEditView {
    /**
     * Current rows. The list first comes from the extra_address_list intent extra, is replaced by
     * each loaded list, and is then edited in place when the default changes.
     */
    protected ArrayList<AddressInfo> addressList;
    private AddressListQueryPresenter queryPresenter;
    private AddressEditPresenter editPresenter;
    private View emptyLayout;
    /**
     * The daid of the current default. It starts at 0, is set by filterLoadData and
     * showAddressSaved, and is used to ignore taps on the row that is already the default.
     */
    private int defaultAddressId;


    @Override
    public void initListeners() {
        super.initListeners();
        // The empty-state add button opens the edit dialog in mode 0 with no address.
        findViewById(R.id.layout_empty_add)
                .setOnClickListener(v -> AddressEditDialog.newInstance(0, 0, null)
                        .show2(getSupportFragmentManager()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_layout_base_addr_list;
    }

    @Override
    public void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        // The address list is a single page, so load-more stays off.
        if (getListViewHolder() != null) {
            getListViewHolder().setLoadMoreMode(0);
        }
        // Turns on the event bus that onAddressAction subscribes through.
        setEventBusEnabled(true);
    }

    @Override
    public void readIntentExtras(Bundle savedInstanceState) {
        super.readIntentExtras(savedInstanceState);
        addressList = getIntent().getParcelableArrayListExtra("extra_address_list");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyLayout = findViewById(R.id.layout_empty);
        getRecyclerView().setFocusable(false);
    }

    @Override
    public IBasePresenter createPresenter() {
        // The query presenter drives the list holder and is returned as the main presenter. The
        // edit presenter reports to this activity through IAddressEditView and is destroyed
        // separately in onDestroy.
        queryPresenter = new AddressListQueryPresenter(getListViewHolder());
        editPresenter = new AddressEditPresenter(this);
        return queryPresenter;
    }

    @Override
    public List<AddressInfo> filterLoadData(List<AddressInfo> list) {
        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundResource(R.drawable.rect_wihte_4);
        }
        // The cast assumes the loader passes an ArrayList. The same list object is returned, so
        // later flag edits change these very rows.
        addressList = (ArrayList<AddressInfo>) list;

        if (ListUtils.isEmpty(addressList)) {
            emptyLayout.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.INVISIBLE);

        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            getRecyclerView().setVisibility(View.VISIBLE);
            // A single address gets a blank AddressInfo appended, so one loaded address yields a
            // list of size 2.
            if (addressList.size() == 1) {
                addressList.add(new AddressInfo());
            }
        }
        if (!ListUtils.isEmpty(addressList)) {
            // Every row whose daid is not -1 and whose is_prior is 1 becomes the default and is
            // passed to applyPriorAddress; if several rows are flagged, the last one wins.
            for (int i = 0; i < addressList.size(); i++) {
                AddressInfo addressInfo = addressList.get(i);
                if (addressInfo.getDaid() != -1 && addressInfo.getIs_prior() == 1) {
                    defaultAddressId = addressInfo.getDaid();
                    applyPriorAddress(addressInfo);
                }
            }
        }
        return addressList;
    }

    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (editPresenter != null) {
            editPresenter.destroy();
            editPresenter = null;
        }
        if (queryPresenter != null) {
            queryPresenter.destroy();
            queryPresenter = null;
        }
    }

    @Override
    public AddressListAdapter createAdapter() {
        return new AddressListAdapter(R.layout.item_addr_info, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAddressAction(AddressActionEvent event) {
        // Only these three codes refresh the list; any other code is ignored.
        switch (event.code) {
            case "address_delete":
            case "address_add":
            case "address_modify":
                if (queryPresenter != null) {
                    queryPresenter.refresh();
                }
                break;
        }
    }

    public abstract void applyPriorAddress(AddressInfo addressInfo);

    @Override
    public void onItemClick(View v, int position) {
        // The clicked view id decides the action: the add area opens an add dialog, the edit area
        // opens an edit dialog filled with the address, and any other view sets the default.
        AddressInfo addressInfo = (AddressInfo) getAdapter().getItem(position);
        if (addressInfo != null) {
            switch (v.getId()) {
                case R.id.layout_addr_add_content:
                    AddressEditDialog.newInstance(0, position, null)
                            .show2(getSupportFragmentManager());
                    break;
                case R.id.layout_edit_addr:
                    // A row with daid -1 has nothing to edit, so no dialog opens.
                    if (addressInfo.getDaid() != -1) {
                        AddressEditDialog.newInstance(1, position, addressInfo)
                                .show2(getSupportFragmentManager());
                    }
                    break;
                default:
                    // Make the clicked address the default one
                    if (addressInfo.getDaid() != -1) {
                        // Clicking the current default does nothing. Otherwise flags are switched
                        // locally first so exactly one row is 1, then the update is sent;
                        // showAddressSaved then keeps the saved one.
                        if (defaultAddressId != addressInfo.getDaid()) {
                            // Example: the default is daid 5 and the user taps row 2, whose daid
                            // is 8. Row 2 gets is_prior 1, every other row gets 0, and row 2 is
                            // sent; defaultAddressId stays 5 until showAddressSaved(8) arrives.
                            if (!ListUtils.isEmpty(addressList)) {
                                for (int i = 0; i < addressList.size(); i++) {
                                    AddressInfo addrInfo = addressList.get(i);
                                    if (addrInfo.getDaid() != -1) {
                                        addrInfo.setIs_prior(i == position ? 1 : 0);
                                    } else {
                                        addrInfo.setIs_prior(0);
                                    }
                                }
                                editPresenter.updateAddress(addressList.get(position));
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public final void showEditSuccess() {

    }

    @Override
    public final void showAddressSaved(int daid) {
        if (!ListUtils.isEmpty(addressList)) {
            for (int i = 0; i < addressList.size(); i++) {
                AddressInfo addressInfo = addressList.get(i);
                if (addressInfo.getDaid() == daid) {
                    defaultAddressId = daid;
                    addressInfo.setIs_prior(1);
                    applyPriorAddress(addressInfo);
                } else {
                    addressInfo.setIs_prior(0);
                }
            }
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }
}
