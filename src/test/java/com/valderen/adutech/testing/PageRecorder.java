/*
 * Records what a drama detail page reports so a test can read it afterwards. Played and completed
 * episode indexes are appended in the order reported, play failures are collected, and progress
 * keeps only the latest position and duration. Blocking is never asked for, no player control
 * views are offered, and an ad request is answered at once. The other callbacks ignore their
 * input.
 */
package com.valderen.adutech.testing;

import android.view.View;

import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A detail page's host that writes down what the page reports (episodes 1-based). */
public final class PageRecorder implements RuiInterface.DramaDetailPageListener {
    /**
     * Synchronized lists make each add and read atomic for a test reading from another thread, but
     * iterating one still needs a lock on the list itself.
     */
    public final List<Integer> played = Collections.synchronizedList(new ArrayList<>());
    public final List<Integer> completed = Collections.synchronizedList(new ArrayList<>());
    public final List<RuiInterface.ErrorInfo> failures = Collections.synchronizedList(new ArrayList<>());
    /**
     * -1 means onProgressChange has not been called yet; each later call overwrites both fields.
     */
    public volatile int lastPosition = -1;
    public volatile int lastDuration = -1;

    @Override
    public void onItemSelected(int index, ItemType itemType) {
    }

    @Override
    public boolean isNeedBlock(Object frameworkDrama, int dramaType, int index) {
        // Returning false for every episode lets the page play any index without asking for an
        // unlock.
        return false;
    }

    @Override
    public void onProgressChange(Object frameworkDrama, int dramaType, int index, int position, int duration) {
        lastPosition = position;
        lastDuration = duration;
    }

    @Override
    public void onPlayFailed(RuiInterface.ErrorInfo errorInfo) {
        failures.add(errorInfo);
    }

    @Override
    public void onDramaPlayPlayed(Object frameworkDrama, int dramaType, int index) {
        played.add(index);
    }

    @Override
    public void onBuffering() {
    }

    @Override
    public void onBufferProgressChange(int index, long bufferedPosition, long duration) {
    }

    @Override
    public void onVideoPlayCompleted(Object frameworkDrama, int dramaType, int index) {
        completed.add(index);
    }

    @Override
    public void onVideoPlayStateChanged(Object frameworkDrama, int dramaType, int index, int playbackState) {
    }

    @Override
    public void onEnterImmersiveMode() {
    }

    @Override
    public void onExitImmersiveMode() {
    }

    @Override
    public List<View> onObtainPlayerControlViews() {
        // An empty list adds no custom controls to the player.
        return Collections.emptyList();
    }

    @Override
    public void onVideoInfoFetched(Object frameworkDrama, int dramaType, int index, RuiInterface.VideoPlayInfo videoPlayInfo) {
    }

    @Override
    public void showAdIfNeed(Object frameworkDrama, int dramaType, int index, RuiInterface.DramaBlockResultListener listener) {
        // Calls the listener straight away without showing anything, so the page continues right
        // after its ad check.
        listener.onBlockResult();
    }
}
