// Stand-in for the Gensee SDK's OnTaskRet (not served): result of an asynchronous task.
package com.gensee.taskret;

public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String msg);
}
