// Stand-in for Tencent COS's TransferState (the COS SDK is not served; the object store is the server replacement's, on loopback): the states a transfer goes through.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
