/*
 * Stand-in for Google Mobile Ads (AdMob), which is not served here and whose ad service is not
 * rebuilt: a request that no server ever answers.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
