// Stand-in for the Gensee SDK's GSDocViewGx (not served): a plain view where the slides would show.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gensee.pdu.IGSDocView;

public class GSDocViewGx extends View implements IGSDocView {
    public GSDocViewGx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchforbidden(boolean forbidden) {
    }

    public void forbidZoomGestrue(boolean forbid) {
    }
}
