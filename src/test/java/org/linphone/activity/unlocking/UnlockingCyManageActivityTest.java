/*
 * Robolectric tests of the device member screen, which is opened with a device bean: showing the
 * device and its members, a failed page that is asked for again, an offline pull to refresh, a
 * missing bean, renaming and deleting members, renaming the device, handing over the admin, adding
 * a member and listing the door-open records. The static helpers build the bean from the StandIn
 * server's wysb row, lay out a RecyclerView until it holds a given count, fill MaterialDialog
 * inputs and confirm SweetAlert dialogs. onEvent counts UpdateUnlockingListEvent posts in events,
 * and only the tests that check this register the test with EventBus.
 */
package org.linphone.activity.unlocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.linphone.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.StandIn;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.event.UpdateUnlockingListEvent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.SoapServer;

@RunWith(RobolectricTestRunner.class)
public class UnlockingCyManageActivityTest {

    @Rule
    public StandIn standIn = new StandIn();
    /**
     * Counts UpdateUnlockingListEvent posts; JUnit makes a new instance for each test, so it
     * starts at 0 in every test.
     */
    private int events;

    /**
     * The stand-in's unlocking device S1 as the device list hands it on.
     */
    static UnlockingBean device(StandIn standIn) {
        // The fields are copied from the first wysb row; serlx is parsed because the table keeps
        // strings while the bean keeps an int, and admin becomes the bean's username.
        Map<String, String> row = standIn.server.table("wysb").get(0);
        UnlockingBean bean = new UnlockingBean();
        bean.setSbid(row.get("sbid"));
        bean.setTitle(row.get("title"));
        bean.setZdh(row.get("zdh"));
        bean.setSerlx(Integer.parseInt(row.get("serlx")));
        bean.setUnlock_key(row.get("unlock_key"));
        bean.setUsername(row.get("admin"));
        return bean;
    }

