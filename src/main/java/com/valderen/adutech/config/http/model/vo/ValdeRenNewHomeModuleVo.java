package com.valderen.adutech.config.http.model.vo;

import java.util.List;

/** A module of the home page: its category key and the dramas it shows. */
public class ValdeRenNewHomeModuleVo {
    private String categoryKey;
    private List<ValdeRenNewListVo> recommendModules;

    public String getCategoryKey() {
        return categoryKey;
    }

    public List<ValdeRenNewListVo> getRecommendModules() {
        return recommendModules;
    }
}
