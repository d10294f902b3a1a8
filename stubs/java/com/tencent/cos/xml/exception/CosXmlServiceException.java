// Stand-in for Tencent COS's CosXmlServiceException (the COS SDK is not served; the object store is replaced by a local folder, which never answers with a service error).
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
}
