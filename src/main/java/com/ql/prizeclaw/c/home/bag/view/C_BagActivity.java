/*
 * Hosts a C_BagFragment in the R.id.layout_fragment container of its own layout and needs no
 * presenter. initView builds the fragment for list position 0 and commits a replace transaction.
 * start launches the screen with no extras.
 */
package com.ql.prizeclaw.c.home.bag.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ql.prizeclaw.b.base.B_BaseActivity;
import com.ql.prizeclaw.c.R;
import com.ql.prizeclaw.commen.base.IBasePresenter;

public class C_BagActivity extends B_BaseActivity{

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,C_BagActivity.class));
    }

    @Override
    public void initView(View fragmentRootView){
        super.initView(fragmentRootView);
        Fragment fragment = C_BagFragment.newInstance(0);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in layout_fragment before adding this one, so
        // repeated calls leave only one bag fragment.
        transaction.replace(R.id.layout_fragment, fragment);
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mc_acitivity_my_bag;
    }

    @Override
    public IBasePresenter createPresenter() {
        // No presenter is used here.
        return null;
    }
}
