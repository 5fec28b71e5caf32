/*
 * Base ViewModel that exposes the concrete subclass's simple class name as a tag, computed once
 * per instance.
 */
package com.ql.prizeclaw.data.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * Description:ViewModel基类
 */

public abstract class BaseViewModel extends ViewModel {

    public final String tag = getClass().getSimpleName();

    public String getTag() {
        return tag;
    }

}
