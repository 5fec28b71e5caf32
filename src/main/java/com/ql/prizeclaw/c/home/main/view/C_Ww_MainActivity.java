/*
 * Main screen for this module: builds the home, store and me tabs and shows a queue of startup
 * dialogs one at a time. initDialogs queues a daily sign dialog when the stored sign time is not
 * within today, then calls showNextDialog(false) to show the head of dialogConfigs. Dismissing
 * that dialog calls showNextDialog(true), which removes the dismissed head and shows the next
 * entry. The entry at index 0 of dialogConfigs is always the one on screen.
 */
package com.ql.prizeclaw.c.home.main.view;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.b.main.view.B_BaseMainActivity;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.c.home.home.view.C_OneTodaySignDialog;
import com.ql.prizeclaw.c.home.home.view.C_WaWaMachineListFragment;
import com.ql.prizeclaw.c.home.me.view.C_MeFragment;
import com.ql.prizeclaw.c.home.store.view.C_StoreFragment;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;

@Route(path = "/module_c/main/C_WwjThemeMainActivity")
public class C_Ww_MainActivity extends B_BaseMainActivity {

    /**
     * Flag value that marks the daily sign dialog. It is used both when queuing the entry and when
     * choosing which dialog to build. Because it is final with a constant initializer, it is a
     * compile-time constant and can serve as a switch case label.
     */
    private final int themeDialogLimit = 5;

    /**
     * Dismissing any dialog shown from the queue advances to the next one. Confirm takes no
     * action.
     */
    OnConfirmListener confirmListener = new OnConfirmListener() {
        @Override
        public void onDismiss(BasePresenterDialogFragment dialog) {
            showNextDialog(true);
        }

        @Override
        public void onConfirm(View target, BasePresenterDialogFragment dialog) {
        }
    };

    public void showNextDialog(boolean animClose) {
        BasePresenterDialogFragment dialogFragment = null;
        try {
            if (ListUtils.isEmpty(dialogConfigs)) {
                return;
            }
            // Only the dismiss path passes true, so only the entry that was just closed is
            // removed. The first call passes false so the head is shown rather than dropped.
            if (animClose) {
                dialogConfigs.remove(0);
            }
            if (dialogConfigs.size() > 0) {
                currentDialogConfig = dialogConfigs.get(0);
                switch (currentDialogConfig.getFlag()) {
                    // Only a flag equal to themeDialogLimit (5) builds a dialog. Any other flag
                    // leaves dialogFragment null, so nothing is shown for that entry.
                    case themeDialogLimit:
                        dialogFragment = C_OneTodaySignDialog.newInstance();
                        break;
                    default:
                        break;
                }
                if (dialogFragment != null) {
                    dialogFragment.show2(getSupportFragmentManager());
                    // Without this listener, dismissing the dialog would not advance the queue.
                    dialogFragment.setConfirmListener(confirmListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any failure the remaining queue is dropped, so no further dialogs appear in
            // this session.
            dialogConfigs.clear();
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.mc_activity_main;

    }

    @Override
    public void initDialogs() {
        // The stored sign time defaults to 0 when nothing has been saved. Since 0 is below today's
        // start, the sign dialog is queued on a first run.
        long sixDailySign = PreferencesUtils.getPreferences("b_pakc_test_file").getLong("b_daily_sign", 0);
        long startTime = DateTimeUtils.getTodayStartTime();
        long endTime = DateTimeUtils.getTodayEndTime();
        // For example, a time saved yesterday falls below startTime, so the dialog is queued. A
        // time inside today's window suppresses it.
        if (sixDailySign < startTime || sixDailySign >= endTime) {
            // The switch is on a constant, so the case 5 branch always runs whenever this block is
            // reached.
            switch (themeDialogLimit) {
                case 5:
                    ActivityDialogConfigInfo dialogInfo = new ActivityDialogConfigInfo(null, null, themeDialogLimit);
                    dialogConfigs.add(dialogInfo);
                    break;
            }
        }
        showNextDialog(false);
    }

    @Override
    public void onActConfigLoaded(ActConfigBean actBean, String actUrl) {

    }


    @Override
    protected void initTabs() {
        VpItemView tabHome, tabStore, tabMe;
        tabHome = (VpItemView) findViewById(R.id.item_home);
        tabStore = (VpItemView) findViewById(R.id.item_store);
        tabMe = (VpItemView) findViewById(R.id.item_me);
        tabItems.add(tabHome);
        tabItems.add(tabStore);
        tabItems.add(tabMe);
        // Tab order fixes the indices: home is 0, store is 1 and me is 2. tabIdToIndex maps each
        // view id to its index, and fragments maps that index to the page shown for it.
        for (int i = 0; i < tabItems.size(); i++) {
            tabIdToIndex.put(tabItems.get(i).getId(), i);
            if (tabItems.get(i).getId() == R.id.item_home) {
                fragments.put(i, C_WaWaMachineListFragment.newInstance(1));
            } else if (tabItems.get(i).getId() == R.id.item_store) {
                fragments.put(i, C_StoreFragment.newInstance(0));
            } else if (tabItems.get(i).getId() == R.id.item_me) {
                fragments.put(i, C_MeFragment.newInstance());
            }
        }
    }


}
