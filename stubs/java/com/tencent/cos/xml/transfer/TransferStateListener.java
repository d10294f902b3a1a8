// Stand-in for Tencent COS's TransferStateListener (the COS SDK is not served; the object store is replaced by a local folder).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
