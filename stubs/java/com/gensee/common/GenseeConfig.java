// Stand-in for the Gensee SDK's GenseeConfig (not served): only the member the app sets.
package com.gensee.common;

public class GenseeConfig {
    public static boolean isNeedChatMsg;
}
