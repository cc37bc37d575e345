/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which Maven Central does not serve.
 * A load request, made by Builder: its request agent, ad string and HTTP timeout.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private final String requestAgent;
    private final String adString;
    private final int httpTimeoutMillis;

    protected AdRequest(Builder builder) {
        this.requestAgent = builder.requestAgent;
        this.adString = builder.adString;
        this.httpTimeoutMillis = builder.httpTimeoutMillis;
    }

    @Override
    public String toString() {
        return "AdRequest{requestAgent='" + requestAgent + "', adString='" + adString + "', httpTimeoutMillis="
                + httpTimeoutMillis + "}";
    }

    public static class Builder {
        private String requestAgent;
        private String adString;
        private int httpTimeoutMillis = 60_000;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            this.httpTimeoutMillis = httpTimeoutMillis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
