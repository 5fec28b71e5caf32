package com.ql.prizeclaw.mvp.model.entiy;

/**
 * version_info describes the installed version, last_version_info the newest one.
 */
public class VersionConfig {

    private VersionInfo version_info;
    private VersionInfo last_version_info;

    public VersionInfo getVersion_info() {
        return version_info;
    }

    public VersionInfo getLast_version_info() {
        return last_version_info;
    }
}
