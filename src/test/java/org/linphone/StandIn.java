package org.linphone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;
import org.robolectric.RuntimeEnvironment;

import standin.SoapServer;

/**
 * Starts the stand-in server on a free loopback port, points the app at it and stores its user
 * as the logged-in one.
 */
public class StandIn extends ExternalResource {

    public SoapServer server;

    @Override
    protected void before() throws Throwable {
        start(new SoapServer(0));
        UserBean user = new UserBean();
        user.setUsername("13800000000");
        user.setPassword("123456");
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
    }

    public void start(SoapServer server) {
        if (this.server != null) this.server.stop();
        this.server = server;
        Globle.SERVER = "http://127.0.0.1:" + server.port() + "/";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, for at most 10 s.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
