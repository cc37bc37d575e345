package com.valderen.adutech.ruisdk.model.base;

import com.valderen.adutech.ruisdk.model.RuiInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * How a detail page plays its drama: where it starts (episode, 1-based, and second), at which
 * resolution, whether it shows only one episode, preloads, plays the previews, hides its title bar,
 * and which parts of the page it shows. Providers read the fields; the Builder sets them.
 */
public class RuiPlayBuilder {
    public boolean displayBottomExtraView = true;
    public boolean displayProgressBar = true;
    public boolean hideLeftTopCloseAndTitle = false;
    public RuiInterface.ShortPlayDetailPageCloseListener closeListener;
    /** the texts (by their number) that the page hides */
    public final Set<Integer> hiddenTexts = new HashSet<>();
    public BaseResolution resolution = BaseResolution.SuperHigh;
    public boolean enablePreload = false;
    public boolean isPreview = false;
    public int startPlayIndex = 1;
    public int startPlayAtTimeSeconds = 0;
    /** idle time before the page hides its controls, in ms; 0 never */
    public long immersiveModeMs = 0;
    public boolean playSingleItem = false;

    public static class Builder {
        private final RuiPlayBuilder builder = new RuiPlayBuilder();

        public Builder displayBottomExtraView(boolean display) {
            builder.displayBottomExtraView = display;
            return this;
        }

        public Builder displayProgressBar(boolean display) {
            builder.displayProgressBar = display;
            return this;
        }

        public Builder hideLeftTopCloseAndTitle(boolean hide, RuiInterface.ShortPlayDetailPageCloseListener closeListener) {
            builder.hideLeftTopCloseAndTitle = hide;
            builder.closeListener = closeListener;
            return this;
        }

        public Builder displayTextVisibility(int text, boolean visible) {
            if (visible) {
                builder.hiddenTexts.remove(text);
            } else {
                builder.hiddenTexts.add(text);
            }
            return this;
        }

        public Builder setResolution(BaseResolution resolution) {
            builder.resolution = resolution;
            return this;
        }

        public Builder enablePreload(boolean enable) {
            builder.enablePreload = enable;
            return this;
        }

        public Builder enablePreview(boolean enable) {
            builder.isPreview = enable;
            return this;
        }

        public Builder startPlayIndex(int index) {
            builder.startPlayIndex = index;
            return this;
        }

        public Builder startPlayAtTimeSeconds(int seconds) {
            builder.startPlayAtTimeSeconds = seconds;
            return this;
        }

        public Builder enableImmersiveMode(long idleMs) {
            builder.immersiveModeMs = idleMs;
            return this;
        }

        public Builder playSingleItem(boolean single) {
            builder.playSingleItem = single;
            return this;
        }

        public RuiPlayBuilder build() {
            return builder;
        }
    }
}
