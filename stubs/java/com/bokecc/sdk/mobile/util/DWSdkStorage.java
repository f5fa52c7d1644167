// Stand-in for the Bokecc CC video SDK's DWSdkStorage (not served): key-value storage the app supplies.
package com.bokecc.sdk.mobile.util;

public interface DWSdkStorage {
    void put(String key, String value);

    String get(String key);
}
