/*
 * Holds a url together with int status, sdk_int and hide_inside_btn values, all read-only here.
 */
package com.ql.prizeclaw.mvp.model.entiy;

public class VersionUpdateOutsideUri {
    private String url;
    private int status;
    private int sdk_int;
    private int hide_inside_btn;

    public int getHide_inside_btn() {
        return hide_inside_btn;
    }

    public int getSdk_int() {
        return sdk_int;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Prints url, status and sdk_int, quoting the int values as if they were strings;
     * hide_inside_btn is not printed.
     */
    @Override
    public String toString() {
        return "VersionUpdateOutsideUri{" +
                "url='" + url + '\'' +
                ", status='" + status + '\'' +
                ", sdk_int='" + sdk_int + '\'' +
                '}';
    }
}
