// Stand-in for Tencent Cloud's StaticCredentialProvider (the COS SDK is not served; the object store is the server replacement's, on loopback): keeps the credentials it is given.
package com.tencent.qcloud.core.auth;

public class StaticCredentialProvider {
    private final SessionQCloudCredentials credentials;

    public StaticCredentialProvider(SessionQCloudCredentials credentials) {
        this.credentials = credentials;
    }
}
