/*
 * Parcelable record of one play: several ids, content text, the gold cost, the score gained,
 * result, appeal state, feedback and three long times, plus the local pause flag. Result,
 * appealed, now_timestamp and pause have setters, so a screen can update a record in place; every
 * other field is set only by reflection or from a parcel. The Parcel constructor and writeToParcel
 * list all fifteen fields in one shared order, and pause travels as a single byte.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game record. pause is local only: the record list uses it to stop the appeal countdown.
 */
public class GameRecordInfo implements Parcelable {

    private int prid;
    private int crid;
    private int bgrid;
    private int hrid;
    private String content;
    private int cost_gold;
    private int gain_score;
    private int result;
    private int appealed;
    private int has_callback;
    private String feedback;
    private long appeal_update_time;
    private long end_time;
    private long now_timestamp;
    private boolean pause;

    public GameRecordInfo() {
    }

    public int getPrid() {
        return prid;
    }

    public int getCrid() {
        return crid;
    }

    public int getBgrid() {
        return bgrid;
    }

    public int getHrid() {
        return hrid;
    }

    public String getContent() {
        return content;
    }

    public int getCost_gold() {
        return cost_gold;
    }

    public int getGain_score() {
        return gain_score;
    }

    public int getResult() {
        return result;
    }

    public int getAppealed() {
        return appealed;
    }

    public int getHas_callback() {
        return has_callback;
    }

    public String getFeedback() {
        return feedback;
    }

    public long getAppeal_update_time() {
        return appeal_update_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getNow_timestamp() {
        return now_timestamp;
    }

    public boolean isPause() {
        return pause;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setAppealed(int appealed) {
        this.appealed = appealed;
    }

    /**
     * now_timestamp is the only time with a setter; end_time and appeal_update_time keep the
     * values they were given.
     */
    public void setNow_timestamp(long now_timestamp) {
        this.now_timestamp = now_timestamp;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    /**
     * Restores the fields in writeToParcel's order; content and feedback come back null if they
     * were written null.
     */
    protected GameRecordInfo(Parcel in) {
        prid = in.readInt();
        crid = in.readInt();
        bgrid = in.readInt();
        hrid = in.readInt();
        content = in.readString();
        cost_gold = in.readInt();
        gain_score = in.readInt();
        result = in.readInt();
        appealed = in.readInt();
        has_callback = in.readInt();
        feedback = in.readString();
        appeal_update_time = in.readLong();
        end_time = in.readLong();
        now_timestamp = in.readLong();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0, so true goes to 1 and
        // back to true, and false goes to 0 and back to false.
        pause = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(prid);
        dest.writeInt(crid);
        dest.writeInt(bgrid);
        dest.writeInt(hrid);
        dest.writeString(content);
        dest.writeInt(cost_gold);
        dest.writeInt(gain_score);
        dest.writeInt(result);
        dest.writeInt(appealed);
        dest.writeInt(has_callback);
        dest.writeString(feedback);
        dest.writeLong(appeal_update_time);
        dest.writeLong(end_time);
        dest.writeLong(now_timestamp);
        // The boolean is stored as the byte 1 or 0, matching the readByte() != 0 test on restore.
        dest.writeByte(pause ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable factory: builds each instance through the Parcel constructor; newArray returns a
     * null-filled array of the given size.
     */
    public static final Creator<GameRecordInfo> CREATOR = new Creator<GameRecordInfo>() {
        @Override
        public GameRecordInfo createFromParcel(Parcel in) {
            return new GameRecordInfo(in);
        }

        @Override
        public GameRecordInfo[] newArray(int size) {
            return new GameRecordInfo[size];
        }
    };
}
