// Stand-in for Tencent COS's CosXmlClientException (the COS SDK is not served; the object store is replaced by a local folder): a transfer that failed on this side.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
