/*
 * Hosts the bag screen. launch opens it from any activity, and initView puts a D_BagFragment into
 * layout_fragment. The screen uses no presenter.
 */
package com.ql.prizeclaw.d.bag.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.commen.base.IBasePresenter;
import com.ql.prizeclaw.d.R;

public class D_BagActivity extends B_BaseActivity{
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, D_BagActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // setArguments on the next lines replaces the Bundle that newInstance built with an empty
        // one, so the extra_list_position value 0 is not carried to the fragment.
        Fragment fragment = D_BagFragment.newInstance(0);
        if (fragment != null) {
            fragment.setArguments(new Bundle());
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.layout_fragment, fragment);
            // commit schedules the replace asynchronously, so the fragment is not attached yet
            // when initView returns.
            ft.commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.md_acitivity_my_bag;
    }

    @Override
    public IBasePresenter createPresenter() {
        // Returning null gives the base activity no presenter for this screen.
        return null;
    }
}
