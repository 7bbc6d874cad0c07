package com.example.litiangpsw_android;

import static org.junit.Assert.assertNotNull;

import com.example.ltlinphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void opensWithItsLoginButton() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertNotNull(login.findViewById(R.id.activity_login_bt));
    }
}
