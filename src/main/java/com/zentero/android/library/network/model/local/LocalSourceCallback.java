/*
 * Groups one-method callbacks for insert, update, query and delete on a local store; only the
 * query callback carries a result object.
 */
package com.zentero.android.library.network.model.local;

public interface LocalSourceCallback {

    interface InsertCallBack {
        void onInsert();
    }

    interface UpdateCallBack {
        void onUpdate();
    }

    interface QueryCallBack<T> {
        void onQuery(T obj);
    }

    interface DeleteCallBack {
        void onDelete();
    }
}
