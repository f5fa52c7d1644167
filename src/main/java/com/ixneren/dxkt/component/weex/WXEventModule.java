/*
 * Exposes a method that Weex JavaScript can call on the UI thread to open an activity by its fully
 * qualified class name, adding fixed vid and type extras; an unknown class name only prints the
 * stack trace.
 */
package com.ixneren.dxkt.component.weex;

import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class WXEventModule extends WXModule {

  @JSMethod(uiThread = true)
  public void pushViewController(String activityName, Map<String , String> map) {
    Logger.e(activityName);
    try {
      Class<?> activity = Class.forName(activityName);
      Intent intent = new Intent(mWXSDKInstance.getContext(), activity);
      intent.putExtra("vid", 1234);
      intent.putExtra("type", 5);
      mWXSDKInstance.getContext().startActivity(intent);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();

    }

  }

}
