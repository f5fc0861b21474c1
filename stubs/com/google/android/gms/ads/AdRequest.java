/*
 * Stand-in for Google's ads SDK, which no registry here serves: only the members that the app
 * calls. There is no ad server, so a request carries nothing and no ad ever loads.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
