// Stand-in for vivo push's UPSNotificationMessage (the vivo push SDK is not served and needs the vivo ROM's service): a clicked notification, which the app ignores.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
