package com.ql.prizeclaw.commen.widget.dialogfragment;

import android.support.v4.app.DialogFragment;

/**
 * DialogFragment基类，TAG 为添加到 FragmentManager 时用的标签
 */
public class MyDialogFragment extends DialogFragment {

    /**
     * 默认为类名，子类可改成每次显示不同的标签
     */
    protected String TAG = getClass().getSimpleName();
}
