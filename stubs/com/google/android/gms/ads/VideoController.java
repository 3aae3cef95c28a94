// Stand-in for the mobile ads video controller: accepts lifecycle callbacks and ignores them,
// since no video ad is ever played here.
package com.google.android.gms.ads;

public class VideoController {

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
