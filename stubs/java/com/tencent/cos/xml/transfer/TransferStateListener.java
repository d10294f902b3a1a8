// Stand-in for Tencent COS's TransferStateListener (the COS SDK is not served; the object store is the server replacement's, on loopback).
package com.tencent.cos.xml.transfer;

public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
