/*
 * Parcelable description of an app version: numeric version, download link, update policy, review
 * flag, and the API and websocket domains in both normal and audit form. Only is_must has a
 * setter, so the update policy can be changed on an instance while every other field stays as
 * received. The parcel constructor and writeToParcel carry all eight fields in one matching order.
 */
package com.ql.prizeclaw.mvp.model.entiy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * is_must: 1 update recommended, 2 update required. is_review 2 means check mode.
 */
public class VersionInfo implements Parcelable {

    private int version_int;
    private String download_url;
    private int is_must;
    private int is_review;
    private String api_domain;
    private String websocket_domain;
    /**
     * The audit domains sit beside the normal ones; callers choose which pair to use, and nothing
     * in this class makes that choice.
     */
    private String audit_api_domain;
    private String audit_websocket_domain;

    public VersionInfo() {
    }

    public int getVersion_int() {
        return version_int;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getIs_must() {
        return is_must;
    }

    public int getIs_review() {
        return is_review;
    }

    public String getApi_domain() {
        return api_domain;
    }

    public String getWebsocket_domain() {
        return websocket_domain;
    }

    public String getAudit_api_domain() {
        return audit_api_domain;
    }

    public String getAudit_websocket_domain() {
        return audit_websocket_domain;
    }

    /**
     * Changes this instance only, for example turning a required update (2) into a recommended one
     * (1); other copies keep their own value.
     */
    public void setIs_must(int is_must) {
        this.is_must = is_must;
    }

    /**
     * Must mirror writeToParcel: version_int, download_url, is_must, is_review, then the four
     * domain strings in the same order.
     */
    protected VersionInfo(Parcel in) {
        version_int = in.readInt();
        download_url = in.readString();
        is_must = in.readInt();
        is_review = in.readInt();
        api_domain = in.readString();
        websocket_domain = in.readString();
        audit_api_domain = in.readString();
        audit_websocket_domain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version_int);
        dest.writeString(download_url);
        dest.writeInt(is_must);
        dest.writeInt(is_review);
        dest.writeString(api_domain);
        dest.writeString(websocket_domain);
        dest.writeString(audit_api_domain);
        dest.writeString(audit_websocket_domain);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };
}
