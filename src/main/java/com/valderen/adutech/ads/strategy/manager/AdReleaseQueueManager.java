package com.valderen.adutech.ads.strategy.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs queued ad release tasks one after another on the main thread,
 * with a short pause between tasks.
 */
public class AdReleaseQueueManager {

	private static final String TAG = "AdReleaseQueueManager";
	private static final long RELEASE_INTERVAL_MS = 20L;

	private static volatile AdReleaseQueueManager instance;
	private final Handler mainHandler;
	private final Deque<Runnable> releaseQueue;
	private final AtomicBoolean isProcessing;
	private final Object queueLock = new Object();

	/**
	 * Returns the singleton instance (double-checked locking)
	 */
	public static AdReleaseQueueManager getInstance() {
		if (instance == null) {
			synchronized (AdReleaseQueueManager.class) {
				if (instance == null) {
					instance = new AdReleaseQueueManager();
				}
			}
		}
		return instance;
	}

	private AdReleaseQueueManager() {
		this.mainHandler = new Handler(Looper.getMainLooper());
		this.releaseQueue = new ArrayDeque<>();
		this.isProcessing = new AtomicBoolean(false);
	}

	/**
	 * Adds a release task to the queue
	 * @param adType ad type label used in logs
	 * @param identifier ad identifier used in logs
	 * @param releaseTask the release task
	 */
	public void enqueueRelease(String adType, String identifier, Runnable releaseTask) {
		if (releaseTask == null) {
			return;
		}

		// The finally block schedules the next task 20 ms after this one ends, even when it
		// throws. That keeps a single chain running one task at a time.
		Runnable wrappedTask = () -> {
			long startTime = System.currentTimeMillis();

			Log.i(TAG, String.format("Starting %s release for: %s", adType, identifier));

			try {
				releaseTask.run();
			} catch (Exception e) {
				Log.e(TAG, String.format("Error releasing %s for: %s", adType, identifier), e);
			} finally {
				long duration = System.currentTimeMillis() - startTime;
				Log.i(TAG, String.format("%s release completed in %dms for: %s", adType, duration, identifier));

				// Schedule the next task
				mainHandler.postDelayed(() -> processNext(), RELEASE_INTERVAL_MS);
			}
		};

		synchronized (queueLock) {
			releaseQueue.offer(wrappedTask);
		}

		// Start processing if nothing is running yet
		if (isProcessing.compareAndSet(false, true)) {
			processNext();
		}
	}

	private void processNext() {
		Runnable task = null;

		synchronized (queueLock) {
			task = releaseQueue.poll();
			// The flag is cleared under the same lock as offer(), so an enqueuer that adds a task
			// after this poll sees false and restarts the chain.
			if (task == null) {
				isProcessing.set(false);
				return;
			}
		}

		final Runnable finalTask = task;
		// Tasks always run on the main thread, through post, even when enqueued from it.
		mainHandler.post(() -> {
			try {
				finalTask.run();
			} catch (Exception e) {
				Log.e(TAG, "Error executing release task", e);
				// Every queued task is the wrapper, which already schedules the next step in its
				// finally block.
				mainHandler.postDelayed(() -> processNext(), RELEASE_INTERVAL_MS);
			}
		});
	}

	/**
	 * @return number of tasks currently in the queue
	 */
	public int getQueueSize() {
		synchronized (queueLock) {
			return releaseQueue.size();
		}
	}

	/**
	 * The processing flag is not reset here; a running chain stops by itself at its next empty
	 * poll.
	 */
	public void clearQueue() {
		synchronized (queueLock) {
			releaseQueue.clear();
		}
		Log.i(TAG, "Release queue cleared");
	}
}
