// Stand-in for the Gensee SDK's SpanResource (not served): no expression pack, so the map is empty.
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpanResource {
    public static Map<String, Drawable> getBrowMap(Context context) {
        return new LinkedHashMap<>();
    }
}
