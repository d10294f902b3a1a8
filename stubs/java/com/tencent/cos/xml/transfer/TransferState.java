// Stand-in for Tencent COS's TransferState (the COS SDK is not served; the object store is replaced by a local folder): the states a local copy goes through.
package com.tencent.cos.xml.transfer;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
