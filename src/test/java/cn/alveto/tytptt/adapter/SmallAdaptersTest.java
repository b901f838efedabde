/*
 * Checks two small-device RecyclerView adapters inside a real RecyclerView hosted by a bare
 * AppCompatActivity. One check is that a member clicked in checkbox mode stays selected when the
 * list is replaced by new objects in another order. The other is that the focused group row keeps
 * the same group id when a row is inserted before it. show attaches the adapter and idles the main
 * looper before any view holder is looked up, and each later change is followed by another idle.
 */
package cn.alveto.tytptt.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The small-device list rules that the member screen (members checked for a temporary group call)
 * and the group screen (moving through groups with the keypad) rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallAdaptersTest {

    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling runs the pending main-looper work, including layout, so the rows exist for the
        // holder lookups that follow.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static List<GroupMemberInfoDto> members(String... ids) {
        List<GroupMemberInfoDto> list = new ArrayList<>();
        for (String id : ids) {
            // The fourth argument is the member's 1-based place, list.size() + 1 taken before the
            // add; members("1001", "1002") gives 1 and then 2.
            list.add(new GroupMemberInfoDto(id, "name" + id, "03", list.size() + 1, false));
        }
        return list;
    }

    @Test
    public void clickedMemberStaysCheckedAcrossARefreshUntilCleared() {
        SmallGroupMemberRVAdapter adapter = new SmallGroupMemberRVAdapter(
                RuntimeEnvironment.getApplication(), members("1001", "1002", "1003"));
        adapter.setShowCheckBox(true);
        List<Integer> clicks = new ArrayList<>();
        adapter.setAdapterListener(clicks::add);
        RecyclerView list = show(adapter);

        // Position 1 holds 1002 in this list, so the listener is expected to receive exactly that
        // position once.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), clicks);
        assertEquals(1, adapter.getSelectedMembers().size());
        assertEquals("1002", adapter.getSelectedMembers().get(0).getMemberId());
        SmallGroupMemberRVAdapter.Holder row = (SmallGroupMemberRVAdapter.Holder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, row.checkView.getVisibility());
        assertEquals(R.mipmap.group_member_press, shadowOf(row.checkView.getDrawable()).getCreatedFromResId());

        // the 81 frames bring the list again as new objects, in another order
        List<GroupMemberInfoDto> fresh = members("1003", "1002", "1004");
        // 1002 now sits at index 1 as a different object; the assertSame below expects the
        // selection to hold this new object with the same member id, not the old one.
        adapter.replaceMembers(fresh);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getSelectedMembers().size());
        assertSame(fresh.get(1), adapter.getSelectedMembers().get(0));

        adapter.clearSelectedMembers();
        assertTrue(adapter.getSelectedMembers().isEmpty());
    }

    @Test
    public void focusedGroupKeepsFocusWhenTheListIsReplaced() {
        SmallGroupRVAdapter adapter = new SmallGroupRVAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(new GroupInfoDto("1", "一组", 1, 3), new GroupInfoDto("2", "二组", 2, 3),
                        new GroupInfoDto("3", "三组", 3, 3)));
        RecyclerView list = show(adapter);
        // Focus goes to row 1, group "2"; requestFocus returning true shows the row can take focus
        // at all.
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.requestFocus());

        // A new group is put at the front, so group "2" moves from position 1 to 2; the check
        // below passes only if focus follows the group id, since position 1 now holds group "1".
        adapter.replaceGroups(Arrays.asList(new GroupInfoDto("9", "新组", 1, 4), new GroupInfoDto("1", "一组", 2, 4),
                new GroupInfoDto("2", "二组", 3, 4), new GroupInfoDto("3", "三组", 4, 4)));
        shadowOf(Looper.getMainLooper()).idle();
        View focused = list.getFocusedChild();
        assertEquals("2", adapter.getGroups().get(list.getChildAdapterPosition(focused)).getGroupId());
    }
}
