// Stand-in for Tencent COS's TransferConfig (the COS SDK is not served; the object store is the server replacement's, on loopback; the stand-in has nothing to tune).
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    private TransferConfig() {
    }

    public static class Builder {
        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
