/*
 * Pages game records for one of four game kinds. The constructor chooses the model from gameType
 * once, and loadPage hands page, pageCount and the observer to that model's getRecords.
 */
package com.ql.prizeclaw.mvp.presenter;

import com.ql.prizeclaw.commen.base.IListView;
import com.ql.prizeclaw.mvp.model.BaseGameModel;
import com.ql.prizeclaw.mvp.model.Impl.HalloweenGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PinballGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.PushGameModelImpl;
import com.ql.prizeclaw.mvp.model.Impl.WWJGameModelImpl;
import com.ql.prizeclaw.mvp.model.bean.ListEntiy;
import com.ql.prizeclaw.mvp.model.entiy.GameRecordInfo;

import io.reactivex.Observer;

public class GameRecordPresenter extends BaseListPresenter<ListEntiy<GameRecordInfo>> {
    private BaseGameModel gameModel;
    private int gameType;

    public GameRecordPresenter(IListView listView, int gameType) {
        super(listView);
        this.gameType = gameType;
        switch (gameType) {
            case 1:
                gameModel = new WWJGameModelImpl();
                break;
            case 2:
                gameModel = new PushGameModelImpl();
                break;
            case 3:
                gameModel = new PinballGameModelImpl();
                break;
            case 4:
                gameModel = new HalloweenGameModelImpl();
                break;
        }
    }

    @Override
    public void loadPage(int page, int pageCount, Observer observer) {
        // With an unmatched gameType such as 5, gameModel is null. loadPage then returns without a
        // request, and the observer is never notified.
        if (gameModel != null) {
            gameModel.getRecords(page, pageCount, observer);
        }
    }
}
