/*
 * TextView that replaces its typeface with a font loaded from the app's assets, whichever
 * constructor creates the view.
 */
package ard.one.cardwallet;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MontserratAlternates_LightTextView extends TextView {

    public MontserratAlternates_LightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MontserratAlternates_LightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MontserratAlternates_LightTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs once per instance and loads the asset each time; style 1 is Typeface.BOLD.
     */
    public void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "MontserratAlternates-Light.otf");
        setTypeface(tf ,1);

    }

}
