// Stand-in for Tencent COS's CosXmlServiceException (the COS SDK is not served; the object store is the server replacement's, on loopback, and the stand-in reports every failure as a client error).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
