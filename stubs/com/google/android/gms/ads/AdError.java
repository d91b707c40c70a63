// Stand-in for Google's mobile ads SDK, which is not served here: no ads are fetched or drawn.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
