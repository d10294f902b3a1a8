/*
 * Contract for passing a group's info on so that its members can be added, listed or deleted.
 */
package com.talvitro.locsay.im.group.member;

import com.talvitro.locsay.im.group.info.GroupInfo;

public interface GroupMemberForwarder {
	void forwardAddMember(GroupInfo groupInfo);
	void forwardListMember(GroupInfo groupInfo);
	void forwardDeleteMember(GroupInfo groupInfo);
}
