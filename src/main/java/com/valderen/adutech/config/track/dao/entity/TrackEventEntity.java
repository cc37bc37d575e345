/*
 * One row of the event queue, held in memory. The BaseTrack constructor copies an event's name,
 * time and Bundle params into a JSON string for storing. The full constructor rebuilds a row read
 * by TrackEventDao, and getReportData turns a row back into a Bundle of strings for upload. id,
 * retryCount and uploading are the changing upload state that TrackEventDao writes back.
 */
package com.valderen.adutech.config.track.dao.entity;

import android.os.Bundle;

import com.valderen.adutech.config.track.base.BaseTrack;

import org.json.JSONObject;

import java.util.Iterator;

/** A stored tracking event: name, parameters as JSON, when it was made, and its upload state. */
public class TrackEventEntity {
    /**
     * Zero until TrackEventDao.insert sets it to the row id.
     */
    private long id;
    private String eventName;
    private String paramsJson;
    private long createTime;
    private int retryCount;
    private boolean uploading;

    public TrackEventEntity(BaseTrack track) {
        this.eventName = track.getEventName();
        this.createTime = track.getEventTime();
        JSONObject json = new JSONObject();
        Bundle params = track.getParams();
        try {
            for (String key : params.keySet()) {
                // BaseTrack stores every value as a string, so each one becomes a JSON string
                // here.
                json.put(key, params.get(key));
            }
        } catch (Exception ignored) {
        }
        // If a put failed, the keys copied before it are kept and the event is still built.
        this.paramsJson = json.toString();
    }

    public TrackEventEntity(long id, String eventName, String paramsJson, long createTime, int retryCount, boolean uploading) {
        this.id = id;
        this.eventName = eventName;
        this.paramsJson = paramsJson;
        this.createTime = createTime;
        this.retryCount = retryCount;
        this.uploading = uploading;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    /** What is uploaded: event_name, event_time and every parameter; null where the stored parameters can't be read. */
    public Bundle getReportData() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("event_name", eventName);
            // event_time is the only long. Every other value, numbers in paramsJson included, is
            // put as a string.
            bundle.putLong("event_time", createTime);
            JSONObject json = new JSONObject(paramsJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A stored parameter named event_name or event_time replaces the entry put above,
                // because it comes later.
                bundle.putString(key, String.valueOf(json.get(key)));
            }
            return bundle;
        } catch (Exception e) {
            // Reached when paramsJson is null or malformed.
            return null;
        }
    }
}
