/*
 * Concrete main screen, registered with ARouter under a path, that supplies three tabs with their
 * fragments and a startup dialog queue holding at most a daily sign-in entry. initDialogs decides
 * from a stored timestamp whether to queue the sign-in dialog, then shows the head of the queue.
 * When that dialog is dismissed, confirmListener calls showNextDialog(true) to drop it and show
 * the next entry.
 */
package com.ql.prizeclaw.b.main.view;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.b.B_Hw2_ExplainFragment;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.home.view.B_HwMachineVpListFragment;
import com.ql.prizeclaw.b.home.view.B_OneTodaySignDialog;
import com.ql.prizeclaw.b.me.view.B_Hw2_MeFragment;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;

@Route(path = "/module_b/main/B_HwTheme2MainActivity")
public class B_Hw2_MainActivity extends B_BaseMainActivity {
    /**
     * The flag value that showNextDialog maps to B_OneTodaySignDialog.
     */
    private final int DAILY_SIGN_FLAG = 5;


    /*******************************************************************************
     * methods
     * 与 Ui 有交集
     ******************************************************************************/

    /**
     * 显示下一个弹框
     */
    public void showNextDialog(boolean removeCurrent) {
        try {
            BasePresenterDialogFragment dialog = null;
            if (!ListUtils.isEmpty(dialogConfigs)) {
                // removeCurrent drops the head, which is the dialog just dismissed; false shows
                // the head as it is, as on first load.
                if (removeCurrent) {
                    dialogConfigs.remove(0);
                }
                if (dialogConfigs.size() > 0) {
                    currentDialogConfig = dialogConfigs.get(0);
                    // Only DAILY_SIGN_FLAG builds a dialog; an entry with another flag becomes
                    // currentDialogConfig but shows nothing, so no dismiss arrives to move the
                    // queue on.
                    switch (currentDialogConfig.getFlag()) {
                        case DAILY_SIGN_FLAG:
                            dialog = B_OneTodaySignDialog.newInstance();
                            break;
                    }
                    if (dialog != null) {
                        dialog.show2(getSupportFragmentManager());
                        // This listener is what moves the queue on when the dialog is dismissed.
                        dialog.setConfirmListener(confirmListener);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the queue is emptied, so no later dialogs are attempted.
            dialogConfigs.clear();
        }
    }

    /*******************************************************************************
     * overrides
     ******************************************************************************/

    @Override
    public int getLayoutId() {
        return R.layout.mb_pkg_app_activity_main;
    }

    @Override
    public void onActConfigLoaded(ActConfigBean actConfigBean, String type) {

    }

    /**
     * 是否需要显示签到
     */
    @Override
    public void initDialogs() {
        // Reads the stored sign-in timestamp, which is 0 when none has been saved.
        long last = PreferencesUtils.getInstance("b_pakc_test_file").getLong("b_daily_sign", 0);
        long start = DateTimeUtils.getTodayStartMillis();
        long end = DateTimeUtils.getTodayEndMillis();

        //签到
        if (last < start || last >= end) {
            // Queued when the stored time falls outside today's [start, end) range. Example: with
            // the default 0, last < start holds and the dialog is queued, while a time stamped
            // earlier today skips it.
            ActivityDialogConfigInfo todaySignDialogConfig = new ActivityDialogConfigInfo(null, null, DAILY_SIGN_FLAG);
            dialogConfigs.add(todaySignDialogConfig);
        }

        // Passes false because nothing is showing yet, so the head is shown without being removed.
        showNextDialog(false);
    }

    @Override
    protected void initTabs() {
        VpItemView itemHome = (VpItemView) findViewById(R.id.item_home);
        VpItemView itemStore = (VpItemView) findViewById(R.id.item_store);
        VpItemView itemMe = (VpItemView) findViewById(R.id.item_me);
        tabItems.add(itemHome);
        tabItems.add(itemStore);
        tabItems.add(itemMe);
        // Tabs get indices 0, 1 and 2 in the order they were added, and each fragment is put under
        // the same index, which the base pager and tab clicks rely on.
        for (int i = 0; i < tabItems.size(); i++) {
            VpItemView tabItem = tabItems.get(i);
            tabIdToIndex.put(tabItem.getId(), i);

            if (tabItem.getId() == R.id.item_home) {
                fragments.put(i, B_HwMachineVpListFragment.newInstance(4));
            } else if (tabItem.getId() == R.id.item_store) {
                fragments.put(i, B_Hw2_ExplainFragment.newInstance());
            } else if (tabItem.getId() == R.id.item_me) {
                fragments.put(i, B_Hw2_MeFragment.newInstance());
            }
        }

    }


    /*******************************************************************************
     * inner class/interface
     ******************************************************************************/
    OnConfirmListener confirmListener = new OnConfirmListener() {

        @Override
        public void onDismiss(BasePresenterDialogFragment dialog) {
            // Dismissal removes the finished dialog from the queue and shows the next one, if
            // there is one.
            showNextDialog(true);
        }

        @Override
        public void onConfirm(View v, BasePresenterDialogFragment dialog) {

        }
    };


}
