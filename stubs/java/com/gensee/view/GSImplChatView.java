// Stand-in for the Gensee SDK's GSImplChatView (not served): a plain view, only held in a field.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSImplChatView extends View {
    public GSImplChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
