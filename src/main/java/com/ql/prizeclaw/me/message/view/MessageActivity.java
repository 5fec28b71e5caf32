/*
 * Hosts the message list screen: start launches it, and initView puts a fresh MessageListFragment
 * into the shared container layout from getLayoutId. loadData is empty because the fragment and
 * its view model fetch the messages.
 */
package com.ql.prizeclaw.me.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ql.prizeclaw.R;
import com.ql.prizeclaw.commen.base.BaseViewModelCommonActivity;

public class MessageActivity extends BaseViewModelCommonActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageActivity.class));
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public void initView(View contentView) {
        Fragment messageListFragment = new MessageListFragment();
        messageListFragment.setArguments(new Bundle());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace, rather than add, removes any fragment already in R.id.layout_fragment, so the
        // slot holds a single list.
        transaction.replace(R.id.layout_fragment, messageListFragment);
        transaction.show(messageListFragment);
        transaction.commit();
    }

}
