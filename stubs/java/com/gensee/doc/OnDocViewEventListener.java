// Stand-in for the Gensee SDK's OnDocViewEventListener (not served): document view gestures.
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {
    boolean onDoubleClicked(IGSDocView docView);

    boolean onEndHDirection(IGSDocView docView, int position, int eventType);

    boolean onSingleClicked(IGSDocView docView);
}
