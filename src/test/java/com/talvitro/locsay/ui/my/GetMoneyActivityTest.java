/*
 * Exercises the wallet screen, whose figures arrive with the GET_WP event and whose pager holds a
 * bonus page and a withdrawal page. The first test seeds a bonus of 1250 in the store and checks
 * that it shows as a 12.50 balance and a positive row. It then withdraws through the confirm
 * dialog and waits until both the withdrawal page and the withdrawn total update. The other tests
 * cover an empty balance, where no dialog opens and no money record is stored, and an account
 * without a phone, whose button starts the binding screen.
 */
package com.talvitro.locsay.ui.my;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.ServerRule;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.home.ScreenTest;
import com.talvitro.locsay.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet (nothing in the app starts it; it is opened by its intent): the balance, the bonus and withdrawal
 * records, withdrawing the whole balance, and the way to bind a phone first.
 */
@RunWith(RobolectricTestRunner.class)
public class GetMoneyActivityTest extends ScreenTest {

    /**
     * Returns only after the wallet data event, so callers can read the header figures at once.
     */
    private GetMoneyActivity openWallet() {
        GetMoneyActivity activity = open(GetMoneyActivity.class);
        server.await(BusEvent.Type.GET_WP);
        return activity;
    }

    /** The list of the pager's page (0 bonuses, 1 withdrawals). */
    private static ListView page(GetMoneyActivity activity, int index) {
        // Fragment order in the manager stands for page order here; each list is found inside its
        // own fragment's view.
        return activity.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.wp_result_list);
    }

    @Test
    public void withdrawingMovesTheWholeBalanceToTheWithdrawalRecords() {
        Store.Account me = server.signUp("13800000011", "小钱", "secret1");
        // The amount is in hundredths: 1250 is expected as 12.50元 in the balance and as +12.50元 on
        // the bonus row.
        server.store().bonus(me.id, 1250, "见闻被认可奖励");
        GetMoneyActivity activity = openWallet();
        // The header is ready after openWallet, but the bonus list fills later, so the first
        // page's adapter is awaited.
        ServerRule.await(() -> page(activity, 0).getAdapter() != null);

        assertEquals("12.50元", text(activity.getWindow().getDecorView(), R.id.my_get_money_num));
        assertEquals("0.00元", text(activity.getWindow().getDecorView(), R.id.my_got_money_num));
        assertEquals("13800000011", text(activity.getWindow().getDecorView(), R.id.my_get_money_phone));
        View row = page(activity, 0).getAdapter().getView(0, null, page(activity, 0));
        assertEquals("见闻被认可奖励", text(row, R.id.wp_item_title));
        assertEquals("+12.50元", text(row, R.id.wp_item_money));

        activity.findViewById(R.id.my_get_money_check_btn).performClick();
        // Idling the main looper lets the confirm dialog show before its button is looked up by
        // text.
        shadowOf(Looper.getMainLooper()).idle();
        withText(activity.getWindow().getDecorView(), "确定").performClick();
        server.await(BusEvent.Type.WP_GET_MONEY);
        // The withdrawal page and the withdrawn total refresh after the event, so the test waits
        // for both in one condition.
        ServerRule.await(() -> page(activity, 1).getAdapter() != null && text(activity.getWindow().getDecorView(),
                R.id.my_got_money_num).equals("12.50元"));

        assertEquals("提现申请已提交，请等待转账，可在[提现记录]中查看进度", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00元", text(activity.getWindow().getDecorView(), R.id.my_get_money_num));
        View withdrawal = page(activity, 1).getAdapter().getView(0, null, page(activity, 1));
        assertEquals("-12.50元", text(withdrawal, R.id.wp_item_money));
        assertEquals("已提交", text(withdrawal, R.id.wp_item_status));
        // Two records: the seeded bonus and the withdrawal.
        assertEquals(2, server.store().money.size());
    }

    @Test
    public void anEmptyWalletShowsNoRecordsAndRefusesToWithdraw() {
        server.signUp("13800000012", "小钱", "secret1");
        GetMoneyActivity activity = openWallet();
        ServerRule.await(() -> activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.wp_result_nodata).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.my_get_money_check_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("无可提现金额", ShadowToast.getTextOfLatestToast());
        // A null lookup shows that no confirm dialog opened for a zero balance.
        assertNull(withText(activity.getWindow().getDecorView(), "确定"));
        assertEquals(0, server.store().money.size());
    }

    @Test
    public void withoutABoundPhoneTheButtonOpensTheBinding() {
        Store.Account me = server.signUp("13800000013", "小钱", "secret1");
        // Clearing the phone on the stored account before the screen loads makes the wallet show
        // as unbound.
        me.phone = null;
        GetMoneyActivity activity = openWallet();

        assertEquals("绑定手机", text(activity.getWindow().getDecorView(), R.id.my_get_money_check_btn));
        assertEquals(View.GONE, activity.findViewById(R.id.my_get_money_phone).getVisibility());
        activity.findViewById(R.id.my_get_money_check_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BindPhoneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
