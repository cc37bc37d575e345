/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which Maven Central does
 * not serve in a current version: a request with its request agent and ad string, made by Builder.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private final String requestAgent;
    private final String adString;

    protected AdRequest(Builder builder) {
        this.requestAgent = builder.requestAgent;
        this.adString = builder.adString;
    }

    public static class Builder {
        private String requestAgent;
        private String adString;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public Builder setAdString(String adString) {
            this.adString = adString;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
