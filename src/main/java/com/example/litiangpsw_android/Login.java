package com.example.litiangpsw_android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.litiangpsw_android.mode.Globle_Mode;
import com.example.ltlinphone.R;

/**
 * The launcher screen: fetches the app's config on open, and logs in. It declares no anonymous
 * classes, so the callbacks keep the names Login$2 and Login$4.
 */
public class Login extends AppCompatActivity implements View.OnClickListener {

    private MaterialDialog dialog;
    private EditText mEtUsername, mEtPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtUsername = findViewById(R.id.activity_login_et_username);
        mEtPwd = findViewById(R.id.activity_login_et_pwd);
        findViewById(R.id.activity_login_bt).setOnClickListener(this);
        Globle_Mode.getConfig(getApplicationContext(), new Login$2(this));
    }

    @Override
    public void onClick(View v) {
        String username = mEtUsername.getText().toString();
        String pwd = mEtPwd.getText().toString();
        // The button stays disabled until the server answers or the call fails.
        v.setEnabled(false);
        dialog = new MaterialDialog.Builder(this).content("登录中...").progress(true, 0).cancelable(false).show();
        Globle_Mode.login(getApplicationContext(), username, pwd, new Login$4(this, username, pwd));
    }

    static MaterialDialog access$400(Login login) {
        return login.dialog;
    }
}
