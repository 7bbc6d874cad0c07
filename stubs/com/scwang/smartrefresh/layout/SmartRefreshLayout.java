// Stand-in for SmartRefreshLayout 1.x (not served here): pull-to-refresh over the support
// library's SwipeRefreshLayout, which draws its own spinner in place of the header.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float dp) {
        setDistanceToTriggerSync((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(() -> listener.onRefresh(this));
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored and the spinner stops at once, while SmartRefreshLayout's header
        // first shows a finished or failed state.
        setRefreshing(false);
        return this;
    }
}
