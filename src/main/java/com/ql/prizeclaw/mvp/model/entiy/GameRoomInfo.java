/*
 * Describes one game room: machine and game identifiers, stream and cover strings, costs, players,
 * location, and keep state with its uid, avatar, nickname, expiry and settings. It can move
 * between Android components as a Parcelable and also declares Serializable. Several accessors
 * expose a field under a different name, so searching by field name alone misses some readers and
 * writers. writeToParcel and the Parcel constructor must list the fields in the same order with
 * the same types, because the Parcel carries no field names.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameRoomInfo implements Serializable, Parcelable {

    private int pmid;//游戏编号
    private int bmid;//摊位编号
    private int dmid;//投币机编号
    private int hmid;//娃娃编号
    private int status;

    private int busid;//娃娃机编号
    private String name;//游戏名称
    private String subname;
    private String qpull_url;//直播流地址
    private int odds;//赔率
    private String cover;
    private int cost_gold;//游戏币

    private int is_kgold;


    /**
     * Parceled right after cost_gold even though it is declared later; parcel order follows the
     * two Parcel methods, not the declaration order.
     */
    private int cost_diamonds;


    private int is_top;

    private String im;//房间群组ID

    private int type;

    /**
     * Parceled with writeList and readList, which store each element's type through
     * Parcel.writeValue. After unparceling this list is always non-null.
     */
    private List<PlayerBean> player;

    private int location;

    private int location_status;

    
    
    private int usage;
    /**
     * Exposed through getTimestamp and setTimestamp rather than under its own name.
     */
    private int now;

    private int classify;
    private int show_hero_rank;
    
    
    
    private int award_status;
    /**
     * Read and written by getKeepUid, getKeep_uid, setKeep_uid and setUid, which all act on this
     * one field.
     */
    private int keep_uid;
    /**
     * Accessed only through getKeep_avater and setKeep_avater.
     */
    private String keep_avatar;
    private String keep_nickname;
    /**
     * Shared by getKeep_expire, getKeppExpire, setKeep_expire and setTimestamp_keed_end; the last
     * setter called wins.
     */
    private int keep_expire;
    /**
     * Rebuilt with createTypedArrayList, so unlike player, a null list stays null after a parcel
     * round trip.
     */
    private List<HandUpPayConfig> keep_settings;


    public int getAward_status() {
        return award_status;
    }

    public int getBmid() {
        return bmid;
    }

    public int getBusid() {
        return busid;
    }

    public int getClassify() {
        return classify;
    }

    public int getCost_diamonds() {
        return cost_diamonds;
    }

    public int getCost_gold() {
        return cost_gold;
    }

    public String getCover() {
        return cover;
    }

    public int getDmid() {
        return dmid;
    }

    /**
     * Returns pmid; there is no separate gmid field, so this always equals getPmid.
     */
    public int getGmid() {
        return pmid;
    }

    public int getHmid() {
        return hmid;
    }

    public String getIm() {
        return im;
    }

    public int getIs_kgold() {
        return is_kgold;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getKeepUid() {
        return keep_uid;
    }

    public String getKeep_avater() {
        return keep_avatar;
    }

    public int getKeep_expire() {
        return keep_expire;
    }

    public String getKeep_nickname() {
        return keep_nickname;
    }

    public List<HandUpPayConfig> getKeep_settings() {
        return keep_settings;
    }

    public int getKeep_uid() {
        return keep_uid;
    }

    public int getKeppExpire() {
        return keep_expire;
    }

    public int getLocation() {
        return location;
    }

    public int getLocation_status() {
        return location_status;
    }

    /**
     * Returns dmid, the same value as getDmid.
     */
    public int getMid() {
        return dmid;
    }

    public String getName() {
        return name;
    }

    public int getOdds() {
        return odds;
    }

    public List<PlayerBean> getPlayer() {
        return player;
    }

    public int getPmid() {
        return pmid;
    }

    public String getQpull_url() {
        return qpull_url;
    }

    public int getShow_hero_rank() {
        return show_hero_rank;
    }

    public int getStatus() {
        return status;
    }

    public String getSubname() {
        return subname;
    }

    /**
     * Returns the now field.
     */
    public int getTimestamp() {
        return now;
    }

    public int getType() {
        return type;
    }

    public int getUsage() {
        return usage;
    }

    public void setBmid(int bmid) {
        this.bmid = bmid;
    }

    public void setBusid(int busid) {
        this.busid = busid;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setCost_gold(int cost_gold) {
        this.cost_gold = cost_gold;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDmid(int dmid) {
        this.dmid = dmid;
    }

    /**
     * Writes pmid, so it also changes what getPmid and getGmid return.
     */
    public void setGmid(int gmid) {
        this.pmid = gmid;
    }

    public void setHmid(int hmid) {
        this.hmid = hmid;
    }

    public void setIm(String im) {
        this.im = im;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public void setKeep_avater(String keep_avater) {
        this.keep_avatar = keep_avater;
    }

    public void setKeep_expire(int keep_expire) {
        this.keep_expire = keep_expire;
    }

    public void setKeep_nickname(String keep_nickname) {
        this.keep_nickname = keep_nickname;
    }

    public void setKeep_settings(List<HandUpPayConfig> keep_settings) {
        this.keep_settings = keep_settings;
    }

    public void setKeep_uid(int keep_uid) {
        this.keep_uid = keep_uid;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLocation_status(int location_status) {
        this.location_status = location_status;
    }

    /**
     * Overwrites dmid, the same field that setDmid writes.
     */
    public void setMid(int mid) {
        this.dmid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOdds(int odds) {
        this.odds = odds;
    }

    public void setQpull_url(String qpull_url) {
        this.qpull_url = qpull_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    /**
     * Stores the value in now.
     */
    public void setTimestamp(int timestamp) {
        this.now = timestamp;
    }

    /**
     * Sets keep_expire and overwrites any value given earlier to setKeep_expire.
     */
    public void setTimestamp_keed_end(int timestamp_keed_end) {
        this.keep_expire = timestamp_keed_end;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets keep_uid, the same field that setKeep_uid writes.
     */
    public void setUid(int uid) {
        this.keep_uid = uid;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }

    /**
     * Builds a debug string from a subset of the fields; keep_settings prints through its
     * elements' toString.
     */
    @Override
    public String toString() {
        return "GameRoomInfo{" +
                "pmid=" + pmid +
                ", bmid=" + bmid +
                ", dmid=" + dmid +
                ", busid=" + busid +
                ", status=" + status +
                ", name='" + name + '\'' +
                ", qpull_url='" + qpull_url + '\'' +
                ", odds=" + odds +
                ", cover='" + cover + '\'' +
                ", is_kgold=" + is_kgold +
                ", is_top=" + is_top +
                ", im='" + im + '\'' +
                ", cost_gold=" + cost_gold +
                ", classify=" + classify +
                ", usage=" + usage +
                ", type=" + type +
                ", now=" + now +
                ", keep_uid=" + keep_uid +
                ", keep_avatar='" + keep_avatar + '\'' +
                ", keep_nickname='" + keep_nickname + '\'' +
                ", keep_expire=" + keep_expire +
                ", keep_settings=" + keep_settings +
                '}';
    }

    public GameRoomInfo() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel writes them. A change in order or
     * type shifts every later read onto the wrong value.
     */
    protected GameRoomInfo(Parcel in) {
        pmid = in.readInt();
        bmid = in.readInt();
        dmid = in.readInt();
        hmid = in.readInt();
        status = in.readInt();
        busid = in.readInt();
        cost_gold = in.readInt();
        cost_diamonds = in.readInt();
        qpull_url = in.readString();
        cover = in.readString();
        name = in.readString();
        subname = in.readString();
        is_top = in.readInt();
        im = in.readString();
        type = in.readInt();
        is_kgold = in.readInt();
        // A fresh list is created first because readList appends into the list it is given.
        // PlayerBean's class loader resolves the element types stored by writeList.
        player = new ArrayList<>();
        in.readList(player, PlayerBean.class.getClassLoader());
        location = in.readInt();
        location_status = in.readInt();
        odds = in.readInt();
        usage = in.readInt();
        now = in.readInt();
        classify = in.readInt();
        show_hero_rank = in.readInt();
        award_status = in.readInt();
        keep_uid = in.readInt();
        keep_avatar = in.readString();
        keep_nickname = in.readString();
        keep_expire = in.readInt();
        keep_settings = in.createTypedArrayList(HandUpPayConfig.CREATOR);
    }

    /**
     * This order is the contract for the Parcel constructor, so any new field must be added at the
     * same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pmid);
        dest.writeInt(bmid);
        dest.writeInt(dmid);
        dest.writeInt(hmid);
        dest.writeInt(status);
        dest.writeInt(busid);
        dest.writeInt(cost_gold);
        dest.writeInt(cost_diamonds);
        dest.writeString(qpull_url);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(subname);
        dest.writeInt(is_top);
        dest.writeString(im);
        dest.writeInt(type);
        dest.writeInt(is_kgold);
        // writeList sends each element through Parcel.writeValue, which stores the element's type
        // alongside its data.
        dest.writeList(player);
        dest.writeInt(location);
        dest.writeInt(location_status);
        dest.writeInt(odds);
        dest.writeInt(usage);
        dest.writeInt(now);
        dest.writeInt(classify);
        dest.writeInt(show_hero_rank);
        dest.writeInt(award_status);
        dest.writeInt(keep_uid);
        dest.writeString(keep_avatar);
        dest.writeString(keep_nickname);
        dest.writeInt(keep_expire);
        // writeTypedList leaves out element class names, so the reader depends on
        // HandUpPayConfig.CREATOR to rebuild each element.
        dest.writeTypedList(keep_settings);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The factory the Parcel framework uses to rebuild instances; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<GameRoomInfo> CREATOR = new Creator<GameRoomInfo>() {
        @Override
        public GameRoomInfo createFromParcel(Parcel in) {
            return new GameRoomInfo(in);
        }

        @Override
        public GameRoomInfo[] newArray(int size) {
            return new GameRoomInfo[size];
        }
    };

}
