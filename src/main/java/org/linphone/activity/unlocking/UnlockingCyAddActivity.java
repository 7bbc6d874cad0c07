/*
 * Sends the typed account and nickname to add a member to the device named by the "sbid" extra. On
 * success it shows the server's message, sets RESULT_OK so the screen that opened it can reload,
 * and closes. On failure it stays open so the input can be corrected and sent again.
 */
package org.linphone.activity.unlocking;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

/**
 * Adds a member to the unlocking device of the "sbid" extra and returns RESULT_OK when it is added.
 */
public class UnlockingCyAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both fields are sent as typed, empty or not; the server's answer decides whether the add
     * succeeds.
     */
    private EditText mEtAccount, mEtNickname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("添加成员");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_cy_add;
    }

    @Override
    public void initView() {
        mEtAccount = findViewById(R.id.activity_unlocking_cy_add_et_account);
        mEtNickname = findViewById(R.id.activity_unlocking_cy_add_et_nickname);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.activity_unlocking_cy_add_btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a connection, only a prompt is shown and nothing is sent.
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_cy_add(getApplicationContext(), getIntent().getStringExtra("sbid"), mEtAccount.getText().toString(),
                    mEtNickname.getText().toString(), new NormalDataCallbackListener<Object>() {
                        @Override
                        public void onSuccess(String message, Object data) {
                            // The result is set before finish, so the caller receives RESULT_OK as
                            // soon as this screen closes.
                            runOnUiThread(() -> {
                                LtBaseUtils.showPrompt(message);
                                setResult(RESULT_OK);
                                finish();
                            });
                        }

                        @Override
                        public void onError(String msg) {
                            // Only the server's message is shown here; the screen stays open and
                            // the result stays unset.
                            runOnUiThread(() -> LtBaseUtils.showErrorPrompt(msg));
                        }
                    });
        } else
            LtBaseUtils.showNetBreakPrompt();
    }
}
