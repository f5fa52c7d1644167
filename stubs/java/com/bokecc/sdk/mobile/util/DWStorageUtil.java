// Stand-in for the Bokecc CC video SDK's DWStorageUtil (not served): the stand-in stores nothing, so
// the app's storage is not needed.
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {
    public static void setDWSdkStorage(DWSdkStorage dwSdkStorage) {
    }
}
