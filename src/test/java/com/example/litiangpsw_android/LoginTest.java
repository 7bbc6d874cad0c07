/*
 * Robolectric tests of the Login screen against the StandIn rule's server: a good login, a wrong
 * password, and a stopped or silent server. Each test goes through login(), which fills both
 * fields, clicks the button and checks that the button is disabled and the dialog from
 * Login.access$400 shows while the request runs. The tests then idle the main looper with
 * waitUntil until the screen finishes or the button is enabled again, and read the result from the
 * stored user or the latest toast.
 */
package com.example.litiangpsw_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.linphone.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.ltlinphone.R;

import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.StandIn;
import org.linphone.activity.PersonalInfoActivity;
import org.linphone.mode.Globle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    private Login login(String username, String pwd) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.activity_login_et_username)).setText(username);
        ((EditText) login.findViewById(R.id.activity_login_et_pwd)).setText(pwd);
        // The button stays disabled until the request ends, so the tests below wait for it to be
        // enabled again as the sign of a reply or an error.
        login.findViewById(R.id.activity_login_bt).performClick();
        assertFalse(login.findViewById(R.id.activity_login_bt).isEnabled());
        assertTrue(Login.access$400(login).isShowing());
        return login;
    }

    @Test
    public void logsInAndOpensPersonalInfo() {
        // This configBean is cleared so that the wait below can only pass once this login has set
        // it again.
        Globle_Mode.configBean = null;
        Login login = login("13800000000", "123456");
        waitUntil(login::isFinishing);
        assertEquals(PersonalInfoActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // StandIn stored the user with only a name and password, so the nickname here must come
        // from the login reply, while the password is the one typed.
        assertEquals("小明", org.linphone.mode.Globle_Mode.getLocalUser(login).getNc());
        assertEquals("123456", org.linphone.mode.Globle_Mode.getLocalUser(login).getPassword());
        waitUntil(() -> Globle_Mode.configBean != null);
        assertEquals("3.2.4", Globle_Mode.configBean.getVersion());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Login login = login("13800000000", "bad");
        waitUntil(() -> login.findViewById(R.id.activity_login_bt).isEnabled());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(Login.access$400(login).isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void deadOrSlowServerEnablesTheButtonAgain() throws Exception {
        // With the server stopped the connection is refused, which shows the networderror string.
        standIn.server.stop();
        Login login = login("13800000000", "123456");
        waitUntil(() -> login.findViewById(R.id.activity_login_bt).isEnabled());
        assertEquals(login.getString(R.string.networderror), ShadowToast.getTextOfLatestToast());
        assertFalse(Login.access$400(login).isShowing());

        // The socket is bound but never accepts or answers, so the call connects yet gets no
        // reply; with TIMEOUT at 500 ms it ends in the conntionout message instead of
        // networderror.
        try (ServerSocket silent = new ServerSocket(0)) {
            Globle.SERVER = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            Globle.TIMEOUT = 500;
            login.findViewById(R.id.activity_login_bt).performClick();
            waitUntil(() -> login.findViewById(R.id.activity_login_bt).isEnabled());
            assertEquals(login.getString(R.string.conntionout), ShadowToast.getTextOfLatestToast());
        } finally {
            // TIMEOUT is static, so it is reset here or every later test's calls would time out
            // after 500 ms; SERVER needs no reset because the rule's before() points it at a new
            // server for each test.
            Globle.TIMEOUT = 15000;
        }
    }
}
