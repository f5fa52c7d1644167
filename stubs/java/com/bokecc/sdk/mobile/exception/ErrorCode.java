// Stand-in for the Bokecc CC video SDK's ErrorCode (not served): download and play error kinds.
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    NETWORK_ERROR(101), PROCESS_FAIL(102), INVALID_REQUEST(103);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
