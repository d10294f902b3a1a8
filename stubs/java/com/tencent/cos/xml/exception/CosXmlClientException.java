// Stand-in for Tencent COS's CosXmlClientException (the COS SDK is not served; the object store is the server replacement's, on loopback): a transfer that failed on this side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
