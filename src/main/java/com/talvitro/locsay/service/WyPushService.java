/*
 * Subclasses the Getui PushService without adding anything, so all of its behaviour is inherited.
 */
package com.talvitro.locsay.service;

import com.igexin.sdk.PushService;

public class WyPushService extends PushService {
}
