/*
 * Loads three friends of the signed-in account into the database before each test, then drives the
 * friend list screen: its pinyin order, search by hanzi, pinyin or initials with the match
 * highlighted, a tap on a row, and choose mode started with a type and a bulletin id. The static
 * rows helper lays the RecyclerView out so its bound rows can be read, and
 * ChooseFriendActivityTest reuses it.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friend list: sorted by pinyin under letter headers, searched by hanzi or pinyin, a row opening the profile, and
 * the choose mode that sends an item to the tapped friend's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendListActivityTest extends ServerRule.Base {

    /** The signed-in account's friends as the last sync left them in the database. */
    @Before
    public void friends() {
        SPUtils.getInstance().put("ACCOUNT", "me");
        String[] names = {"张小明", "李四", "王五"};
        for (int i = 0; i < names.length; i++) {
            Friend friend = new Friend();
            // Ids 11, 12, 13 and im ids im11, im12, im13 go to 张小明, 李四, 王五 in that order, while
            // the pinyin-sorted rows read 李四, 王五, 张小明.
            friend.setAccount_id(11 + i);
            friend.setOwner_id("me");
            friend.setScreen_name(names[i]);
            friend.setIm_accid("im" + (11 + i));
            DaoSessionManager.getInstance().getSession().getFriendDao().insert(friend);
        }
    }

    /** The rows shown, laid out. */
    static List<View> rows(RecyclerView list) {
        // Measuring and laying out at a fixed 1080 by 1600 makes the list bind its rows now, so
        // the children read below follow the adapter's current data, such as the result of a
        // search just typed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        List<View> rows = new ArrayList<>();
        // Only rows that fit the 1600-pixel height exist as children, and here that holds all
        // three friends.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static List<String> names(FriendListActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity.findViewById(R.id.friend_list_rv)))
            names.add(((TextView) row.findViewById(R.id.friend_name_tv)).getText().toString());
        return names;
    }

    private static String highlighted(FriendListActivity activity) {
        Spanned name = (Spanned) ((TextView) rows(activity.findViewById(R.id.friend_list_rv)).get(0)
                .findViewById(R.id.friend_name_tv)).getText();
        // Takes the first colour span; with none, index 0 throws and the test fails.
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        // For 张小明 searched by 小明 this returns the two characters after 张.
        return name.subSequence(name.getSpanStart(span), name.getSpanEnd(span)).toString();
    }

    @Test
    public void friendsAreSortedByPinyinAndSearchedByHanziOrPinyin() {
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        assertEquals(Arrays.asList("李四", "王五", "张小明"), names(activity));
        // In the default mode this panel shows; choose mode hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.friend_func_ll).getVisibility());
        EditText search = activity.findViewById(R.id.friend_search_et);

        // No idle follows setText, so the filter must apply before the rows are read.
        search.setText("小明");
        assertEquals(Arrays.asList("张小明"), names(activity));
        assertEquals("小明", highlighted(activity));

        // xiaom is a prefix of xiaoming, and the highlight still lands on the hanzi 小明.
        search.setText("xiaom");
        assertEquals(Arrays.asList("张小明"), names(activity));
        assertEquals("小明", highlighted(activity));

        // ww matches the initials of wang wu.
        search.setText("ww");
        assertEquals(Arrays.asList("王五"), names(activity));

        // An empty query brings back the whole sorted list.
        search.setText("");
        assertEquals(Arrays.asList("李四", "王五", "张小明"), names(activity));
    }

    @Test
    public void aRowOpensThatFriendsProfile() {
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class).setup().get();

        // Row 2 is 张小明, whose id is 11 and im id im11.
        rows(activity.findViewById(R.id.friend_list_rv)).get(2).findViewById(R.id.friend_item_rl).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("friend_id", -1));
        assertEquals("im11", next.getStringExtra("im_accid"));
    }

    @Test
    public void chooseModeSendsTheBulletinToTheTappedFriendsChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendListActivity.class)
                .putExtra("type", "choose").putExtra("bulletin_id", 7);
        FriendListActivity activity = Robolectric.buildActivity(FriendListActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.friend_func_ll).getVisibility());

        // Row 0 is 李四, id 12 and im id im12.
        rows(activity.findViewById(R.id.friend_list_rv)).get(0).findViewById(R.id.friend_item_rl).performClick();
        // Idling lets what the tap posts run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatInfo chatInfo = (ChatInfo) chat.getSerializableExtra("chatInfo");
        assertEquals("im12", chatInfo.getId());
        assertEquals("李四", chatInfo.getChatName());
        assertEquals(12, chat.getIntExtra("friend_id", -1));
        // The bulletin_id extra of 7 comes back as send_bulletin_id, and the list closes after
        // handing off.
        assertEquals(7, chat.getIntExtra("send_bulletin_id", -1));
        assertTrue(activity.isFinishing());
    }
}
