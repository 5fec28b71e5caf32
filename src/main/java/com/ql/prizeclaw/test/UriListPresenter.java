/*
 * Supplies a fixed, in-memory list of jump URIs to a list view and performs no loading. Paging
 * does nothing; only refresh fills the list, and it hands the whole list to the view at once.
 */
package com.ql.prizeclaw.test;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.presenter.BaseListPresenter;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * The list entity type parameter is only a base class requirement; refresh passes a plain list
 * straight to the view.
 */
public class UriListPresenter extends BaseListPresenter<ListEntiy<JumpTestData>> {
    /**
     * The list view given here is the target that refresh later fills through showNewData.
     */
    public UriListPresenter(IListView iListView) {
        super(iListView);
    }

    @Override
    public void loadPage(int page, int rows, Observer subscriber) {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {
        // Each refresh builds a fresh list and passes it to showNewData. The entries cover a bare
        // scheme, routes with and without a trailing slash, routes with a numeric id, a
        // multi-segment route, and a webview route carrying a full http URL after its prefix.
        // Order here is the display order.
        List<JumpTestData> urlList = new ArrayList<>();
        urlList.add(new JumpTestData("不跳", "wawaji://"));
        urlList.add(new JumpTestData("跳转首页", "wawaji://index"));
        urlList.add(new JumpTestData("跳转充值", "wawaji://recharge"));
        urlList.add(new JumpTestData("跳转常见问题", "wawaji://question"));
        urlList.add(new JumpTestData("打开客服", "wawaji://contactus"));
        urlList.add(new JumpTestData("邀请分享", "wawaji://invite"));
        urlList.add(new JumpTestData("福利码", "wawaji://code"));
        urlList.add(new JumpTestData("跳转流水记录", "wawaji://flow_record"));
        urlList.add(new JumpTestData("喵商城主页 ", "wawaji://mshop/"));
        urlList.add(new JumpTestData("喵商城产品", "wawaji://mshop/120"));
        urlList.add(new JumpTestData("跳转带标题的的webview", "wawaji://webview/http://www.baidu.com/test/index.html"));
        urlList.add(new JumpTestData("跳转推币房间", "wawaji://pusher/38"));
        urlList.add(new JumpTestData("跳转弹珠房间", "wawaji://ball/4"));
        urlList.add(new JumpTestData("跳转娃娃房间", "wawaji://catcher/63"));
        urlList.add(new JumpTestData("跳转万圣夜房间", "wawaji://newhalloween/6/loction/1"));
        urlList.add(new JumpTestData("通知", "wawaji://news"));
        urlList.add(new JumpTestData("战绩", "wawaji://record"));
        urlList.add(new JumpTestData("背包 -商品", "wawaji://backpack"));
        urlList.add(new JumpTestData("背包 - 娃娃", "wawaji://backpack_coid"));
        urlList.add(new JumpTestData("背包 -商品詳情", "wawaji://backpack/13055"));
        urlList.add(new JumpTestData("背包 - 娃娃詳情", "wawaji://backpack_coid/17998"));
        urlList.add(new JumpTestData("个人中心", "wawaji://center"));
        urlList.add(new JumpTestData("跳转设置", "wawaji://setting"));
        urlList.add(new JumpTestData("新用户超值礼包", "wawaji://fish_charge"));
        urlList.add(new JumpTestData("每日回血礼包", "wawaji://daily_gold"));
        urlList.add(new JumpTestData("个签包引导页", "wawaji://kgold"));
        urlList.add(new JumpTestData("红包提现", "wawaji://cash_withdraw"));
        urlList.add(new JumpTestData("红包流水", "wawaji://cash_flow"));
        urlList.add(new JumpTestData("伙拼奖页面", "wawaji://huopin/"));
        urlList.add(new JumpTestData("toast文字提示", "wawaji:/toast/土司"));
        urlList.add(new JumpTestData("每日签到", "wawaji://daily_checkin"));
        // The view comes from the base presenter, filled from the constructor argument, so each
        // refresh replaces the whole list shown there.
        view.showNewData(urlList);
    }
}
