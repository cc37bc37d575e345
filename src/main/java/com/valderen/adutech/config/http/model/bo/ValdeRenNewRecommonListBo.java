/*
 * Builds the query parameters for a paged list request: callers set filters and paging on an
 * instance, then call setDramaNewListBo_Hash to copy every present value into a map they supply.
 * Channel, install referrer, version name and the attribution source are captured from app
 * configuration and stored preferences when the object is constructed. Filling the map also runs a
 * device check. When a VPN is reported, it overwrites sourceProvider and attrSource on the
 * instance itself, so the change carries into any later call.
 */
package com.valderen.adutech.config.http.model.bo;

import android.util.Log;

import com.valderen.adutech.config.http.model.PageQuery;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.config.utils.DeviceSecurityCheckerUtil;
import com.valderen.adutech.config.utils.InstallReferrerUtils;
import com.valderen.adutech.config.utils.ShareUtils;

import java.util.Map;

public class ValdeRenNewRecommonListBo {

    private String sourceProvider;
    private String categoryKey;
    private String language;

    /**
     * Paging defaults to the first page of ten items, sorted descending, unless a setter or
     * setPageQuery replaces these values.
     */
    private Integer pageSize = 10;
    private Integer pageNum = 1;
    private String orderByColumn;
    private String isAsc = "desc";
    /**
     * These three values are read once, at construction. The chained call on the next line needs
     * getInstallReferrer() to return a non-null object, or construction throws
     * NullPointerException.
     */
    private String channel = ConfigLoaderUtil.getInstance().getAppBuildConfig().getFlavor();
    private String installReferrer = ConfigLoaderUtil.getInstance().getAppBuildConfig().getInstallReferrer().getInstallReferrer();
    private String versionName = ConfigLoaderUtil.getInstance().getAppBuildConfig().getVersionName();

    /**
     * Read from stored preferences under "attr_Source", falling back to the NOMAL value; -1 here
     * means the field is left out of the map.
     */
    private int attrSource = ShareUtils.getInstance().getInt("attr_Source", InstallReferrerUtils.AttrSource.NOMAL.getValue());


    public String getCategoryKey() {
        return categoryKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getInstallReferrer() {
        return installReferrer;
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

    public String getVersionName() {
        return versionName;
    }

    public void setCategoryKey(String categoryKey) {
        this.categoryKey = categoryKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Each call may run the device check twice, once per overridden field, and writes only keys
     * whose values are present.
     */
    public void setDramaNewListBo_Hash(Map<String, Object > map) {
        // The VPN override applies only when a provider was set; an unset or empty provider is
        // never sent.
        if (null != sourceProvider && !sourceProvider .isEmpty()) {
            try {
                if (DeviceSecurityCheckerUtil.performSecurityCheck(ConfigLoaderUtil.getApplicationContext()).isVpnConnected) {
                    // 检测到 VPN 时覆盖来源提供方
                    this.sourceProvider = "3";
                }
            } catch (Exception e) {
                // If the check throws, the error is logged and the current provider value is still
                // put into the map.
                Log.e("ValdeRenNewListBo", e.getMessage(), e);
            }
            map.put("sourceProvider", this.sourceProvider);
        }

        if (null != categoryKey && !categoryKey.isEmpty()) {
            map.put("categoryKey", this.categoryKey );
        }

        if (null != language && !language.isEmpty()) {
            map.put("language", this.language );
        }

        // Paging fields are only null-checked, so zero or negative values pass through unchanged.
        if (null != pageSize) map.put("pageSize", this.pageSize);
        if (null != pageNum) map.put("pageNum", this.pageNum);

        if (null != orderByColumn && !orderByColumn.isEmpty()) {
            map.put("orderByColumn", this.orderByColumn );
        }

        if (null != isAsc && !isAsc.isEmpty()) {
            map.put("isAsc", this.isAsc );
        }

        if (null != channel && !channel.isEmpty()) {
            map.put("channel", this.channel );
        }

        if (null != versionName && !versionName.isEmpty()) {
            map.put("versionName", this.versionName );
        }

        if (null != installReferrer && !installReferrer.isEmpty()) {
            map.put("installReferrer", this.installReferrer );
        }
        // A value of -1 omits the field entirely. Any other value is sent, replaced by 0 when the
        // second device check reports a VPN.
        if (this.attrSource != -1) {
            try {
                if (DeviceSecurityCheckerUtil.performSecurityCheck(ConfigLoaderUtil.getApplicationContext()).isVpnConnected) {
                    // 检测到 VPN 时归因来源置为 0
                    this.attrSource = 0;
                }
            } catch (Exception e) {
                Log.e("ValdeRenNewListBo", e.getMessage(), e);
            }
            map.put("attrSource", this.attrSource );
        }
    }

    public void setInstallReferrer(String installReferrer) {
        this.installReferrer = installReferrer;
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
     * Copies both paging values from the query. pageQuery must be non-null, and any null value it
     * returns is later omitted from the map.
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

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
