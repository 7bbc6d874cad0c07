/*
 * Manages the cards and the open code of one access-control unit, which arrives as a parcelable
 * under "bean". At startup device_info_mac looks up the IoT device by the bean's zdh. On success
 * it stores mDevice and loads page 1 of cards through card_sq_lst, and the record, add, delete and
 * load-more paths all use that stored device. Page state lives in mIndex and the shown rows in
 * mList, so every reload or page change goes through card_sq_lst. Changing the open code goes
 * through wy_sb_upd, which uses fields of the bean rather than the device, and reports the new key
 * through the result intent and an event.
 */
package org.linphone.activity.unlocking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.unlocking.UnlockingKeyAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.beans.unlocking.UnlockingKeyBean;
import org.linphone.event.UpdateUnlockingListEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Iot;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;

/**
 * onCreate runs initBar, initView and initEvent in that order, because initEvent fills views that
 * initView has just looked up and starts the lookup whose reply needs the refresh layout and
 * adapter.
 */
public class UnlockingKeyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set once in onCreate from the intent. Later code reads it without null checks, because
     * onCreate finishes and returns when it is missing.
     */
    private UnlockingBean mBean;
    private TextView mTextKey;
    private TextView mBtnUpd;
    private TextView mBtnAdd;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;
    /**
     * The adapter is built on this same list object, so changes made here and followed by
     * notifyDataSetChanged are what the screen shows.
     */
    private List<UnlockingKeyBean> mList = new ArrayList<>();
    private UnlockingKeyAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("刷卡器管理");
        // Registration happens before the bean check, so the early-finish path is still paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mBean = getIntent().getParcelableExtra("bean");
        if (mBean == null){
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }
        initBar();
        initView();
        initEvent();
    }

    /**
     * Stays null until device_info_mac succeeds. The record button, the add button and
     * pull-to-refresh each check it before using the device id.
     */
    private IotDeviceBean mDevice;
    private void initBar() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView tv = new TextView(this);
        tv.setLayoutParams(params);
        int padding = DimenUtils.dp2px(this, 8);
        // Integer division halves the padding and drops any remainder. For example, 8dp converted
        // to 16px gives 8px top and bottom and 16px left and right, and an odd 15px would give
        // 7px.
        int halfPadding = padding/2;
        tv.setPadding(padding, halfPadding, padding, halfPadding);
        tv.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText("刷卡记录");
        tv.setBackgroundResource(R.drawable.btn_trans_selector);
        tv.setOnClickListener(v -> {
            if (mDevice == null) return;
            Intent it = new Intent(UnlockingKeyActivity.this, UnlockingCardJlActivity.class);
            // The card-record screen receives the device id as a string under "id", and it comes
            // from the looked-up device rather than from mBean, so it opens only after the lookup.
            it.putExtra("id", mDevice.getId()+"");
            startActivity(it);
        });

        getToolBar().setCustomView(tv);
    }

    @Override
    public void initView() {
        mTextKey = findViewById(R.id.activity_unlocking_key_text_key);
        mBtnUpd = findViewById(R.id.activity_unlocking_key_btn_upd);
        mBtnUpd.setOnClickListener(this);
        mBtnAdd = findViewById(R.id.activity_unlocking_key_btn_add);
        mBtnAdd.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.activity_unlocking_key_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80);
        mRefreshLayout.setOnRefreshListener(refreshlayout -> {
            // Pull-to-refresh restarts at page 1. The list callback treats page 1 as a replacement
            // rather than an append. Without the device yet, the pull looks it up again first.
            mIndex = 1;
            if (mDevice == null)
                device_info_mac(mBean.getZdh());
            else
                card_sq_lst(mDevice.getId()+"", mIndex);
        });

        mRv = findViewById(R.id.activity_unlocking_key_rv);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnlockingKeyAdapter(mList);
        mRv.setAdapter(mAdapter);
        // Child clicks are told apart by view id, and only the delete button inside a row is
        // handled.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()){
                case R.id.unlocking_key_item_btn_del://删除
                    // The card is taken at click time, so a reload while the dialog is open does
                    // not change which card is deleted.
                    String id = mList.get(position).getId()+"";
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("提示");
                    dialog.setContentText("请确认是否删除该成员");
                    dialog.setCancelText("取消");
                    dialog.setConfirmText("确定");
                    dialog.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.dismiss();
                        card_sq_del(id);
                    });
                    dialog.show();
                    break;
            }
        });

        // Each scroll to the end asks for the next page. mIndex is raised first, and card_sq_lst
        // lowers it again if that page fails, so a retry asks for the same page number.
        mAdapter.setOnLoadMoreListener(() -> {
            mIndex++;
            card_sq_lst(mDevice.getId()+"", mIndex);
        }, mRv);
    }

    @Override
    public void initEvent() {
        // The key held in the bean is shown at once, before any network reply arrives.
        mTextKey.setText(mBean.getUnlock_key());
        device_info_mac(mBean.getZdh());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_unlocking_key_btn_add://添加门禁卡
                // Cards belong to the looked-up device, so nothing opens before the lookup.
                if (mDevice == null)
                    break;
                // Empty input is not allowed, and the number keypad with inputRange limits the
                // card number to 8 to 16 characters before card_sq_add is called.
                new MaterialDialog.Builder(this)
                        .title("添加门禁卡")
                        .input("请输入卡号", "",false,(dialog, input) -> {
                            card_sq_add(mDevice.getId()+"", input.toString());
                        }).inputType(InputType.TYPE_CLASS_NUMBER)
                        .inputRange(8, 16)
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_unlocking_key_btn_upd://修改开门码
                // The field is pre-filled with the current key and must be exactly six characters.
                // The request carries the bean's sbid, title and serlx, not the looked-up device.
                new MaterialDialog.Builder(this)
                        .title("修改开门码")
                        .content("请设置6位数字密码")
                        .inputType(InputType.TYPE_CLASS_NUMBER )
                        .input("请输入开门码", mBean.getUnlock_key(),false,(dialog, input) -> {
                            wy_sb_upd(mBean.getSbid(), mBean.getTitle(), mBean.getSerlx(), input.toString());
                        })
                        .inputRange(6, 6)
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
        }
    }

    /**
     * Resolves the device from a code. Success resets to page 1 and loads cards. An error shows
     * the message and closes the screen, since no card action works without a device. With no
     * network, a pull in progress ends marked failed.
     */
    private void device_info_mac(String code){
        if (NetworkUtils.isConnected()){
            Globle_Iot.device_info_mac(getApplicationContext(), code, new NormalDataCallbackListener<IotDeviceBean>() {
                @Override
                public void onSuccess(String s, IotDeviceBean device) {
                    // The device, page and list are changed inside runOnUiThread, the same thread
                    // that touches the views and the adapter.
                    runOnUiThread(()->{
                        mDevice = device;
                        mIndex = 1;
                        card_sq_lst(mDevice.getId()+"", mIndex);
                    });
                }

                @Override
                public void onError(String s) {
                    runOnUiThread(()->{
                        LtBaseUtils.showErrorPrompt(s);
                        finish();
                    });
                }
            });
        }else {
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh(false);
        }
    }

    /**
     * Sends the new key. Only a success updates the label, the bean, the result intent and posts
     * UpdateUnlockingListEvent, so a failure leaves the old key everywhere.
     */
    private void wy_sb_upd(String sbid, String title, int serlx, String key) {
        if (NetworkUtils.isConnected()){
            Globle_Wy.wy_sb_upd(getApplicationContext(), sbid, title, serlx+"", key, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        // The caller gets RESULT_OK with the new key added under "key" to this
                        // activity's own intent. A second change overwrites it, so the last
                        // successful key is the one returned.
                        setResult(RESULT_OK, getIntent().putExtra("key", key));
                        mTextKey.setText(key);
                        mBean.setUnlock_key(key);
                        // This activity is also a subscriber, so its own onEvent receives this
                        // post on the main thread.
                        EventBus.getDefault().post(new UpdateUnlockingListEvent());
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        }else
            LtBaseUtils.showNetBreakPrompt();
    }

    /**
     * The current 1-based page number. Every full reload sets it to 1, and load-more raises it.
     */
    private int mIndex = 1;
    private void card_sq_lst(String id, int index) {
        if (NetworkUtils.isConnected()){
            // The page size is fixed at 20, and both the size and the page number are sent as
            // strings.
            Globle_Wy.card_sq_lst(getApplicationContext(), id, "20", index+"", new NormalDataCallbackListener<List<UnlockingKeyBean>>() {
                @Override
                public void onSuccess(String message, List<UnlockingKeyBean> list) {
                    runOnUiThread(() -> {
                        // Page 1 replaces the rows instead of appending them. After a delete, for
                        // example, the 20 old rows are cleared before the fresh page is added.
                        if (index == 1)
                            mList.clear();
                        mRefreshLayout.finishRefresh(true);
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        // A non-empty page leaves load-more open, and an empty one ends it. For
                        // example, a full page 1 of 20 followed by an empty page 2 leaves 20 rows
                        // and shows the end marker.
                        if (list.size() > 0)
                            mAdapter.loadMoreComplete();
                        else
                            mAdapter.loadMoreEnd();

                        // The empty view is set only when no rows remain at all, not when just the
                        // latest page came back empty.
                        if (mList.size() == 0)
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                    });
                }

                @Override
                public void onError(String message) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the refresh spinner stops, and the current rows stay as
                            // they were. A failed next page is marked failed and asked for again.
                            mRefreshLayout.finishRefresh(true);
                            if (index > 1) {
                                mIndex = index - 1;
                                mAdapter.loadMoreFail();
                            }
                        }
                    });
                }
            });
        }else {
            // Without a network the same rollback runs, but the spinner ends marked failed. A
            // load-more that asked for page 3 sets mIndex back to 2.
            LtBaseUtils.showNetBreakPrompt();
            mRefreshLayout.finishRefresh(false);
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Adds a card to the device. On success the list is reloaded from page 1, so the new card
     * shows wherever the server places it.
     */
    private void card_sq_add(String sbid, String card) {
        if (NetworkUtils.isConnected()){
            Globle_Wy.card_sq_add(getApplicationContext(), sbid, card, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        mIndex = 1;
                        card_sq_lst(mDevice.getId()+"", mIndex);
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        }else
            LtBaseUtils.showNetBreakPrompt();
    }

    /**
     * Deletes a card by its id. On success the rows are rebuilt from page 1 instead of the row
     * being removed locally.
     */
    private void card_sq_del(String id) {
        if (NetworkUtils.isConnected()){
            Globle_Wy.card_sq_del(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(String message, Object o) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        mIndex = 1;
                        card_sq_lst(mDevice.getId()+"", mIndex);
                    });
                }

                @Override
                public void onError(String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        }else
            LtBaseUtils.showNetBreakPrompt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate so the bus no longer delivers events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds the views initView looks up by id.
        return R.layout.activity_unlocking_key;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnlockingListEvent event){

    }
}
