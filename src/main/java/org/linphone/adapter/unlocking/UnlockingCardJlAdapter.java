/*
 * Shows a list of UnlockingCardJlBean records in a RecyclerView, one unlocking_card_jl_item row
 * each; BaseQuickAdapter inflates that layout and calls convert for every row it binds.
 */
package org.linphone.adapter.unlocking;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ltlinphone.R;

import java.util.List;

import org.linphone.beans.unlocking.UnlockingCardJlBean;

public class UnlockingCardJlAdapter extends BaseQuickAdapter<UnlockingCardJlBean, BaseViewHolder> {
    public UnlockingCardJlAdapter(@Nullable List<UnlockingCardJlBean> data) {
        super(R.layout.unlocking_card_jl_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnlockingCardJlBean item) {
        // Fills the row with the bean's code and add time; setText returns the holder, so the two
        // calls chain.
        helper.setText(R.id.unlocking_card_jl_item_code,item.getCode())
                .setText(R.id.unlocking_card_jl_item_addtime,item.getAddtime());
    }
}
