package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupMemberInfoDto;

import java.util.List;

/**
 * Call screen callbacks: a member entry (81 on the call page), the play status (8b) and the
 * speaker's name (83).
 */
public interface CallListener {
   void onMemberList(List<GroupMemberInfoDto> members);
   void onPlayStatus(int status);
   void onSpeaker(String name);
}
