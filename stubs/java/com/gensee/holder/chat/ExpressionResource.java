// Stand-in for the Gensee SDK's ExpressionResource (not served): there is no expression pack to load.
package com.gensee.holder.chat;

import android.content.Context;

public class ExpressionResource {
    public static void initExpressionResource(Context context) {
    }
}
