/*
 * Fragment that only inflates an explain layout; its click handler, view setup and data loading do
 * nothing, and tryLazyLoad returns null, so no presenter is attached.
 */
package com.ql.prizeclaw.b;

import android.view.View;

import com.ql.prizeclaw.commen.base.BasePresenterCommonFragment;
import com.ql.prizeclaw.commen.base.IBasePresenter;

public class B_Hw2_ExplainFragment extends BasePresenterCommonFragment implements View.OnClickListener {

    /**
     * Plain factory; no arguments bundle is set.
     */
    public static B_Hw2_ExplainFragment newInstance() {
        return new B_Hw2_ExplainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mb_pkg_app_fragment_explain_hw;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public IBasePresenter tryLazyLoad() {
        return null;
    }
}
