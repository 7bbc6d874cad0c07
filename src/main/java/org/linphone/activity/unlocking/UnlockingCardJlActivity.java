/*
 * Lists the records of one device page by page. initEvent loads page 1; each load-more from the
 * adapter raises mIndex and loads the next page. Every page is appended to mList, which the
 * adapter shows directly. The protected lst(int, listener) decides which records are asked for, so
 * UnlockingLogActivity reuses all of the paging by overriding only that method.
 */
package org.linphone.activity.unlocking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;

import java.util.ArrayList;
import java.util.List;

import org.linphone.adapter.unlocking.UnlockingCardJlAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingCardJlBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.LtBaseUtils;

/**
 * The card records of the card reader whose device id is the "id" extra, 20 a page.
 */
public class UnlockingCardJlActivity extends BaseActivity {

    private RecyclerView mRv;
    private UnlockingCardJlAdapter mAdapter;
    /**
     * The adapter is given this same list object, so rows appear by appending here and notifying;
     * replacing the list would cut it off from the adapter.
     */
    private List<UnlockingCardJlBean> mList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. After two load-mores it is 3, and the request asks
     * for page "3" with size "20".
     */
    private int mIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("刷卡记录");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_card_jl;
    }

    @Override
    public void initView() {
        mRv = findViewById(R.id.activity_unlocking_card_jl_rv);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnlockingCardJlAdapter(mList);
        mRv.setAdapter(mAdapter);
        // The index is raised before the fetch, so the request always asks for the page after the
        // last one requested.
        mAdapter.setOnLoadMoreListener(() -> {
            mIndex++;
            lst();
        }, mRv);
    }

    @Override
    public void initEvent() {
        lst();
    }

    /**
     * Asks for one page of the records that this screen lists.
     */
    protected void lst(int index, NormalDataCallbackListener<List<UnlockingCardJlBean>> listener) {
        // Page size and page number go to the server as strings. The device id comes from the "id"
        // extra.
        Globle_Wy.card_jl_lst(getApplicationContext(), getIntent().getStringExtra("id"), "20", String.valueOf(index), listener);
    }

    private void lst() {
        // Without a connection, only a prompt is shown and no request is made.
        if (NetworkUtils.isConnected()) {
            lst(mIndex, new NormalDataCallbackListener<List<UnlockingCardJlBean>>() {
                @Override
                public void onSuccess(String message, List<UnlockingCardJlBean> list) {
                    runOnUiThread(() -> {
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // An empty page means no more pages, so loadMoreEnd stops further
                        // load-more. Any non-empty page, even one shorter than 20, only ends the
                        // current load.
                        if (list.size() > 0)
                            mAdapter.loadMoreComplete();
                        else
                            mAdapter.loadMoreEnd();
                        // The empty view appears only when nothing has been collected at all,
                        // which means the first page came back empty.
                        if (mList.size() == 0)
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(() -> {
                        // Ending the current load lets scrolling ask again after an error. The
                        // page number stays at its raised value.
                        mAdapter.loadMoreComplete();
                        LtBaseUtils.showErrorPrompt(msg);
                    });
                }
            });
        } else
            LtBaseUtils.showNetBreakPrompt();
    }
}
