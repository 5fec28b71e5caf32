// Stand-in for the Tencent IM SDK (not served here): in-memory groups and text messages within this process.
package com.tencent.imsdk;

public class TIMGroupTipsElem extends TIMElem {
    @Override
    public TIMElemType getType() {
        return TIMElemType.GroupTips;
    }
}
