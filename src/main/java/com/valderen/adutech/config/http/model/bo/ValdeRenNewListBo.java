/*
 * Describes a paged drama list query and turns it into a parameter map through
 * setDramaNewListBo_Hash. The constructor captures channel, install referrer and version name from
 * the app build config, and attrSource from stored preferences, so each instance reflects the
 * state at creation time. Callers set filters and paging, then pass a map to the hash method. That
 * method adds only the values that are set, and it may reset attrSource to 0 when a VPN is
 * detected.
 */
package com.valderen.adutech.config.http.model.bo;

import android.util.Log;

import com.valderen.adutech.config.http.model.PageQuery;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.DeviceSecurityCheckerUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.ShareUtils;

import java.util.Map;

public class ValdeRenNewListBo {
    private String sourceProvider;
    private String videoSource;
    private Long dramaId;
    private String title;
    private String language;
    private String isActive;
    private Integer status;
    private Long categoryId;
    /**
     * By default the query asks for the first page of 10 rows in descending order, unless a setter
     * or setPageQuery changes it.
     */
    private Integer pageSize = 10;
    private Integer pageNum = 1;
    private String orderByColumn;
    private String isAsc = "desc";
    private String channel;
    private String installReferrer;
    private String versionName;
    /**
     * Holds the value stored under "attr_Source"; -1 leaves it out of the map, and a VPN detected
     * at hash time forces it to 0.
     */
    private int attrSource;

    /**
     * Construction depends on the ConfigLoaderUtil and ShareUtils instances. The referrer comes
     * from the build config, while InstallReferrerUtils only supplies the default attrSource.
     */
    public ValdeRenNewListBo() {
        this.channel = ConfigLoaderUtil.getInstance().getAppBuildConfig().getFlavor();
        this.installReferrer = ConfigLoaderUtil.getInstance().getAppBuildConfig().getInstallReferrer().getInstallReferrer();
        this.versionName = ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionName();
        this.attrSource = ShareUtils.getInstance().getInt(
                "attr_Source",
                InstallReferrerUtils.AttrSource.NOMAL.getValue()
        );
    }

    public int getAttrSource() {
        return attrSource;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getChannel() {
        return channel;
    }

    public Long getDramaId() {
        return dramaId;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getIsAsc() {
        return isAsc;
    }

    public String getLanguage() {
        return language;
    }

    public String getOrderByColumn() {
        return orderByColumn;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getSourceProvider() {
        return sourceProvider;
    }

    public Integer getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setAttrSource(int attrSource) {
        this.attrSource = attrSource;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDramaId(Long dramaId) {
        this.dramaId = dramaId;
    }

    /**
     * Adds each set field to the caller's map, overwriting keys of the same name and never
     * removing any. Strings go in only when non-empty, dramaId and categoryId only when neither
     * null nor 0, and the rest only when non-null. Example: a new instance with title "abc" yields
     * title, pageSize 10, pageNum 1 and isAsc "desc". It also adds channel, versionName and
     * installReferrer when they are non-empty, and attrSource unless it is -1.
     */
    public void setDramaNewListBo_Hash(Map<String, Object> map) {
        if (sourceProvider != null && !sourceProvider.isEmpty()) {
            map.put("sourceProvider", sourceProvider);
        }
        if (videoSource!= null && !videoSource.isEmpty()) {
            map.put("videoSource", videoSource);
        }
        // 0 counts as unset here, so a dramaId of 0 is never sent.
        if (dramaId != null && dramaId != 0) {
            map.put("dramaId", dramaId);
        }
        if (title != null && !title.isEmpty()) {
            map.put("title", title);
        }
        if (language != null && !language.isEmpty()) {
            map.put("language", language);
        }
        if (isActive!= null && !isActive.isEmpty()) {
            map.put("isActive", isActive);
        }
        if (status != null) {
            map.put("status", status);
        }
        if (categoryId != null && categoryId != 0) {
            map.put("categoryId", categoryId);
        }
        if (pageSize != null) {
            map.put("pageSize", pageSize);
        }
        if (pageNum != null) {
            map.put("pageNum", pageNum);
        }
        if (orderByColumn != null && !orderByColumn.isEmpty()) {
            map.put("orderByColumn", orderByColumn);
        }
        if (isAsc != null && !isAsc.isEmpty()) {
            map.put("isAsc", isAsc);
        }

        if (channel!= null && !channel.isEmpty()) {
            map.put("channel", channel);
        }
        if (versionName!= null && !versionName.isEmpty()) {
            map.put("versionName", versionName);
        }
        if (installReferrer!= null && !installReferrer.isEmpty()) {
            map.put("installReferrer", installReferrer);
        }
        // The VPN check runs on every call, so each map reflects the connection at that moment.
        if (attrSource != -1) {
            try {
                // 连接VPN时归为自然来源
                if (DeviceSecurityCheckerUtil.performSecurityCheck(ConfigLoaderUtil.getApplicationContext()).isVpnConnected) {
                    attrSource = 0;
                }
            } catch ( Exception e) {
                Log.e("ValdeRenNewListBo", e.getMessage(), e);
            }
            map.put("attrSource", attrSource);
        }

    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setIsAsc(String isAsc) {
        this.isAsc = isAsc;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOrderByColumn(String orderByColumn) {
        this.orderByColumn = orderByColumn;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Overwrites both page fields, even with null, which then leaves them out of the map. A null
     * pageQuery throws NullPointerException.
     */
    public void setPageQuery(PageQuery pageQuery) {
        this.pageNum = pageQuery.getPageNum();
        this.pageSize = pageQuery.getPageSize();
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setSourceProvider(String sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * Shows the fields as currently held, so attrSource reflects any VPN reset made by an earlier
     * hash call.
     */
    @Override
    public String toString() {
        return "ValdeRenNewListBo{" +
                "sourceProvider='" + sourceProvider + '\'' +
                ", videoSource='" + videoSource + '\'' +
                ", dramaId=" + dramaId +
                ", title='" + title + '\'' +
                ", language='" + language + '\'' +
                ", isActive='" + isActive + '\'' +
                ", status=" + status +
                ", categoryId=" + categoryId +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", orderByColumn='" + orderByColumn + '\'' +
                ", isAsc='" + isAsc + '\'' +
                ", channel='" + channel + '\'' +
                ", installReferrer='" + installReferrer + '\'' +
                ", versionName='" + versionName + '\'' +
                ", attrSource=" + attrSource +
                '}';
    }
}
