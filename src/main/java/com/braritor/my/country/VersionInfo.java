package com.braritor.my.country;

/**
 * Latest app version as the server reports it (read by communal.update.UpdateChecker): its
 * version code and name, where to download it and what is new.
 */
public class VersionInfo {
    /**
     * Fields the server leaves out stay at 0 or null. Nothing here checks that a download URL or
     * version is set.
     */
    private int versionCode;
    private String versionName;
    private String downloadUrl;
    private String description;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
