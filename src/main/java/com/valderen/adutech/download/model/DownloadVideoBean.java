/*
 * Holds one download record as plain mutable fields with getters and setters. The three-argument
 * constructor fills the identity, source and drama fields from a drama, its detail and one of its
 * episodes. Local path, sizes and progress start at zero or null, and status starts at 0; all of
 * these are meant to be filled in later through the setters. toString prints the download fields
 * for logging, with the sizes shown as downloaded over total.
 */
package com.valderen.adutech.download.model;

import androidx.annotation.NonNull;

import com.valderen.adutech.config.http.model.vo.ValdeRenNewDetailVo;
import com.valderen.adutech.ruisdk.model.RuiDrama;

/**
 * One downloaded (or downloading) episode video: which drama and episode it is, where it comes
 * from and where its file goes, how far the download is (status 0 waiting, 1 downloading, 2 done,
 * 3 failed; sizes in bytes; progress in percent), and the drama and its detail as they were when
 * the download started, so the episode plays offline. A row of the download table.
 */
public class DownloadVideoBean {
    /**
     * This value is parsed from the chosen video's string id, so it identifies that one video
     * rather than the episode.
     */
    private long videoId;
    private String videoFileId;
    private long dramaId;
    private String dramaTitle;
    private String coverImageUrl;
    private int episodeOrder;
    /** the label of the video among the episode's videos: its resolution */
    private String videoTitle;
    private String videoUrl;
    private String localPath;
    /**
     * Status stays at 0 until a setter changes it, both after the three-argument constructor and
     * after the no-arg one.
     */
    private int downloadStatus;
    private long totalSize;
    private long downloadedSize;
    private long updateTime;
    private int progress;
    private ValdeRenNewDetailVo detailInfo;
    private RuiDrama ruiDrama;

    /**
     * This leaves every field at its default, for callers that fill a row entirely through the
     * setters.
     */
    public DownloadVideoBean() {
    }

    /** The episode's video that is downloaded: the first 1080p one, else the last of the list. */
    public DownloadVideoBean(RuiDrama ruiDrama, ValdeRenNewDetailVo detailInfo, ValdeRenNewDetailVo.EpisodeVo episodeVo) {
        // The episode must have at least one video, and every video checked must have a non-null
        // resolution, because both are dereferenced without a check.
        ValdeRenNewDetailVo.VideoVo video = null;
        for (ValdeRenNewDetailVo.VideoVo v : episodeVo.getVideos()) {
            video = v;
            // This matches any resolution text that contains 1080. For example, given 720p, 1080p
            // and 480p, the loop stops at 1080p. Given 480p and 720p, the loop runs out and video
            // is left at 720p, the last one.
            if (v.getResolution().contains("1080")) {
                break;
            }
        }
        // The video id must be numeric text, or Long.parseLong throws NumberFormatException and no
        // bean is built.
        this.videoId = Long.parseLong(video.getId());
        this.videoTitle = video.getResolution();
        this.videoUrl = video.getUrl();
        this.videoFileId = episodeVo.getFileId();
        this.episodeOrder = episodeVo.getEpisodeNumber();
        this.dramaId = ruiDrama.id;
        this.dramaTitle = ruiDrama.title;
        this.coverImageUrl = ruiDrama.coverImage;
        this.detailInfo = detailInfo;
        this.ruiDrama = ruiDrama;
        // The creation time is stored in epoch milliseconds. Later changes go through
        // setUpdateTime.
        this.updateTime = System.currentTimeMillis();
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public long getDramaId() {
        return dramaId;
    }

    public void setDramaId(long dramaId) {
        this.dramaId = dramaId;
    }

    public String getDramaTitle() {
        return dramaTitle;
    }

    public void setDramaTitle(String dramaTitle) {
        this.dramaTitle = dramaTitle;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getEpisodeOrder() {
        return episodeOrder;
    }

    public void setEpisodeOrder(int episodeOrder) {
        this.episodeOrder = episodeOrder;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public ValdeRenNewDetailVo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(ValdeRenNewDetailVo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public RuiDrama getRuiDrama() {
        return ruiDrama;
    }

    public void setRuiDrama(RuiDrama ruiDrama) {
        this.ruiDrama = ruiDrama;
    }

    @NonNull
    @Override
    public String toString() {
        // Only the download fields are printed. The URL, the titles other than the video's, and
        // the nested drama and detail objects are left out.
        return "DownloadVideoBean{videoId=" + videoId + ", dramaId=" + dramaId + ", episodeOrder=" + episodeOrder
                + ", videoTitle='" + videoTitle + "', downloadStatus=" + downloadStatus + ", progress=" + progress
                + ", downloadedSize=" + downloadedSize + "/" + totalSize + ", localPath='" + localPath + "'}";
    }
}
