// Stand-in for SmartRefreshLayout 1.x (not served here): what listeners and headers may ask of the layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends a running refresh and brings the header back; does nothing when none runs. */
    RefreshLayout finishRefresh();

    RefreshState getState();
}
