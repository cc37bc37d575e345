/*
 * Holds one drama's download entry: its id, title, cover image URL, a download type, a download
 * count and the RuiDrama it was built from. The constructor starts both type and count at 0. After
 * that the count changes only through addDownloadCount, and every other field has a plain setter.
 */
package com.valderen.adutech.ui.fragment.dialog.download;

import com.valderen.adutech.ruisdk.model.RuiDrama;

public class DownloadActModel {

    private long dramaId;
    private String title;
    private String coverImageURL;
    private int downloadType;
    /**
     * There is no setter, so the only way to get back to 0 is to build a new instance.
     */
    private int downloadCount;
    private RuiDrama ruiDrama;

    public DownloadActModel(long dramaId, String title, String coverImageURL, RuiDrama ruiDrama) {
        this.downloadType = 0;
        this.downloadCount = 0;
        this.dramaId = dramaId;
        this.title = title;
        this.coverImageURL = coverImageURL;
        this.ruiDrama = ruiDrama;
    }

    /**
     * Adds one with no upper bound, so past Integer.MAX_VALUE the int wraps to a negative number.
     */
    public void addDownloadCount(){
        downloadCount++;
    }

    public String getCoverImageURL() {
        return coverImageURL;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public long getDramaId() {
        return dramaId;
    }

    public RuiDrama getRuiDrama() {
        return ruiDrama;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverImageURL(String coverImageURL) {
        this.coverImageURL = coverImageURL;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setDramaId(long dramaId) {
        this.dramaId = dramaId;
    }

    public void setRuiDrama(RuiDrama ruiDrama) {
        this.ruiDrama = ruiDrama;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // The ternary prints the nested drama through its own toString, or the literal "null" when
        // none is set.
        return "DownloadActModel{" +
                "dramaId=" + dramaId +
                ", title='" + title + '\'' +
                ", coverImageURL='" + coverImageURL + '\'' +
                ", downloadType=" + downloadType +
                ", downloadCount='" + downloadCount + '\'' +
                ", downloadCount='" + downloadCount + '\'' +
                "\n, ruiDrama='" + (ruiDrama!=null?ruiDrama.toString():"null") + '\'' +
                '}';
    }
}
