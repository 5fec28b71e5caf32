/*
 * Event holding a code and one GameHwOdds item, both fixed in the constructor with no setters.
 */
package com.ql.prizeclaw.commen.event;

import com.ql.prizeclaw.mvp.model.entiy.GameHwOdds;

/**
 * 索娃机选择倍率事件，item 为选中的倍率
 */
public class GameHOddsEvent extends BaseEvent {
    private GameHwOdds item;

    public GameHOddsEvent(String code, GameHwOdds item) {
        super(code);
        this.item = item;
    }

    public GameHwOdds getItem() {
        return item;
    }
}
