package com.solnenor.learnkorean.utility;

public class Constant {
    /** Counted clicks, shared by every screen that may show the interstitial. */
    public static int adCount = 0;
    /** The interstitial may show on every adShow-th counted click. */
    public static int adShow = 3;
}
