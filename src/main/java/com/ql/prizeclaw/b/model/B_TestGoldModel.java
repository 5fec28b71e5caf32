/*
 * Contract for two int-keyed loads that report results to an Observer.
 */
package com.ql.prizeclaw.b.model;

import io.reactivex.Observer;

public interface B_TestGoldModel
{
    void loadGoldRecords(int ts,Observer subscribe);

    void loadGoldDetail(int ts,Observer subscribe);
}
