package com.valderen.adutech.config.http.model;

/** A page of a list query: its number (from 1) and its size. */
public class PageQuery {
    private Integer pageNum;
    private Integer pageSize;

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }
}
