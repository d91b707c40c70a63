// Stand-in for Google's mobile ads SDK, which is not served here: no ads are fetched or drawn.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
