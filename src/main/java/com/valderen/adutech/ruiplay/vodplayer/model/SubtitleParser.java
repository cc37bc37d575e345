/*
 * Parses SRT text into SubtitleEntry lists, converts them to and from JSON strings, finds the cue
 * for a playback time, and formats milliseconds back into an SRT timestamp. parseSrt feeds
 * srtToJson, and jsonToEntries reads what entriesToJson writes through SubtitleEntry's own JSON
 * methods. Failures are logged and turned into an empty list, an empty JSON array, zero or null
 * rather than thrown.
 */
package com.valderen.adutech.ruiplay.vodplayer.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字幕解析工具类
 * 使用原生Java正则表达式解析SRT格式
 */
public class SubtitleParser {

    private static final String TAG = "SubtitleParser";

    // SRT时间格式正则表达式: 00:00:00,000 --> 00:00:00,000
    private static final Pattern TIME_PATTERN = Pattern.compile(
            "(\\d{2}):(\\d{2}):(\\d{2}),(\\d{3})\\s*-->\\s*(\\d{2}):(\\d{2}):(\\d{2}),(\\d{3})"
    );

    /**
     * 解析SRT文本内容
     */
    public static List<SubtitleEntry> parseSrt(String srtText) {
        List<SubtitleEntry> entries = new ArrayList<>();

        if (srtText == null || srtText.isEmpty()) {
            return entries;
        }

        try {
            // 按空行分割字幕条目
            String[] blocks = srtText.split("\\n\\s*\\n");

            for (String block : blocks) {
                block = block.trim();
                if (block.isEmpty()) {
                    continue;
                }

                // 分割每行
                String[] lines = block.split("\\r?\\n");

                // A cue needs a number, a timing row and at least one text line; shorter blocks,
                // such as cues with no text, are skipped.
                if (lines.length >= 3) {
                    // 第一行：序号
                    int index;
                    try {
                        // A byte order mark before the first cue's number is stripped; a
                        // non-numeric first line skips that block.
                        index = Integer.parseInt(lines[0].replace("\uFEFF", "").trim());
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    // 第二行：时间
                    String timeLine = lines[1].trim();
                    Matcher matcher = TIME_PATTERN.matcher(timeLine);

                    if (matcher.matches()) {
                        // 解析开始时间
                        long startTime = parseTime(
                                matcher.group(1), matcher.group(2),
                                matcher.group(3), matcher.group(4)
                        );

                        // 解析结束时间
                        long endTime = parseTime(
                                matcher.group(5), matcher.group(6),
                                matcher.group(7), matcher.group(8)
                        );

                        // 后续行：字幕文本
                        StringBuilder contentBuilder = new StringBuilder();
                        // Text lines are trimmed, blank ones dropped, and the rest joined with
                        // newlines.
                        for (int i = 2; i < lines.length; i++) {
                            String contentLine = lines[i].trim();
                            if (!contentLine.isEmpty()) {
                                if (contentBuilder.length() > 0) {
                                    contentBuilder.append("\n");
                                }
                                contentBuilder.append(contentLine);
                            }
                        }

                        String content = contentBuilder.toString();

                        entries.add(new SubtitleEntry(index, startTime, endTime, content));
                    }
                }
            }
        } catch (Exception e) {
            // An unexpected error stops the scan but keeps the cues parsed so far.
            Log.e(TAG, "parseSrt error: " + e.getMessage(), e);
        }

        return entries;
    }

    /**
     * 解析时间组件
     */
    private static long parseTime(String hour, String minute, String second, String millis) {
        try {
            long h = Long.parseLong(hour);
            long m = Long.parseLong(minute);
            long s = Long.parseLong(second);
            long ms = Long.parseLong(millis);
            // Example: 00:01:02,500 gives 0 + 60000 + 2000 + 500 = 62500 ms.
            return h * 3600000L + m * 60000L + s * 1000L + ms;
        } catch (Exception e) {
            Log.e(TAG, "parseTime error: " + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * 将SRT文本转换为JSON
     */
    public static String srtToJson(String srtText) {
        List<SubtitleEntry> entries = parseSrt(srtText);
        return entriesToJson(entries);
    }

    /**
     * 将字幕条目列表转换为JSON
     */
    public static String entriesToJson(List<SubtitleEntry> entries) {
        // Null and empty lists both give the text "[]", the same result as a conversion failure.
        if (entries == null || entries.isEmpty()) {
            return "[]";
        }

        try {
            JSONArray jsonArray = new JSONArray();
            for (SubtitleEntry entry : entries) {
                jsonArray.put(entry.toJson());
            }
            return jsonArray.toString();
        } catch (Exception e) {
            Log.e(TAG, "entriesToJson error: " + e.getMessage(), e);
            return "[]";
        }
    }

    /**
     * 从JSON解析字幕条目
     */
    public static List<SubtitleEntry> jsonToEntries(String json) {
        List<SubtitleEntry> entries = new ArrayList<>();

        if (json == null || json.isEmpty()) {
            return entries;
        }

        try {
            JSONArray jsonArray = new JSONArray(json);
            // A non-object element makes getJSONObject throw and ends the loop, keeping the
            // entries read before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                SubtitleEntry entry = SubtitleEntry.fromJson(obj);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "jsonToEntries error: " + e.getMessage(), e);
        }

        return entries;
    }

    /**
     * 获取指定时间的字幕文本
     */
    public static String getSubtitleAtPosition(List<SubtitleEntry> entries, long position) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }

        for (SubtitleEntry entry : entries) {
            // Scans in list order with both ends inclusive. When one cue ends at the exact time
            // the next starts, the earlier cue wins, and gaps return null.
            if (position >= entry.getStartTime() && position <= entry.getEndTime()) {
                return entry.getContent();
            }
        }

        return null;
    }

    /**
     * 格式化时间为SRT格式
     */
    public static String formatTimeSrt(long milliseconds) {
        // Example: 62500 gives 0 hours, 62500 / 60000 = 1 minute, 2500 / 1000 = 2 seconds and 500
        // ms, so "00:01:02,500". Hours above 99 print more than two digits and would not match
        // TIME_PATTERN.
        long hours = milliseconds / 3600000;
        long minutes = (milliseconds % 3600000) / 60000;
        long seconds = (milliseconds % 60000) / 1000;
        long millis = milliseconds % 1000;

        return String.format("%02d:%02d:%02d,%03d", hours, minutes, seconds, millis);
    }
}
