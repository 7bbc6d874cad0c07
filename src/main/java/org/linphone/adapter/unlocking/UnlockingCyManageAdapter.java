/*
 * Binds UnlockingCyManageBean rows to the unlocking_cy_manage_item layout for BaseQuickAdapter.
 * Each row shows the nickname and account. The delete and rename buttons are registered as child
 * clicks, and the owning screen tells them apart by view id.
 */
package org.linphone.adapter.unlocking;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingCyManageBean;

/**
 * One member per row; its delete and rename buttons go to the item-child click listener.
 */
public class UnlockingCyManageAdapter extends BaseQuickAdapter<UnlockingCyManageBean, BaseViewHolder> {
    public UnlockingCyManageAdapter(@Nullable List<UnlockingCyManageBean> data) {
        // The layout id passed here is the one that convert fills for every row.
        super(R.layout.unlocking_cy_manage_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnlockingCyManageBean item) {
        // addOnClickListener routes taps on these two buttons to the adapter's item-child click
        // listener instead of the row click.
        helper.setText(R.id.unlocking_cy_manage_item_text_nickname, item.getNickname())
                .setText(R.id.unlocking_cy_manage_item_text_account, item.getAccount())
                .addOnClickListener(R.id.unlocking_cy_manage_item_btn_del)
                .addOnClickListener(R.id.unlocking_cy_manage_item_btn_upd);
    }
}
