package com.solnenor.learnkorean.utility;

public class MusicUtils {
    /**
     * The position of currentDuration within totalDuration (both in ms) on the progress bar's
     * scale, 0 to 10000.
     */
    public int getProgressSeekBar(long currentDuration, long totalDuration) {
        return (int) ((double) currentDuration / totalDuration * 10000);
    }
}
