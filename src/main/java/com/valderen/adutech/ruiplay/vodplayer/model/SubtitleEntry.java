/*
 * Holds one subtitle cue, with its sequence number, start and end in milliseconds, and text. It
 * converts to and from a JSON object with the keys index, startTime, endTime and content.
 */
package com.valderen.adutech.ruiplay.vodplayer.model;

import org.json.JSONObject;

/**
 * 字幕条目数据类
 * 用于存储SRT字幕的单个条目信息
 */
public class SubtitleEntry {
    private int index;
    private long startTime;  // 毫秒
    private long endTime;    // 毫秒
    private String content;

    public SubtitleEntry(int index, long startTime, long endTime, String content) {
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getContent() {
        return content;
    }

    /**
     * 转换为JSON对象
     */
    public JSONObject toJson() {
        // Any JSON error yields null instead of an exception, so callers must check the result.
        try {
            JSONObject json = new JSONObject();
            json.put("index", index);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("content", content);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从JSON对象解析
     */
    public static SubtitleEntry fromJson(JSONObject json) {
        // A missing key or wrong type makes the getter throw and the method return null;
        // jsonToEntries skips such entries.
        try {
            int index = json.getInt("index");
            long startTime = json.getLong("startTime");
            long endTime = json.getLong("endTime");
            String content = json.getString("content");
            return new SubtitleEntry(index, startTime, endTime, content);
        } catch (Exception e) {
            return null;
        }
    }
}
