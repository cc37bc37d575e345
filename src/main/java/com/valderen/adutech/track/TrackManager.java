/*
 * Buffers tracking events in a local database and uploads them to the server in batches. track()
 * hands each BaseTrack to a single worker thread, which stores it as a TrackEventEntity. A
 * scheduler calls triggerUpload every 30 seconds, and each pass runs on its own executor: it reads
 * up to 20 pending events, posts each one asynchronously, waits for the replies, deletes the
 * events that succeeded and raises the retry count of the ones that failed. The instance is a
 * lazily created singleton, and the isUploading flag stops upload passes from overlapping.
 */
package com.valderen.adutech.track;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valderen.adutech.config.http.interfaces.HttpCallback;
import com.valderen.adutech.config.track.base.BaseTrack;
import com.valderen.adutech.config.track.dao.TrackDatabase;
import com.valderen.adutech.config.track.dao.entity.TrackEventEntity;
import com.valderen.adutech.config.utils.ConfigLoaderUtil;
import com.valderen.adutech.track.event.content.TrackHomePageRech;
import com.valderen.adutech.track.http.DramaTrackService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TrackManager {
    private static final boolean isLogTxt = false;
    private static final String TAG = "TrackManager";

    // 批量处理配置
    private static final int BATCH_SIZE = 20; // 每次处理最多 20 条
    /**
     * Measured in seconds and used as both the initial delay and the fixed delay, so the first
     * pass starts 30 s after construction and each later pass starts 30 s after the previous run
     * ends.
     */
    private static final long UPLOAD_INTERVAL = 30; // 30秒上传一次
    /**
     * Passed to both getPendingCount and getPendingEvents, so the count and the fetched batch use
     * the same retry limit.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Public and mutable; initTrackEventType sets it back to OPENAPP when the singleton is built.
     */
    public TrackHomePageRech.HomePageRechType inAppHomePageRechType = TrackHomePageRech.HomePageRechType.OPENAPP;
    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a half-built instance.
     */
    private static volatile TrackManager instance;
    // 线程池
    private final ExecutorService singleThreadExecutor; // 单线程线程池
    private final ExecutorService uploadExecutor;        // 上传专用线程池
    private final ScheduledExecutorService scheduledExecutorService; // 定时任务线程池
    private final TrackDatabase database;
    private final DramaTrackService trackService;
    /**
     * Set only by compareAndSet in triggerUpload and cleared in that task's finally block, so it
     * stays true while a pass is queued or running.
     */
    private final AtomicBoolean isUploading = new AtomicBoolean(false);

    private TrackManager() {
        this.database = TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext());
        this.trackService = new DramaTrackService();
        this.uploadExecutor = Executors.newSingleThreadExecutor();
        this.singleThreadExecutor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "TrackWorker");
            t.setUncaughtExceptionHandler((thread, ex) -> {
                Log.e(TAG, "Uncaught exception in thread: " + thread.getName(), ex);
            });
            // Daemon threads do not keep the process's JVM alive when other threads finish.
            t.setDaemon(true);
            return t;
        });

        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "TrackScheduler");
            t.setUncaughtExceptionHandler((thread, ex) -> {
                Log.e(TAG, "Uncaught exception in scheduler: " + thread.getName(), ex);
            });
            t.setDaemon(true);
            return t;
        });
        cleanOldData();
        // Scheduling happens only after both executors are assigned, because the scheduled task
        // calls triggerUpload, which uses uploadExecutor.
        startScheduledUpload();
        initTrackEventType();
    }

    // ========== 辅助方法 ==========
    private Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // Copies each value as an untyped Object. The bundle must not be null, which
        // uploadSingleEventAsync checks before calling this.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    public static TrackManager getInstance() {
        if (instance == null) {
            synchronized (TrackManager.class) {
                if (instance == null) {
                    instance = new TrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * Persists the failure: for example, retry count 2 becomes 3 and uploading is cleared. Any
     * database error is only logged, so the stored row keeps its earlier state.
     */
    private void handleFailedEvent(TrackEventEntity event) {
        try {
            int newCount = event.getRetryCount() + 1;
            event.setRetryCount(newCount);
            event.setUploading(false);
            database.trackEventDao().update(event);
            Log.d(TAG, "Event retry count increased to " + newCount + ", id: " + event.getId());
        } catch (Exception e) {
            Log.e(TAG, "handleFailedEvent error: " + e.getMessage(), e);
        }
    }

    private void initTrackEventType() {
        this.inAppHomePageRechType = TrackHomePageRech.HomePageRechType.OPENAPP;
    }

    /**
     * 批量上传事件
     */
    private void performUpload() {
        try {
            // Checks the count first so that an empty queue costs one count query and no fetch.
            int pendingCount = database.trackEventDao().getPendingCount(MAX_RETRY_COUNT);
            if (pendingCount == 0) {
                return;
            }

            Log.d(TAG, "Start uploading, pending events: " + pendingCount);

            List<TrackEventEntity> pendingEvents =
                    database.trackEventDao().getPendingEvents(BATCH_SIZE, MAX_RETRY_COUNT);

            if (!pendingEvents.isEmpty()) {
                uploadBatch(pendingEvents);
            }

            // Counted again only for logging. Leftover events are not looped over here; they wait
            // for the next scheduled or manual trigger.
            pendingCount = database.trackEventDao().getPendingCount(MAX_RETRY_COUNT);
            if (pendingCount > 0) {
                Log.d(TAG, "Remaining events: " + pendingCount + ", will continue in next cycle");
            }

        } catch (Exception e) {
            Log.e(TAG, "performUpload error: " + e.getMessage(), e);
        }
    }

    private void saveEventToDatabase(BaseTrack track) {
        try {
            TrackEventEntity event = new TrackEventEntity(track);
            long id = TrackDatabase.getInstance(ConfigLoaderUtil.getApplicationContext()).trackEventDao().insert(event);
            Log.d(TAG, "Track event saved, id: " + id);
        } catch (Exception e) {
            Log.e(TAG, "Database insert error: " + e.getMessage(), e);
        }
    }

    // ========== 定时上传 ==========

    /**
     * 启动定时任务
     */
    private void startScheduledUpload() {
        try {
            // With scheduleWithFixedDelay, an exception escaping one run cancels every later run,
            // which is why the task catches everything itself.
            scheduledExecutorService.scheduleWithFixedDelay(
                    () -> {
                        try {
                            // Skips a run while a pass is active; triggerUpload repeats this check
                            // atomically, so this is only a shortcut.
                            if (!isUploading.get()) {
                                triggerUpload();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "Scheduled upload error: " + e.getMessage(), e);
                        }
                    },
                    UPLOAD_INTERVAL,
                    UPLOAD_INTERVAL,
                    TimeUnit.SECONDS
            );
            Log.d(TAG, "Scheduled upload started with interval: " + UPLOAD_INTERVAL + "s");
        } catch (Exception e) {
            Log.e(TAG, "startScheduledUpload error: " + e.getMessage(), e);
        }
    }

    private void uploadBatch(List<TrackEventEntity> events) {
        if (events.isEmpty()) return;

        List<Long> successIds = new ArrayList<>();
        List<Long> failedIds = new ArrayList<>();

        // 使用 CountDownLatch 等待所有异步请求完成
        CountDownLatch latch = new CountDownLatch(events.size());
        // Every entry starts as false, so any event without a success reply by the deadline is
        // handled as failed.
        List<Boolean> results = Collections.synchronizedList(new ArrayList<>(Collections.nCopies(events.size(), false)));
        // Set once the results are read; a success reply after that removes its event on its own.
        AtomicBoolean settled = new AtomicBoolean(false);

        for (int i = 0; i < events.size(); i++) {
            final int index = i;
            TrackEventEntity event = events.get(i);
            try {
                // 标记为上传中
                event.setUploading(true);
                // The row is marked as uploading in the database before its request is sent.
                database.trackEventDao().update(event);

                // 异步调用
                uploadSingleEventAsync(event, new HttpCallback<String>() {
                    @Override
                    public void success(String data, boolean isCache) {
                        synchronized (results) {
                            if (!settled.get()) {
                                results.set(index, true);
                                latch.countDown();
                                return;
                            }
                        }
                        uploadExecutor.execute(() -> {
                            try {
                                database.trackEventDao().deleteByIds(Collections.singletonList(event.getId()));
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to delete late success event: " + e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void error(Throwable tr) {
                        Log.e(TAG, "Upload failed: " + tr.getMessage());
                        results.set(index, false);
                        latch.countDown();
                    }
                });
            } catch (Exception e) {
                Log.e(TAG, "Upload preparation failed: " + e.getMessage());
                results.set(i, false);
                latch.countDown();
            }
        }

        // 等待所有请求完成（最多30秒）
        try {
            // Blocks the upload thread for at most 30 s; on timeout the result is ignored and
            // missing replies stay false. isUploading remains true for the whole wait, so no
            // second pass starts.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that InterruptedException clears, so later code on this
            // thread can still see it.
            Thread.currentThread().interrupt();
            Log.e(TAG, "Upload interrupted");
        }
        List<Boolean> finalResults;
        synchronized (results) {
            settled.set(true);
            finalResults = new ArrayList<>(results);
        }

        // 处理结果
        for (int i = 0; i < events.size(); i++) {
            // Example: a batch of 20 with 17 successes gives one deleteByIds call with 17 ids and
            // 3 separate retry updates.
            if (finalResults.get(i)) {
                successIds.add(events.get(i).getId());
            } else {
                handleFailedEvent(events.get(i));
            }
        }

        if (!successIds.isEmpty()) {
            try {
                database.trackEventDao().deleteByIds(successIds);
                Log.d(TAG, "Deleted " + successIds.size() + " successful events");
            } catch (Exception e) {
                Log.e(TAG, "Failed to delete success events: " + e.getMessage());
            }
        }
    }

    /**
     * 异步上传单条埋点事件
     */
    private void uploadSingleEventAsync(TrackEventEntity event, HttpCallback<String> callback) {
        Bundle bundle = event.getReportData();
        if (bundle == null) {
            // Reports the failure through the callback on the calling thread, so the latch is
            // still counted down and the event counts as failed.
            callback.error(new RuntimeException("Failed to get report data"));
            return;
        }
        Map<String, Object> eventData = bundleToMap(bundle);
        trackService.postEventLogAdd(eventData,false, callback);
    }

    /**
     * 清理旧数据（保留最近7天）
     */
    public void cleanOldData() {
        if (singleThreadExecutor != null) {
            singleThreadExecutor.execute(() -> {
                try {
                    // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, which fits in an int, so the
                    // product does not overflow before it is subtracted from the current time.
                    long sevenDaysAgo = System.currentTimeMillis() - (7 * 24 * 60 * 60 * 1000);
                    int deleted = database.trackEventDao().deleteOlderThan(sevenDaysAgo);
                    if (deleted > 0) {
                        Log.d(TAG, "Cleaned " + deleted + " old events");
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Clean old data failed: " + e.getMessage());
                }
            });
        }
    }

    /**
     * 记录埋点事件（在单线程线程池中写入数据库）
     */
    public void track(@NonNull BaseTrack trackEvent) {
        // Returns at once. Because the worker is a single thread, inserts happen one at a time in
        // the order track was called, and any failure is only logged.
        singleThreadExecutor.execute(() -> {
            try {
                saveEventToDatabase(trackEvent);
            } catch (Exception e) {
                Log.e(TAG, "Failed to save track event: " + e.getMessage(), e);
            }
        });
    }

    public void triggerUpload() {
        // Only the caller that flips the flag from false to true submits a pass; calls made while
        // a pass is pending are dropped, not queued.
        if (isUploading.compareAndSet(false, true)) {
            uploadExecutor.execute(() -> {
                try {
                    performUpload();
                } catch (Exception e) {
                    Log.e(TAG, "Upload error: " + e.getMessage(), e);
                } finally {
                    // Cleared in finally so that a thrown exception cannot block every later
                    // upload.
                    isUploading.set(false);
                }
            });
        }
    }
}
