package com.talvitro.locsay.im.group.info;

/**
 * The IM group whose members GroupMemberForwarder hands on.
 */
public class GroupInfo {
}
