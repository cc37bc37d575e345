// Stand-in for the video engine SDK's VidPlayAuthTokenSource (com.ss.ttvideoengine), which Maven Central does not serve.
package com.ss.ttvideoengine.source;

/** A video of the VOD service, by its id and the play token that grants it. */
public class VidPlayAuthTokenSource extends StrategySource {
    private String playAuthToken;

    public String playAuthToken() {
        return playAuthToken;
    }

    public static class Builder {
        private final VidPlayAuthTokenSource source = new VidPlayAuthTokenSource();

        public Builder setVid(String vid) {
            source.vid = vid;
            return this;
        }

        public Builder setPlayAuthToken(String playAuthToken) {
            source.playAuthToken = playAuthToken;
            return this;
        }

        public VidPlayAuthTokenSource build() {
            return source;
        }
    }
}
