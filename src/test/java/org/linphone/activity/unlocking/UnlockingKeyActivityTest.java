package org.linphone.activity.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.StandIn.waitUntil;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.confirm;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.device;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.input;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.list;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.online;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.pullStops;
import static org.linphone.activity.unlocking.UnlockingCyManageActivityTest.row;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ltlinphone.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.StandIn;
import org.linphone.beans.unlocking.UnlockingBean;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnlockingKeyActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The bean goes in as the "bean" extra; setup() runs the activity through create, start,
     * resume and visible, so its views can be found and clicked when it returns.
     */
    private UnlockingKeyActivity open(UnlockingBean bean) {
        return Robolectric.buildActivity(UnlockingKeyActivity.class, new Intent().putExtra("bean", bean)).setup().get();
    }

    @Test
    public void showsTheOpenCodeAndAddsAndDeletesCards() {
        UnlockingKeyActivity activity = open(device(standIn));
        // 123456 is the unlock_key of the seeded wysb row and 12345678 the code of the one seeded
        // card row.
        assertEquals("123456", ((TextView) activity.findViewById(R.id.activity_unlocking_key_text_key)).getText().toString());
        // The last argument given to list follows the card count through this test: 1 seeded, 2
        // after the add, 1 after the delete.
        RecyclerView rv = list(activity, R.id.activity_unlocking_key_rv, 1);
        assertEquals("12345678", row(rv, 0, R.id.unlocking_key_item_code));

        activity.findViewById(R.id.activity_unlocking_key_btn_add).performClick();
        input("87654321");
        list(activity, R.id.activity_unlocking_key_rv, 2);
        // The added card is appended after the seeded one, so it is row 1 of the server's card
        // table.
        assertEquals("87654321", standIn.server.table("card").get(1).get("code"));

        // rv is still the list found above; deleting its first row removes the seeded card, so the
        // added one is left at row 0 on screen and as the table's only row.
        rv.getChildAt(0).findViewById(R.id.unlocking_key_item_btn_del).performClick();
        confirm();
        list(activity, R.id.activity_unlocking_key_rv, 1);
        assertEquals("87654321", row(rv, 0, R.id.unlocking_key_item_code));
        assertEquals(1, standIn.server.table("card").size());
    }

    @Test
    public void changesTheOpenCode() {
        UnlockingKeyActivity activity = open(device(standIn));
        activity.findViewById(R.id.activity_unlocking_key_btn_upd).performClick();
        input("654321");
        // The new code goes back to the caller as the "key" extra of an OK result, and the test
        // waits for that result before reading it.
        waitUntil(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals("654321", shadowOf(activity).getResultIntent().getStringExtra("key"));
        assertEquals("654321", ((TextView) activity.findViewById(R.id.activity_unlocking_key_text_key)).getText().toString());
        assertEquals("654321", standIn.server.table("wysb").get(0).get("unlock_key"));
    }

    @Test
    public void cardActionsWaitForTheReaderAndAPullLooksItUp() throws Exception {
        // With online(false), the records button starts nothing, add opens no dialog and pullStops
        // returns true; after online(true), a pull loads the seeded card.
        online(false);
        UnlockingKeyActivity activity = open(device(standIn));
        activity.getSupportActionBar().getCustomView().performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.activity_unlocking_key_btn_add).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(pullStops(activity, R.id.activity_unlocking_key_refresh_layout));

        online(true);
        pullStops(activity, R.id.activity_unlocking_key_refresh_layout);
        RecyclerView rv = list(activity, R.id.activity_unlocking_key_rv, 1);
        assertEquals("12345678", row(rv, 0, R.id.unlocking_key_item_code));
    }

    @Test
    public void closesWhenTheReaderIsNotFound() {
        UnlockingBean bean = device(standIn);
        // No seeded device has this MAC, so the screen is expected to close with the server's
        // not-found message as a toast.
        bean.setZdh("00:00:00:00:00:00");
        UnlockingKeyActivity activity = open(bean);
        waitUntil(activity::isFinishing);
        assertEquals("未找到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsTheCardRecords() {
        UnlockingKeyActivity activity = open(device(standIn));
        list(activity, R.id.activity_unlocking_key_rv, 1);
        activity.getSupportActionBar().getCustomView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The records screen gets the reader's device id, 2 for the second seeded device, and its
        // card records are seeded under sbid 2.
        assertEquals("2", intent.getStringExtra("id"));
        UnlockingCardJlActivity records = Robolectric.buildActivity(UnlockingCardJlActivity.class, intent).setup().get();
        RecyclerView rv = list(records, R.id.activity_unlocking_card_jl_rv, 1);
        assertEquals("2026-12-01 08:00:00", row(rv, 0, R.id.unlocking_card_jl_item_addtime));
    }
}
