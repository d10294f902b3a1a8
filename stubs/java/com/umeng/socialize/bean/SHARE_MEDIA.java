// Stand-in for Umeng share's SHARE_MEDIA (the Umeng share SDK is not served, and QQ/Weibo sign-in services are not rebuilt): the platforms the app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    SINA
}
