package com.ql.prizeclaw.kgold;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ql.prizeclaw.AppTestSupport;
import com.ql.prizeclaw.JobTest;
import com.ql.prizeclaw.R;
import com.ql.prizeclaw.manager.IntentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJDCardActivityTest extends JobTest {

    /** The exchange screen as a banner link or the kgold game's end dialog opens it, once its cards and cash have come. */
    private ExchangeJDCardActivity open(String cashShown) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.openExchangeJdCard(app);
        ExchangeJDCardActivity exchange = Robolectric.buildActivity(ExchangeJDCardActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView cards = exchange.findViewById(R.id.recycler_view2);
        TextView cashText = exchange.findViewById(R.id.tv_cash);
        assertTrue(AppTestSupport.waitFor(() -> cards.getChildCount() == 2 && cashShown.equals(cashText.getText().toString())));
        return exchange;
    }

    /** Cash to a JD card: the second card is chosen and exchanged, and the record list shows the card. */
    @Test
    public void exchangedCardShowsInRecords() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("now_cash", 120.5);
        }
        ExchangeJDCardActivity exchange = open("现金余额：120.5元");
        RecyclerView cards = exchange.findViewById(R.id.recycler_view2);
        assertEquals("100", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_price)).getText().toString());
        cards.getChildAt(1).performClick();
        exchange.findViewById(R.id.tv_ack).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "兑换成功，请在兑换记录中查看".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (server.getState()) {
            assertEquals(20.5, user.get("now_cash").getAsDouble(), 0.001);
        }

        IntentUtil.openExchangeJdCardRecord(exchange);
        Activity records = Robolectric.buildActivity(ExchangeJDCardRecordActivity.class,
                shadowOf(exchange).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view2);
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
        assertEquals("100.0京东E卡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        String card = StubState.list(user, "jd_records").get(0).getAsJsonObject().get("card").getAsString();
        assertEquals("卡号：" + card, ((TextView) list.getChildAt(0).findViewById(R.id.tv_card)).getText().toString());
    }

    /** A tap on confirm before the cash (and the cards) have come does nothing; the screen then loads as usual. */
    @Test
    public void confirmBeforeCashHasComeDoesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentUtil.openExchangeJdCard(app);
        ExchangeJDCardActivity exchange;
        synchronized (server.getState()) {
            // The server answers nothing while its state is held: the user info has not come at the tap.
            exchange = Robolectric.buildActivity(ExchangeJDCardActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            exchange.findViewById(R.id.tv_ack).performClick();
        }
        RecyclerView cards = exchange.findViewById(R.id.recycler_view2);
        assertTrue(AppTestSupport.waitFor(() -> cards.getChildCount() == 2));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** Too little cash for the chosen card is refused on the phone; the server's cash stays. */
    @Test
    public void tooLittleCashIsRefused() throws Exception {
        synchronized (server.getState()) {
            user.addProperty("now_cash", 30);
        }
        ExchangeJDCardActivity exchange = open("现金余额：30元");
        exchange.findViewById(R.id.tv_ack).performClick();
        assertEquals(exchange.getString(R.string.app_withdraw_not_sufficient_funds), ShadowToast.getTextOfLatestToast());
        synchronized (server.getState()) {
            assertEquals(30, user.get("now_cash").getAsDouble(), 0.001);
            assertEquals(0, StubState.list(user, "jd_records").size());
        }
    }
}
