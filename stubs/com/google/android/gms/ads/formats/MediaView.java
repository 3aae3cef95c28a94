// Stand-in for the mobile ads media view: an empty FrameLayout that layouts can inflate;
// it shows nothing, since no native ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
