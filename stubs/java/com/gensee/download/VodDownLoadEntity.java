// Stand-in for the Gensee SDK's VodDownLoadEntity (not served): one replay download and its progress.
package com.gensee.download;

public class VodDownLoadEntity {
    private final String downLoadId;
    volatile int percent;
    volatile VodDownLoadStatus status = VodDownLoadStatus.WAIT;
    Thread worker;

    VodDownLoadEntity(String downLoadId) {
        this.downLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public int getnPercent() {
        return percent;
    }

    public int getnStatus() {
        return status.getStatus();
    }
}
