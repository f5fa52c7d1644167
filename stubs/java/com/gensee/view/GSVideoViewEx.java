// Stand-in for the Gensee SDK's GSVideoViewEx (not served): a plain video view.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class GSVideoViewEx extends GSVideoView {
    public GSVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
