/*
 * Lists the user's delivery addresses, opens B_AddressEditDialog to add or edit one, and lets a
 * tap make an address the default (is_prior 1). AddressListQueryPresenter loads the list into
 * filterLoadData, which swaps between the empty view and the list, pads a one-address list with a
 * blank entry, and reports the flagged default. A tap on a non-default address rewrites every
 * is_prior flag and sends that address to AddressEditPresenter. showAddressSaved then records the
 * new default and redraws. Add, delete and modify events from the event bus reload the list, and
 * subclasses learn of each default through onDefaultAddressChanged.
 */
package com.ql.prizeclaw.b.address.view;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.address.B_AddressListAdapter;
import com.ql.prizeclaw.b.base.B_BaseListActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.base.IRefreshView;
import com.ql.prizeclaw.commen.event.AddressActionEvent;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.mvp.model.entiy.AddressInfo;
import com.ql.prizeclaw.mvp.presenter.AddressEditPresenter;
import com.ql.prizeclaw.mvp.presenter.AddressListQueryPresenter;
import com.ql.prizeclaw.mvp.view.IAddressEditView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class B_BaseAddressListActivity extends B_BaseListActivity<AddressInfo> implements IAddressEditView, View.OnClickListener {

    /**
     * Starts as the intent extra and is replaced by each loaded list; onItemClick and
     * showAddressSaved index it by adapter position, so it must stay the same list the adapter
     * shows.
     */
    protected ArrayList<AddressInfo> addressList;
    private View       emptyView;
    /**
     * Daid of the current default, 0 until a load or save sets it; onItemClick sends no update
     * when the tapped address already has this daid.
     */
    private int        priorDaid;
    private AddressListQueryPresenter addressListPresenter;
    private AddressEditPresenter      addressEditPresenter;

    @Override
    public void initListeners() {
        super.initListeners();
        findViewById(R.id.layout_empty_add).setOnClickListener(this);
    }

    @Override
    public void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        if (getListViewHolder() != null) {
            // Layout type 1 with no divider between rows.
            getListViewHolder().setLayoutType(1);
            getListViewHolder().setDividerSize(0);
        }
        // Needed for onAddressAction to receive AddressActionEvent.
        setEventBusEnabled(true);
    }

    @Override
    public void readIntentExtras(Bundle bundle) {
        super.readIntentExtras(bundle);
        // May be null when the extra is absent; the first load replaces it.
        addressList = getIntent().getParcelableArrayListExtra("extra_address_list");
    }


    @Override
    public List<AddressInfo> filterLoadData(List<AddressInfo> data) {
        if (getRecyclerView() != null) {
            getRecyclerView().setBackgroundResource(R.drawable.rect_wihte_4);
        }
        // The list is cast, not copied, so this cast needs an ArrayList, and the blank entry added
        // below also lands in the list returned to the base class.
        addressList = (ArrayList<AddressInfo>) data;
        // emptyView is assigned in initView, so this relies on initView having run before data
        // arrives.
        if (ListUtils.isEmpty(addressList)) {
            emptyView.setVisibility(View.VISIBLE);
            getRecyclerView().setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
            getRecyclerView().setVisibility(View.VISIBLE);
            // a single address gets a blank entry appended after it
            if (addressList.size() == 1) {
                addressList.add(new AddressInfo());
            }
        }
        if (!ListUtils.isEmpty(addressList)) {
            for (int i = 0; i < addressList.size(); i++) {
                AddressInfo item = addressList.get(i);
                // Entries with daid -1 are skipped; if several are flagged, the callback fires for
                // each and priorDaid keeps the last one.
                if (item.getDaid() != -1 && item.getIs_prior() == 1) {
                    priorDaid = item.getDaid();
                    onDefaultAddressChanged(item);
                }
            }
        }
        return addressList;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        emptyView = findViewById(R.id.layout_empty);
        getRecyclerView().setFocusable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_layout_base_addr_list;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Only the list presenter goes to the base class; the edit presenter is kept here and
        // released in onDestroy.
        addressListPresenter = new AddressListQueryPresenter(getListViewHolder());
        addressEditPresenter = new AddressEditPresenter(this);
        return addressListPresenter;
    }


    @Override
    public BaseQuickAdapter createAdapter() {
        // Starts with no data; rows arrive through filterLoadData.
        return new B_AddressListAdapter(R.layout.mb_item_addr_info, null);
    }


    @Override
    protected IRefreshView createRefreshView() {
        return getListViewHolder();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_empty_add) {
            // Same mode value 0 and null address as the add row in onItemClick.
            B_AddressEditDialog.newInstance(0, 0, null).show2(getSupportFragmentManager());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (addressEditPresenter != null) {
            addressEditPresenter.destroy();
            // Nulling both fields makes a late onAddressAction skip the refresh and keeps a second
            // destroy from running.
            addressEditPresenter = null;
        }
        if (addressListPresenter != null) {
            addressListPresenter.destroy();
            addressListPresenter = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAddressAction(AddressActionEvent event) {
        // Codes other than the three below are ignored; a null code would throw, since a switch on
        // a String dereferences it.
        switch (event.code) {
            case "address_add":
            case "address_delete":
            case "address_modify":
                if (addressListPresenter != null) {
                    addressListPresenter.refresh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        AddressInfo item = (AddressInfo) getAdapter().getItem(position);
        if (item == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.layout_edit_addr) {
            // Blank entries (daid -1) cannot be edited.
            if (item.getDaid() != -1) {
                B_AddressEditDialog.newInstance(1, position, item).show2(getSupportFragmentManager());
            }
        } else if (viewId == R.id.layout_addr_add_content) {
            B_AddressEditDialog.newInstance(0, position, null).show2(getSupportFragmentManager());
        } else {
            // Example: rows [A daid 5 default, B daid 8, blank]; tapping position 1 sets A to 0, B
            // to 1, the blank to 0, then sends B.
            if (item.getDaid() != -1 && priorDaid != item.getDaid() && !ListUtils.isEmpty(addressList)) {
                for (int i = 0; i < addressList.size(); i++) {
                    AddressInfo info = addressList.get(i);
                    if (info.getDaid() != -1) {
                        info.setIs_prior(i == position ? 1 : 0);
                    } else {
                        info.setIs_prior(0);
                    }
                }
                // The flags are changed locally before the save, but priorDaid and the redraw only
                // follow in showAddressSaved.
                addressEditPresenter.updateAddress(addressList.get(position));
            }
        }
    }

    /**
     * Left empty; default-address changes are applied in showAddressSaved.
     */
    @Override
    public final void showEditSuccess() {
    }

    @Override
    public final void showAddressSaved(int daid) {
        // Every address whose daid differs from the saved one is cleared, so at most one daid
        // stays flagged.
        if (!ListUtils.isEmpty(addressList)) {
            for (int i = 0; i < addressList.size(); i++) {
                AddressInfo info = addressList.get(i);
                if (info.getDaid() == daid) {
                    priorDaid = daid;
                    info.setIs_prior(1);
                    onDefaultAddressChanged(info);
                } else {
                    info.setIs_prior(0);
                }
            }
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from filterLoadData on every load that carries a default and from showAddressSaved.
     */
    public abstract void onDefaultAddressChanged(AddressInfo item);
}
