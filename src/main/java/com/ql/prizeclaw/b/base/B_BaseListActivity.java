/*
 * Generic list-activity base that, once the inherited view setup has run, makes the status bar
 * transparent with dark icons through ImmersionBar.
 */
package com.ql.prizeclaw.b.base;

import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.ql.prizeclaw.commen.base.BasePresenterListActivity;

public abstract class B_BaseListActivity<T> extends BasePresenterListActivity<T> {
    /**
     * Null until initImmersionBar runs; protected so subclasses can reach the same bar instance.
     */
    protected ImmersionBar immersionBar2;

    @Override
    protected void initImmersionBar() {
        immersionBar2 = ImmersionBar.with(this);
        immersionBar2.transparentStatusBar()
                .statusBarDarkFont(true)
                .init()
        ;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        initImmersionBar();
    }
}
