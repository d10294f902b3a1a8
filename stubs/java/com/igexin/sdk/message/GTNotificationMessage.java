// Stand-in for Getui's GTNotificationMessage (the Getui SDK is not served and a push service is not rebuilt): a notification, which the app only logs.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
