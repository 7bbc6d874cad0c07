// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): the row holder of BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final BaseQuickAdapter adapter;

    /**
     * Here the adapter comes in through the constructor; the library's own 2.x holder is built
     * from the view alone.
     */
    public BaseViewHolder(View view, BaseQuickAdapter adapter) {
        super(view);
        this.adapter = adapter;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) itemView.findViewById(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        itemView.findViewById(viewId).setOnClickListener(v -> {
            if (adapter.mOnItemChildClickListener != null)
                adapter.mOnItemChildClickListener.onItemChildClick(adapter, v, getAdapterPosition());
        });
        return this;
    }
}
