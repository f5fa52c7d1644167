// Stand-in for Weex's WXModule (not served): a module's base, holding its Weex instance.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    protected WXSDKInstance mWXSDKInstance;
}
