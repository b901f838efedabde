package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Call setup callbacks: member list loaded, call code changed, or failed with a reason.
 */
public interface CallListener {
   void onCallMembersLoaded(List<GroupMemberInfoDto> members);
   void onCallCodeChanged(int code);
   void onCallFailed(String reason);
}
