package org.linphone.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the screen's layout; the screen then calls initView() and initEvent() itself.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    /**
     * The screen's action bar, showing a custom view beside the title.
     */
    public ActionBar getToolBar() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        return bar;
    }
}
