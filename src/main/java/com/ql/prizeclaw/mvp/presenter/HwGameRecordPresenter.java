/*
 * Pages through game records for a list view, using the page counter, page size and view from
 * BaseListPresenter. refresh resets to page 1 and replaces the shown data, while loadMore moves to
 * the next page and appends. Each successful page first gets the response's server timestamp
 * copied into every record. Requests go through loadPage, which reaches a model only when the type
 * was 4; for any other type no request is sent and neither observer is called.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.commen.utils.ListUtils;
import com.ql.prizeclaw.engine.http.rxjava.NetworkObserver;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.HalloweenGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.BaseBean;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordListEntiy;

import io.reactivex.Observer;

import java.util.List;

public class HwGameRecordPresenter extends BaseListPresenter<GameRecordListEntiy<GameRecordInfo>> {
    private int gameType;
    /**
     * Stays null unless the type given to the constructor is 4.
     */
    private BaseGameModel gameModel;

    public HwGameRecordPresenter(IListView view, int type) {
        super(view);
        gameType = type;

        // type 4 is the Halloween game
        if (gameType == 4) {
            gameModel = new HalloweenGameModelImpl();
        }
    }

    @Override
    public void loadMore() {
        NetworkObserver<BaseBean<GameRecordListEntiy<GameRecordInfo>>> loadMoreScoreObserver = new NetworkObserver<BaseBean<GameRecordListEntiy<GameRecordInfo>>>() {

            @Override
            public void onFailure(BaseBean baseBean) {
                // loadMore raised page before sending, so a failure lowers it again and the next
                // attempt asks for the same page.
                page--;
                view.showLoadMoreFail();
            }

            @Override
            public void onSuccess(BaseBean<GameRecordListEntiy<GameRecordInfo>> gameScoreEntiyBaseBean) {
                List<GameRecordInfo> listData = gameScoreEntiyBaseBean.getD().getOlist();
                fillNowTimestamp(gameScoreEntiyBaseBean,listData);
                // The cutoff is a fixed 10, not pageSize. A page of 10 or more records goes to
                // appendLoadedData, and a shorter one goes to appendData.
                if (listData.size() >= 10) {
                    view.appendLoadedData(listData);
                } else {
                    view.appendData(listData);
                }


            }
        };

        // The pre-increment requests the page after the last loaded one, and page keeps that new
        // value.
        loadPage(++page, pageSize, loadMoreScoreObserver);
        disposables.add(loadMoreScoreObserver);
    }

    @Override
    public void refresh() {


        NetworkObserver<BaseBean<GameRecordListEntiy<GameRecordInfo>>> scoreObserver = new NetworkObserver<BaseBean<GameRecordListEntiy<GameRecordInfo>>>() {

            @Override
            public void onFailure(BaseBean baseBean) {

                view.showError(baseBean);
                view.finishLoad();
            }

            @Override
            public void onSuccess(BaseBean<GameRecordListEntiy<GameRecordInfo>> gameScoreEntiyBaseBean) {
                List<GameRecordInfo> listData = gameScoreEntiyBaseBean.getD().getOlist();
                fillNowTimestamp(gameScoreEntiyBaseBean,listData);
                view.showNewData(listData);

            }
        };
        page = 1;
        loadPage(page, pageSize, scoreObserver);
        disposables.add(scoreObserver);
    }

    /**
     * Copies now_timestamp from the response body onto each record. An empty or null list, or a
     * null bean, leaves the records untouched.
     */
    private void fillNowTimestamp(BaseBean<GameRecordListEntiy<GameRecordInfo>> gameScoreEntiyBaseBean, List<GameRecordInfo> listData) {
        if (ListUtils.isEmpty(listData) || gameScoreEntiyBaseBean == null) return;
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setNow_timestamp(gameScoreEntiyBaseBean.getD().getNow_timestamp());
        }
    }

    @Override
    public void loadPage(int page, int size, Observer observer) {

        if (gameModel != null) {
            gameModel.getRecords(page, size, observer);
        }
    }
}
