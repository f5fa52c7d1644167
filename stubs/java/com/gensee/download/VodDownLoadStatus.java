// Stand-in for the Gensee SDK's VodDownLoadStatus (not served): states of one replay download.
package com.gensee.download;

public enum VodDownLoadStatus {
    STOP, BEGIN, START, WAIT, FINISH, FAILED, DENY;

    public int getStatus() {
        return ordinal();
    }
}
