/*
 * Test screen that mirrors touches on an HWRemoteControlMenu onto four arrow views. initView looks
 * up the four arrows and the menu by id, then registers menuListener with the menu. Each
 * recognised sector touch shows a toast and leaves exactly one arrow selected. A cancel or an
 * unrecognised sector code shows the cancel toast and clears all four. The screen creates no
 * presenter.
 */
package com.ql.prizeclaw.playmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterCommonActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.commen.utils.ui.ToastUtils;
import com.ql.prizeclaw.commen.widget.HWRemoteControlMenu;
import com.ql.prizeclaw.playmodule.R;

public class TestViewAct extends BasePresenterCommonActivity implements View.OnTouchListener {


    private HWRemoteControlMenu remoteMenu;
    /**
     * Arrow indicators whose selected state shows the current direction; they are null until
     * initView runs.
     */
    private View arrowUpView, arrowLeftView, arrowRightView, arrowDownView;

    @Override
    public void initView(View view) {
        super.initView(view);
        arrowUpView = findViewById(R.id.iv_arrow_up);
        arrowLeftView = findViewById(R.id.iv_arrow_left);
        arrowRightView = findViewById(R.id.iv_arrow_right);
        arrowDownView = findViewById(R.id.iv_arrow_down);
        remoteMenu = findViewById(R.id.layout_control_direction);
        // menuListener is a field initializer, so it already exists here, and the arrow fields it
        // uses are assigned just above, before any callback can reach them.
        remoteMenu.setListener(menuListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_test;
    }

    /**
     * Launches this screen from the given activity with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TestViewAct.class));
    }

    @Override
    public IBasePresenter createPresenter() {
        // Returns null, so this screen runs with no presenter.
        return null;
    }

    HWRemoteControlMenu.MenuListener menuListener = new HWRemoteControlMenu.MenuListener() {
        @Override
        public void onCancel() {
            ToastUtils.showShort(getActivity(), "取消");
            // Clears all four arrows so none stays highlighted after a cancel.
            arrowUpView.setSelected(false);
            arrowDownView.setSelected(false);
            arrowLeftView.setSelected(false);
            arrowRightView.setSelected(false);
        }

        @Override
        public void onSectorTouched(int type) {
            // Sector codes map 1 to up, 2 to right, 3 to down and 4 to left, checked in the order
            // 1, 3, 4, 2. For example, type 3 toasts DOWN and leaves only arrowDownView selected.
            if (type == 1) {
                ToastUtils.showShort(getActivity(), "UP");
                arrowUpView.setSelected(true);
                arrowDownView.setSelected(false);
                arrowLeftView.setSelected(false);
                arrowRightView.setSelected(false);
            } else if (type == 3) {
                ToastUtils.showShort(getActivity(), "DOWN");
                arrowUpView.setSelected(false);
                arrowDownView.setSelected(true);
                arrowLeftView.setSelected(false);
                arrowRightView.setSelected(false);
            } else if (type == 4) {
                ToastUtils.showShort(getActivity(), "LEFT");
                arrowUpView.setSelected(false);
                arrowDownView.setSelected(false);
                arrowLeftView.setSelected(true);
                arrowRightView.setSelected(false);
            } else if (type == 2) {
                ToastUtils.showShort(getActivity(), "RIGHT");
                arrowUpView.setSelected(false);
                arrowDownView.setSelected(false);
                arrowLeftView.setSelected(false);
                arrowRightView.setSelected(true);
            } else {
                // Any other code, such as 0 or 5, acts like onCancel: the same toast text and all
                // four arrows cleared.
                ToastUtils.showShort(getActivity(), "取消");
                arrowUpView.setSelected(false);
                arrowDownView.setSelected(false);
                arrowLeftView.setSelected(false);
                arrowRightView.setSelected(false);
            }
        }
    };

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false reports the touch as not consumed, so the event continues to other
        // handling.
        return false;
    }
}
