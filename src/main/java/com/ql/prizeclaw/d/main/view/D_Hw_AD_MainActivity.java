/*
 * Builds a three-tab main screen on top of the shared main activity base. initTabs looks up the
 * home, store and me tab views and appends them to the inherited tabItems list in that order. For
 * each one it records the view id's list index in tabIdToIndex and stores that tab's fragment
 * under the same index in fragments. The dialog and activity-config hooks are left empty, so this
 * screen sets up no startup dialogs and does nothing when config is loaded.
 */
package com.ql.prizeclaw.d.main.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.b.main.view.B_BaseMainActivity;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.d.R;
import com.ql.prizeclaw.d.home.view.D_MachineHWListFragment;
import com.ql.prizeclaw.d.me.view.D_MeFragment;
import com.ql.prizeclaw.d.store.view.D_StoreFragment;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;

/**
 * The route path lets the router open this activity by its string path instead of by class.
 */
@Route(path = "/module_d/main/D_HwThemeADMainActivity")
public class D_Hw_AD_MainActivity extends B_BaseMainActivity {

    @Override
    public int getLayoutId() {
        return R.layout.md_pkg_app_activity_main_hw_ad;
    }

    @Override
    protected void initTabs() {
        VpItemView item_home = (VpItemView) findViewById(R.id.item_home);
        VpItemView item_store = (VpItemView) findViewById(R.id.item_store);
        VpItemView item_me = (VpItemView) findViewById(R.id.item_me);

        tabItems.add(item_home);
        tabItems.add(item_store);
        tabItems.add(item_me);
        for (int i = 0; i < tabItems.size(); i++) {
            VpItemView vpItemView = tabItems.get(i);
            tabIdToIndex.put(vpItemView.getId(), i);
            // init fragment
            if (vpItemView.getId() == R.id.item_home) {
                fragments.put(i, D_MachineHWListFragment.newInstance(4));
            } else if (vpItemView.getId() == R.id.item_store) {
                fragments.put(i, D_StoreFragment.newInstance(1));
            } else if (vpItemView.getId() == R.id.item_me) {
                fragments.put(i, D_MeFragment.newInstance());
            }
        }
    }

    @Override
    protected void initDialogs() {
    }

    @Override
    public void onActConfigLoaded(ActConfigBean config, String w) {
    }
}
