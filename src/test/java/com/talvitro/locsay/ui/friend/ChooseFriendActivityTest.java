/*
 * Seeds three friends owned by the signed-in account, opens the choose screen, ticks and unticks
 * their checkboxes, then checks the row of chosen friends, the result code and the ids returned
 * once the finish button is tapped.
 */
package com.talvitro.locsay.ui.friend;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.widget.HorizontalListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing friends for a result: the ticked friends show in the row on top and come back as their account ids.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseFriendActivityTest extends com.talvitro.locsay.ServerRule.Base {

    @Test
    public void theTickedFriendsComeBackAsTheResult() {
        // The inserted rows carry owner_id "me", the same value stored here as the signed-in
        // account.
        SPUtils.getInstance().put("ACCOUNT", "me");
        String[] names = {"张三", "李四", "王五"};
        for (int i = 0; i < names.length; i++) {
            Friend friend = new Friend();
            // Ids run 21, 22, 23 for 张三, 李四, 王五 in that order.
            friend.setAccount_id(21 + i);
            friend.setOwner_id("me");
            friend.setScreen_name(names[i]);
            DaoSessionManager.getInstance().getSession().getFriendDao().insert(friend);
        }
        ChooseFriendActivity activity = Robolectric.buildActivity(ChooseFriendActivity.class).setup().get();
        // Sorted by pinyin the rows are 李四 (22), 王五 (23), 张三 (21), so row 0 holds id 22 and row 2
        // holds id 21.
        List<View> rows = FriendListActivityTest.rows(activity.findViewById(R.id.forwardfriend_list_rv));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.friend_choose_cb).getVisibility());

        // 李四, 王五, 张三: tick 李四 and 张三, then take 李四 off and put 王五 on
        ((CheckBox) rows.get(0).findViewById(R.id.friend_choose_cb)).setChecked(true);
        ((CheckBox) rows.get(2).findViewById(R.id.friend_choose_cb)).setChecked(true);
        ((CheckBox) rows.get(0).findViewById(R.id.friend_choose_cb)).setChecked(false);
        ((CheckBox) rows.get(1).findViewById(R.id.friend_choose_cb)).setChecked(true);
        // After the four changes only 张三 and 王五 stay ticked, so the chosen row holds two entries.
        assertEquals(2, ((HorizontalListView) activity.findViewById(R.id.forwardfriend_choose_list)).getAdapter().getCount());

        activity.findViewById(R.id.forwardfriend_finish).performClick();
        // Idling runs what the tap posted before the finishing state and the result are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        // 张三 was ticked before 王五 and also has the lower id, so 21 then 23 fits either tick order
        // or id order.
        assertEquals(Arrays.asList(21, 23),
                shadowOf(activity).getResultIntent().getSerializableExtra("chooseForwardFriend"));
    }
}
