/*
 * Implements the gold model by building one Api service request per call and subscribing the
 * caller's Observer to it through Api.subscribe2.
 */
package com.ql.prizeclaw.b.model;

import com.ql.prizeclaw.engine.http.Api;

import io.reactivex.Observer;

public class B_TestGoldModelImpl implements B_TestGoldModel
{
    @Override
    public void loadGoldRecords(int ts,Observer subscribe)
    {
        // Records come from the exchangeScoreCoin request.
        Api.subscribe2(Api.getService().exchangeScoreCoin(ts),subscribe);
    }

    @Override
    public void loadGoldDetail(int ts,Observer subscribe)
    {
        // Detail comes from the testCharge request.
        Api.subscribe2(Api.getService().testCharge(ts),subscribe);
    }
}
