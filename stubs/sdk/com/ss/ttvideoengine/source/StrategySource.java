// Stand-in for the video engine SDK's play sources (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.source;

/** What the engine plays: a video id and where its media comes from. */
public abstract class StrategySource {
    protected String vid;

    public String vid() {
        return vid;
    }
}
