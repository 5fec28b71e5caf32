package com.ql.prizeclaw.mvp.model.entiy;

import com.ql.prizeclaw.mvp.model.bean.ListEntiy;

/**
 * Halloween record page: a ListEntiy plus the server time.
 */
public class GameRecordListEntiy<T> extends ListEntiy<T> {

    private long now_timestamp;

    public long getNow_timestamp() {
        return now_timestamp;
    }
}
