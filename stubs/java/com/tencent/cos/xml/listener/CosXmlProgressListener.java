// Stand-in for Tencent COS's CosXmlProgressListener (the COS SDK is not served; the object store is the server replacement's, on loopback).
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
