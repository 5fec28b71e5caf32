/*
 * Runs the main screen as four tabs plus a queue of startup dialogs, using the lists and maps it
 * inherits from B_BaseMainActivity. initTabs fills tabItems, tabIdToIndex and fragments for the
 * home, store, bag and me tabs. initDialogs queues the sign-in dialog when the stored sign time
 * falls outside today, then showNextDialog(false) shows the head of dialogConfigs. Each queued
 * dialog carries confirmListener, whose onDismiss calls showNextDialog(true) to drop that head and
 * show the next. The recharge button is relabelled and opens the sign-in dialog directly.
 */
package com.ql.prizeclaw.b.main.view;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ql.prizeclaw.b.R;
import com.ql.prizeclaw.b.bag.view.B_BagFragment;
import com.ql.prizeclaw.b.home.view.B_HwMachineVpListFragment;
import com.ql.prizeclaw.b.home.view.B_OneTodaySignDialog;
import com.ql.prizeclaw.b.me.view.B_Hw_MeFragment;
import com.ql.prizeclaw.b.store.view.B_StoreFragment;
import com.ql.prizeclaw.commen.base.BasePresenterDialogFragment;
import com.ql.prizeclaw.commen.listener.OnConfirmListener;
import com.ql.prizeclaw.commen.utils.DateTimeUtils;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.commen.utils.file.PreferencesUtils;
import com.ql.prizeclaw.commen.widget.VpItemView;
import com.ql.prizeclaw.mvp.model.entiy.ActConfigBean;
import com.ql.prizeclaw.mvp.model.entiy.ActivityDialogConfigInfo;

@Route(path = "/module_b/main/B_HwTheme1MainActivity")
public class B_Hw_MainActivity extends B_BaseMainActivity {

    /**
     * Flag that marks the sign-in entry in dialogConfigs. Because it is a final int with a
     * constant value, it can serve as a case label in the switches below.
     */
    private final int signDialogType = 5;

    @Override
    public void initView(View view) {
        super.initView(view);
        // Opens a sign-in dialog straight away, outside the queue and without confirmListener.
        // Closing this one therefore never pops dialogConfigs.
        findViewById(R.id.layout_recharge).setOnClickListener(v -> B_OneTodaySignDialog.newInstance().show2(getSupportFragmentManager()));
        ((TextView) findViewById(R.id.tv_recharge)).setText("签到");
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_activity_main;
    }

    @Override
    public void initDialogs() {
        // Queue the sign-in dialog when the last sign time is not within today
        long lastSignTime = PreferencesUtils.getSharedPreferences("b_pakc_test_file").getLong("b_daily_sign", 0L);
        // Today counts as the range [todayStart, todayEnd): a sign time equal to todayEnd is
        // treated as another day and queues the dialog. With nothing stored, the default 0L is
        // below any positive todayStart, so a first run always queues it.
        long todayStart = DateTimeUtils.getTodayStartTime();
        long todayEnd = DateTimeUtils.getTodayEndTime();
        if (lastSignTime<todayStart || lastSignTime>=todayEnd){
            ActivityDialogConfigInfo dialogConfigInfo = new ActivityDialogConfigInfo(null, null, signDialogType);
            dialogConfigs.add(dialogConfigInfo);
        }
        // Passing false keeps the head, because nothing has been shown yet that could be dropped.
        // If the queue is empty, the call returns at once.
        showNextDialog(false);
    }

    /**
     * The head of dialogConfigs is always the dialog on screen. With clear set, the dismissed
     * head is dropped first and then the next entry is shown. Any exception empties the queue, so
     * no further dialogs follow.
     */
    public void showNextDialog(boolean clear){
        try {
            if (ListUtils.isEmpty(dialogConfigs)) {
                return;
            }
            if (clear) {
                // Example: with the queue holding only the sign entry, dismissing it removes that
                // entry, size becomes 0 and nothing more is shown.
                dialogConfigs.remove(0);
            }
            if (dialogConfigs.size() > 0) {
                currentDialogConfig = dialogConfigs.get(0);
                BasePresenterDialogFragment dialog = null;
                // Only signDialogType builds a dialog. Any other flag leaves dialog null, so
                // nothing is shown and no onDismiss arrives to advance the queue.
                switch (currentDialogConfig.getFlag()) {
                    case signDialogType:
                        dialog = B_OneTodaySignDialog.newInstance();
                        break;
                }
                if (null != dialog) {
                    dialog.show2(getSupportFragmentManager());
                    // This listener links the dialog's dismissal back to showNextDialog(true),
                    // which moves the queue forward.
                    dialog.setConfirmListener(confirmListener);
                }
            }
        }catch (Exception e){ e.printStackTrace();dialogConfigs.clear(); }
    }

    @Override
    protected void initTabs() {
        VpItemView tab_home = findViewById(R.id.item_home);
        VpItemView tab_store = findViewById(R.id.item_store);
        VpItemView tab_bag = findViewById(R.id.item_bag);
        VpItemView tab_me = findViewById(R.id.item_me);
        tabItems.add(tab_home);
        tabItems.add(tab_store);
        tabItems.add(tab_bag);
        tabItems.add(tab_me);
        // Positions follow the order the tabs were added above. tabIdToIndex maps a view id to its
        // position, and fragments maps that position to the tab's fragment.
        for (int i = 0; i < tabItems.size(); i++) {
            VpItemView viewPageTabItems = tabItems.get(i);
            tabIdToIndex.put(viewPageTabItems.getId(), i);
            if (viewPageTabItems.getId() == R.id.item_home) {
                // Each fragment is created once here and stored under the tab's position, so
                // switching tabs reuses the same instance.
                fragments.put(i, B_HwMachineVpListFragment.newInstance(4));
            }else if (viewPageTabItems.getId() == R.id.item_store) {
                fragments.put(i, B_StoreFragment.newInstance(0));
            } else if(viewPageTabItems.getId() == R.id.item_bag) {
                fragments.put(i, B_BagFragment.newInstance(0));
            } else if(viewPageTabItems.getId() == R.id.item_me) {
                fragments.put(i, B_Hw_MeFragment.newInstance());
            }
        }
    }

    /**
     * onConfirm takes no action for the sign flag and swallows any exception. Only onDismiss moves
     * the queue.
     */
    OnConfirmListener confirmListener = new OnConfirmListener() {
        @Override
        public void onConfirm(View view, BasePresenterDialogFragment dialog) {
            try {
                if (currentDialogConfig != null) {
                    switch (currentDialogConfig.getFlag()) {
                        case signDialogType:
                            break;
                    }
                }
            } catch (Exception e) {e.printStackTrace();}
        }

        @Override
        public void onDismiss(BasePresenterDialogFragment dialog) { showNextDialog(true); }
    };


    @Override
    public void onActConfigLoaded(ActConfigBean o, String sing) {

    }
}
