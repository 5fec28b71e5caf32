/*
 * Carries share settings between Android components as a Parcelable. Callers fill a blank instance
 * through setters. writeToParcel flattens every field, and the protected Parcel constructor
 * rebuilds it. Both must walk the fields in the same order, because Parcel stores values by
 * position, not by name. Six fields (subject, gameId, game_type, shareText, shareText1, scode)
 * have setters but no getters here, so on this class they only travel through the parcel.
 */
package com.ql.prizeclaw.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享配置。shareType："0"（或空）网页链接，"1" 网络图片，"2" 本地生成图片；
 * status 3 直接分享，4 分享并通知服务器；subject / game_type / gameId 用于分享回调
 */
public class ShareConfig implements Parcelable {
    private String title;
    private String desc;
    private String url;
    private String icon;
    private String netImageUrl;
    /**
     * Read-only here: it has no setter, so it only gets a value other than 0 when the Parcel
     * constructor reads one back.
     */
    private int localImageResid;
    /**
     * Kept as a String rather than an int, so a missing value is null; the class comment treats
     * that the same as "0".
     */
    private String shareType;
    private int status;
    private int subject;
    private int gameId;
    private int game_type;
    private String shareText;
    private String shareText1;
    private String scode;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public void setNetImageUrl(String netImageUrl) {
        this.netImageUrl = netImageUrl;
    }

    public int getLocalImageResid() {
        return localImageResid;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public void setShareText1(String shareText1) {
        this.shareText1 = shareText1;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only case the flag
        // reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.url);
        dest.writeString(this.icon);
        dest.writeString(this.netImageUrl);
        dest.writeInt(this.localImageResid);
        dest.writeString(this.shareType);
        dest.writeInt(this.status);
        dest.writeInt(this.subject);
        dest.writeInt(this.gameId);
        dest.writeInt(this.game_type);
        dest.writeString(this.shareText);
        dest.writeString(this.shareText1);
        dest.writeString(this.scode);
    }

    /**
     * Leaves every String null and every int 0 until the setters run.
     */
    public ShareConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two int reads, for example status
     * and subject, would not fail: a status of 4 and a subject of 12 would quietly come back as
     * status 12 and subject 4.
     */
    protected ShareConfig(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
        this.icon = in.readString();
        this.netImageUrl = in.readString();
        this.localImageResid = in.readInt();
        this.shareType = in.readString();
        this.status = in.readInt();
        this.subject = in.readInt();
        this.gameId = in.readInt();
        this.game_type = in.readInt();
        this.shareText = in.readString();
        this.shareText1 = in.readString();
        this.scode = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels a ShareConfig.
     * createFromParcel delegates to the protected constructor, and newArray sizes arrays for typed
     * array reads.
     */
    public static final Creator<ShareConfig> CREATOR = new Creator<ShareConfig>() {
        @Override
        public ShareConfig createFromParcel(Parcel source) {
            return new ShareConfig(source);
        }

        @Override
        public ShareConfig[] newArray(int size) {
            return new ShareConfig[size];
        }
    };
}
