/*
 * Keeps the player's state value and two flags, the user's play request and whether the fragment
 * is active, under this object's monitor, so every getter and setter is synchronized. setState
 * accepts any value and checks no transition, and shouldActuallyPlay is true only when both flags
 * are set.
 */
package com.valderen.adutech.ruiplay.vodplayer.manager;

/**
 * 播放状态管理器
 * 负责管理播放器的状态转换和状态查询
 */
public class PlaybackStateManager {

    public enum PlaybackState {
        IDLE,       // 空闲状态
        PLAYING,    // 播放中
        PAUSED,     // 已暂停
        STOPPED,    // 已停止
        PREPARING   // 准备中
    }

    private PlaybackState currentState = PlaybackState.IDLE;
    private boolean userRequestedPlay = false;
    private boolean fragmentActive = false;

    /**
     * 获取当前状态
     */
    public synchronized PlaybackState getState() {
        return currentState;
    }

    /**
     * 检查Fragment是否激活
     */
    public synchronized boolean isFragmentActive() {
        return fragmentActive;
    }

    /**
     * 检查是否用户请求了播放
     */
    public synchronized boolean isUserRequestedPlay() {
        return userRequestedPlay;
    }

    /**
     * 设置Fragment激活状态
     */
    public synchronized void setFragmentActive(boolean active) {
        this.fragmentActive = active;
    }

    /**
     * 设置状态
     */
    public synchronized void setState(PlaybackState state) {
        this.currentState = state;
    }

    /**
     * 设置用户请求播放标志
     */
    public synchronized void setUserRequestedPlay(boolean requested) {
        this.userRequestedPlay = requested;
    }

    /**
     * 检查是否应该开始播放
     */
    public synchronized boolean shouldActuallyPlay() {
        // Both flags must be true; for example, a play request while the fragment is inactive
        // yields false.
        return userRequestedPlay && fragmentActive;
    }
}
