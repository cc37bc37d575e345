// Stand-in for the video engine SDK's SubInfoFetcher (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.fetcher;

/** Fetches the subtitle list of a video; its result is what the subtitle cache keeps. */
public class SubInfoFetcher {
    /** The subtitle list as fetched (text), or the error that stopped the fetch. */
    public static class SubResult {
        public final String info;
        public final Throwable error;

        public SubResult(String info, Throwable error) {
            this.info = info;
            this.error = error;
        }
    }
}
