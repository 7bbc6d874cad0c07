/*
 * Shows UnlockingKeyBean records as unlocking_key_item rows, each with its key code and a delete
 * button.
 */
package org.linphone.adapter.unlocking;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingKeyBean;

public class UnlockingKeyAdapter extends BaseQuickAdapter<UnlockingKeyBean, BaseViewHolder> {
    public UnlockingKeyAdapter(@Nullable List<UnlockingKeyBean> data) {
        super(R.layout.unlocking_key_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnlockingKeyBean item) {
        // Registering the button id only marks it as clickable; taps reach the adapter's
        // item-child-click listener with the row position, which whoever owns the adapter must
        // set.
        helper.setText(R.id.unlocking_key_item_code,item.getCode())
                .addOnClickListener(R.id.unlocking_key_item_btn_del);
    }
}
