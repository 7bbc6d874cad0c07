package org.linphone.activity.unlocking;

import android.os.Bundle;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingCardJlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;

/**
 * The door-open records of the unlocking device whose id is the "sbid" extra, listed as the card
 * records are.
 */
public class UnlockingLogActivity extends UnlockingCardJlActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("开门记录");
    }

    @Override
    protected void lst(int index, NormalDataCallbackListener<List<UnlockingCardJlBean>> listener) {
        Globle_Wy.wy_kmjl_lst(getApplicationContext(), getIntent().getStringExtra("sbid"), "20", String.valueOf(index), listener);
    }
}