    /**
     * Measuring and laying out on each try makes the RecyclerView bind its children, so the wait
     * ends only when the adapter holds exactly rows items and row() can read them by index.
     */
    static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView rv = activity.findViewById(id);
        waitUntil(() -> {
            rv.measure(0, 0);
            rv.layout(0, 0, 480, 2000);
            return rv.getAdapter().getItemCount() == rows;
        });
        return rv;
    }

    /**
     * index counts laid-out children, so it matches the adapter position only while all rows fit
     * in the 2000 px height that list() gives.
     */
    static String row(RecyclerView rv, int index, int id) {
        return ((TextView) rv.getChildAt(index).findViewById(id)).getText().toString();
    }

    /**
     * Types into the latest MaterialDialog's input and presses its positive button.
     */
    static void input(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Offline or not, as the screens' NetworkUtils sees it.
     */
    static void online(boolean connected) {
        // Null as the active network means offline; true restores a connected Wi-Fi network.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Pulls the refresh layout as a user's swipe does and tells whether its spinner stops at once.
     */
    static boolean pullStops(Activity activity, int id) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(id);
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called as a swipe would call it, with the spinner already turned on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // This is true only if onRefresh itself turned the spinner off before returning.
        return !layout.isRefreshing();
    }

    static void confirm() {
        // Presses the confirm button of the latest SweetAlert dialog.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private UnlockingCyManageActivity open() {
        // The device goes under the extra "bean"; closesWithoutABean shows what the screen does
        // without it.
        Intent intent = new Intent().putExtra("bean", device(standIn));
        return Robolectric.buildActivity(UnlockingCyManageActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Subscribe
    public void onEvent(UpdateUnlockingListEvent event) {
        events++;
    }

    @Test
    public void showsTheDeviceAndItsMembers() {
        UnlockingCyManageActivity activity = open();
        assertEquals("东门", text(activity, R.id.activity_unlocking_cy_manage_text_mc));
        assertEquals("AA:BB:CC:00:00:02", text(activity, R.id.activity_unlocking_cy_manage_text_zdh));
        // The row's numeric serlx is shown as a type name, not as a number.
        assertEquals("复位型", text(activity, R.id.activity_unlocking_cy_manage_text_serlx));
        assertEquals("13800000000", text(activity, R.id.activity_unlocking_cy_manage_text_username));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_unlocking_cy_manage_layout_key).getVisibility());
        // The cy table starts with two members for this device.
        RecyclerView rv = list(activity, R.id.activity_unlocking_cy_manage_rv, 2);
        assertEquals("小红", row(rv, 0, R.id.unlocking_cy_manage_item_text_nickname));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        // The server fails only the first request for page 2, by answering it as the unknown op
        // no_such_op; every other request, including the repeat of page 2, gets the normal reply.
        boolean[] failed = {false};
        standIn.start(new SoapServer(0) {
            @Override
            protected synchronized String reply(String op, Map<String, String> p) {
                if (!"2".equals(p.get("pageindex")) || failed[0]) return super.reply(op, p);
                failed[0] = true;
                return super.reply("no_such_op", p);
            }
        });
        // Nineteen copies of the first member, with ids 100 to 1018, make 21 members in all; the
        // screen first shows 20, so page 1 is full and row 21 can only come from page 2.
        for (int i = 0; i < 19; i++) {
            Map<String, String> member = new LinkedHashMap<>(standIn.server.table("cy").get(0));
            member.put("id", "10" + i);
            standIn.server.table("cy").add(member);
        }
        UnlockingCyManageActivity activity = open();
        RecyclerView rv = list(activity, R.id.activity_unlocking_cy_manage_rv, 20);
        // Notifying and laying out again on each try brings the list to its end, which asks for
        // page 2; the count reaches 21 only after that page was refused once and asked for again.
        waitUntil(() -> {
            rv.getAdapter().notifyDataSetChanged();
            rv.layout(0, 0, 480, 2000);
            return failed[0] && rv.getAdapter().getItemCount() == 21;
        });
    }

    @Test
    public void anOfflinePullStopsItsSpinner() throws Exception {
        UnlockingCyManageActivity activity = open();
        // The first load is allowed to finish before going offline, so that only the pull meets
        // the missing network.
        list(activity, R.id.activity_unlocking_cy_manage_rv, 2);
        online(false);
        // Offline, the pull must end its own spinner instead of leaving it turning.
        assertTrue(pullStops(activity, R.id.activity_unlocking_cy_manage_refresh_layout));
    }

    @Test
    public void closesWithoutABean() {
        // Built with no extras, the screen shows its data error toast and finishes.
        UnlockingCyManageActivity activity = Robolectric.buildActivity(UnlockingCyManageActivity.class).setup().get();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renamesAndDeletesMembers() {
        UnlockingCyManageActivity activity = open();
        RecyclerView rv = list(activity, R.id.activity_unlocking_cy_manage_rv, 2);
        // The second member's rename button opens the input dialog filled by input().
        rv.getChildAt(1).findViewById(R.id.unlocking_cy_manage_item_btn_upd).performClick();
        input("刚子");
        // The list is laid out again on each try, so the row shows the reloaded name once the
        // server has it.
        waitUntil(() -> "刚子".equals(row(list(activity, R.id.activity_unlocking_cy_manage_rv, 2), 1, R.id.unlocking_cy_manage_item_text_nickname)));
        assertEquals("刚子", standIn.server.table("cy").get(1).get("nickname"));

        // Deleting asks for confirmation first; afterwards the server keeps only the renamed
        // member, now at index 0.
        rv.getChildAt(0).findViewById(R.id.unlocking_cy_manage_item_btn_del).performClick();
        confirm();
        list(activity, R.id.activity_unlocking_cy_manage_rv, 1);
        assertEquals("刚子", standIn.server.table("cy").get(0).get("nickname"));
    }

    @Test
    public void renamesTheDevice() {
        // Registered so that onEvent counts the event the device rename posts; exactly one is
        // expected.
        EventBus.getDefault().register(this);
        UnlockingCyManageActivity activity = open();
        activity.findViewById(R.id.activity_unlocking_cy_manage_btn_mc_edit).performClick();
        input("北门");
        waitUntil(() -> text(activity, R.id.activity_unlocking_cy_manage_text_mc).equals("北门"));
        assertEquals("北门", standIn.server.table("wysb").get(0).get("title"));
        assertEquals(1, events);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void changingTheAdminClosesTheScreen() {
        EventBus.getDefault().register(this);
        UnlockingCyManageActivity activity = open();
        activity.findViewById(R.id.activity_unlocking_cy_manage_btn_gly).performClick();
        // Entering the new admin's account saves it on the server, posts one update event and
        // finishes this screen.
        input("13700000000");
        waitUntil(activity::isFinishing);
        assertEquals("13700000000", standIn.server.table("wysb").get(0).get("admin"));
        assertEquals(1, events);
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void addsAMemberAndReloads() {
        UnlockingCyManageActivity activity = open();
        list(activity, R.id.activity_unlocking_cy_manage_rv, 2);
        // The add button starts UnlockingCyAddActivity; that same intent builds the add screen
        // here.
        activity.findViewById(R.id.activity_unlocking_cy_manage_btn_add).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UnlockingCyAddActivity add = Robolectric.buildActivity(UnlockingCyAddActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.activity_unlocking_cy_add_et_account)).setText("13600000000");
        ((EditText) add.findViewById(R.id.activity_unlocking_cy_add_et_nickname)).setText("小李");
        add.findViewById(R.id.activity_unlocking_cy_add_btn_add).performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Robolectric does not pass a result between two separately built activities, so the add
        // screen's RESULT_OK is handed back by hand.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        // The result makes the screen reload, now with three members.
        list(activity, R.id.activity_unlocking_cy_manage_rv, 3);
    }

    @Test
    public void listsTheDoorOpenRecords() {
        UnlockingCyManageActivity activity = open();
        // The action bar's custom view opens the door-open records screen for this device.
        activity.getSupportActionBar().getCustomView().performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UnlockingLogActivity log = Robolectric.buildActivity(UnlockingLogActivity.class, intent).setup().get();
        // The StandIn server holds one door-open record, whose code field shows the account that
        // opened.
        RecyclerView rv = list(log, R.id.activity_unlocking_card_jl_rv, 1);
        assertEquals("13900000000", row(rv, 0, R.id.unlocking_card_jl_item_code));
    }
}
