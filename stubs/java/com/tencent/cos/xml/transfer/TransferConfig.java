// Stand-in for Tencent COS's TransferConfig (the COS SDK is not served; the object store is replaced by a local folder, which has nothing to tune).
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
