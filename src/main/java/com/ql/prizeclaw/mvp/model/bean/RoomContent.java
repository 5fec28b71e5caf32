/*
 * Holds the payload of a room or global message from two sources: socket JSON fills the fields,
 * and the second constructor copies an IM message. Only action has a setter, so a message's type
 * can be changed after it is built. toString prints a subset of the fields for logs.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 房间/全局消息内容（socket 消息的 data 或 IM 消息）。action 为消息类型（socket 的 classify 或 IM 的 userAction），
 * 收益字段 gain_* 和 now_score 由服务器以字符串下发
 */
public class RoomContent {
    /**
     * For socket data this holds the classify number, and for IM messages the userAction. The same
     * number can therefore mean different things depending on where the message came from.
     */
    private int action;
    private int uid;
    private String nickname;
    private String avatar;
    private String mes;
    private int busid;
    private int pmid;
    private int optid;
    private int location;
    private int type;
    private int result;
    private int bingo;
    private int button_status;
    private String doll_name;
    /**
     * The gain fields and now_score are Strings, so numeric use needs parsing, and a value that
     * was never set stays null rather than 0.
     */
    private String gain_gold;
    private String gain_score;
    private String gain_cash;
    private String now_score;

    public RoomContent() {
    }

    /**
     * IM 消息：昵称、uid、内容和动作
     */
    public RoomContent(TIMMessageBean bean) {
        // Only these four fields are set; the rest keep their defaults (ints 0, strings null), so
        // an IM-built message has busid 0 and a null avatar.
        this.action = bean.getUserAction();
        this.uid = bean.getUserId();
        this.nickname = bean.getNickname();
        this.mes = bean.getMsg();
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMes() {
        return mes;
    }

    public int getBusid() {
        return busid;
    }

    public int getPmid() {
        return pmid;
    }

    public int getOptid() {
        return optid;
    }

    public int getLocation() {
        return location;
    }

    public int getType() {
        return type;
    }

    public int getResult() {
        return result;
    }

    public int getBingo() {
        return bingo;
    }

    public int getButton_status() {
        return button_status;
    }

    public String getDoll_name() {
        return doll_name;
    }

    public String getGain_gold() {
        return gain_gold;
    }

    public String getGain_score() {
        return gain_score;
    }

    public String getGain_cash() {
        return gain_cash;
    }

    public String getNow_score() {
        return now_score;
    }

    @Override
    public String toString() {
        // Leaves out mes, avatar, pmid, optid, type, result, bingo, button_status, doll_name and
        // now_score, so those fields never appear in the printed text.
        return "RoomContent{action=" + action + ", uid=" + uid + ", nickname='" + nickname + "', busid=" + busid
                + ", location=" + location + ", gain_gold='" + gain_gold + "', gain_score='" + gain_score
                + "', gain_cash='" + gain_cash + "'}";
    }
}
