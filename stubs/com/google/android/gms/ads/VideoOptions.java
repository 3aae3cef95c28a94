// Stand-in for the mobile ads video options: an empty value object; the muted setting is
// accepted and ignored, since no video ad is ever played.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
