// Stand-in for Getui's GTCmdMessage (the Getui SDK is not served and a push service is not rebuilt): a command result, which the app only logs.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
