/*
 * Describes one download: url is the source, and folder_path, fileName and fileType give the
 * target. filePath is filled in afterwards. toString prints every field.
 */
package com.ql.prizeclaw.mvp.model.bean;

/**
 * 下载文件信息：保存到 folder_path 下的 fileName + fileType，下载后 filePath 为完整路径
 */
public class DownLoadFileInfo {
    private String url;
    private String folder_path;
    private String fileName;
    /**
     * The saved name is fileName followed by fileType, so fileType must carry its own dot: video
     * plus .mp4 gives video.mp4, but video plus mp4 gives videomp4.
     */
    private String fileType;
    /**
     * Stays null until setFilePath is called.
     */
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolder_path() {
        return folder_path;
    }

    public void setFolder_path(String folder_path) {
        this.folder_path = folder_path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "DownLoadFileInfo{url='" + url + "', folder_path='" + folder_path + "', fileName='" + fileName
                + "', fileType='" + fileType + "', filePath='" + filePath + "'}";
    }
}
