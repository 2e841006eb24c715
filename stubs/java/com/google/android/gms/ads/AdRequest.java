// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest: an ad request with nothing
// to configure, and the SDK's "no fill" error code.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
