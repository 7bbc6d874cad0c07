/*
 * Manages one door-unlocking device received as the Parcelable extra "bean". The screen shows the
 * device's name, number, type and username, and lets the user rename it, switch its type, open its
 * key screen, hand it to a new administrator and page through its members. onCreate finishes early
 * when the bean is missing; otherwise initView wires the widgets and list callbacks, and initEvent
 * fills the header and requests page 1. The refresh, load-more and network callbacks all share
 * mIndex and mList. Adding, deleting or renaming a member resets mIndex to 1 and reloads.
 * Successful device edits update mBean locally and post UpdateUnlockingListEvent on EventBus.
 */
package org.linphone.activity.unlocking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ltlinphone.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.adapter.unlocking.UnlockingCyManageAdapter;
import org.linphone.base.BaseActivity;
import org.linphone.beans.unlocking.UnlockingBean;
import org.linphone.beans.unlocking.UnlockingCyManageBean;
import org.linphone.event.UpdateUnlockingListEvent;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.mode.Globle_Wy;
import org.linphone.utils.DimenUtils;
import org.linphone.utils.LtBaseUtils;

public class UnlockingCyManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes let onActivityResult tell a returning add-member screen from a returning key
     * screen; each branch reacts only to RESULT_OK.
     */
    private final int REQUEST_ADD = 1873;
    private final int REQUEST_KEY = 1874;

    private TextView mTextMc, mTextZdh, mTextSerlx, mTextUsername;
    private LinearLayout mLayoutKey;
    private TextView mBtnAdd, mBtnLx, mBtnEditMc, mBtnKey, mBtnGly;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRv;

    private UnlockingCyManageAdapter mAdapter;
    /**
     * One-based number of the last page requested. Load-more raises it before the request, a
     * failed page lowers it again, and every full reload sets it back to 1.
     */
    private int mIndex = 1;
    /**
     * Backs the adapter directly and is changed in place. Row positions from item clicks index
     * into it, so it must be cleared and filled only on the UI thread.
     */
    private List<UnlockingCyManageBean> mList = new ArrayList<>();

    /**
     * Device being managed. Edits copy their new title, type and key into it, so later dialogs
     * preselect current values and later updates resend the unchanged fields.
     */
    private UnlockingBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unlocking_cy_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolBar().setTitle("管理");

        // Registration comes before the null check, so the unregister in onDestroy still pairs
        // with it when the activity finishes early.
        EventBus.getDefault().register(this);

        mBean = getIntent().getParcelableExtra("bean");

        // Returning here matters because initView, initEvent and the toolbar button all
        // dereference mBean.
        if (mBean == null) {
            LtBaseUtils.showErrorPrompt("数据异常");
            finish();
            return;
        }

        initBar();

        initView();
        initEvent();
    }

    /**
     * Puts a text button in the toolbar that opens the unlock log, passing only the device's sbid.
     */
    private void initBar() {

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;

        TextView btn = new TextView(this);
        btn.setLayoutParams(params);
        int p8 = DimenUtils.dp2px(this, 8);
        // Padding is 8dp left and right and half that (4dp) top and bottom, converted to pixels
        // for this screen.
        btn.setPadding(p8, p8/2, p8, p8/2);
        btn.setTextColor(ContextCompat.getColor(this, R.color.colorA));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setText("开门记录");
        btn.setBackgroundResource(R.drawable.btn_trans_selector);
        btn.setOnClickListener((View v) -> {
            Intent i = new Intent(UnlockingCyManageActivity.this, UnlockingLogActivity.class);
            i.putExtra("sbid", mBean.getSbid());
            startActivity(i);
        });

        getToolBar().setCustomView(btn);
    }

    @Override
    public void initView() {

        mTextMc = findViewById(R.id.activity_unlocking_cy_manage_text_mc);
        mTextZdh = findViewById(R.id.activity_unlocking_cy_manage_text_zdh);
        mTextSerlx = findViewById(R.id.activity_unlocking_cy_manage_text_serlx);
        mTextUsername = findViewById(R.id.activity_unlocking_cy_manage_text_username);
        mLayoutKey = findViewById(R.id.activity_unlocking_cy_manage_layout_key);

        mBtnAdd = findViewById(R.id.activity_unlocking_cy_manage_btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnLx = findViewById(R.id.activity_unlocking_cy_manage_btn_serlx);
        mBtnLx.setOnClickListener(this);
        mBtnEditMc = findViewById(R.id.activity_unlocking_cy_manage_btn_mc_edit);
        mBtnEditMc.setOnClickListener(this);
        mBtnKey = findViewById(R.id.activity_unlocking_cy_manage_btn_key);
        mBtnKey.setOnClickListener(this);
        mBtnGly = findViewById(R.id.activity_unlocking_cy_manage_btn_gly);
        mBtnGly.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.activity_unlocking_cy_manage_refresh_layout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setHeaderHeight(80f);
        // A pull-to-refresh asks for page 1 again, and wy_cy_lst clears the old rows only when
        // that page arrives.
        mRefreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
            mIndex = 1;
            wy_cy_lst(mBean.getSbid(), mIndex);
        });

        mRv = findViewById(R.id.activity_unlocking_cy_manage_rv);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.line_decoration));
        mRv.addItemDecoration(decoration);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UnlockingCyManageAdapter(mList);
        mRv.setAdapter(mAdapter);

        // position indexes mList, which backs the adapter directly. The row is taken at click
        // time, so a reload while a dialog is open does not change which member it acts on.
        mAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            UnlockingCyManageBean item = mList.get(position);
            switch (view.getId()) {
                case R.id.unlocking_cy_manage_item_btn_del:
                    SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                    dialog.setTitleText("提示");
                    dialog.setContentText("请确认是否删除该成员");
                    dialog.setCancelText("取消");
                    dialog.setConfirmText("确定");
                    dialog.setConfirmClickListener(d -> {
                        d.dismiss();
                        // The server call takes the member id as a string, so the numeric id is
                        // concatenated onto an empty string.
                        wy_cy_del("" + item.getId());
                    });
                    dialog.show();
                    break;
                case R.id.unlocking_cy_manage_item_btn_upd:
                    // The nickname dialog starts with the current nickname, refuses empty input
                    // and enforces 1 to 8 characters before the update is sent.
                    new MaterialDialog.Builder(this)
                            .title("修改昵称")
                            .input("请输入昵称", item.getNickname(), false, (MaterialDialog d, CharSequence input) -> {
                                String s = input.toString();
                                wy_cy_upd("" + item.getId(), s);
                            })
                            .inputRange(1, 8)
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                    break;
            }
        });
        // The page number is raised before the request. If the request fails, wy_cy_lst lowers it
        // again so the same page is retried.
        mAdapter.setOnLoadMoreListener(() -> {
            mIndex++;
            wy_cy_lst(mBean.getSbid(), mIndex);
        }, mRv);

    }

    @Override
    public void initEvent() {

        mTextUsername.setText(mBean.getUsername());
        mTextMc.setText(mBean.getTitle());
        mTextZdh.setText(mBean.getZdh());
        mTextSerlx.setText(getSerlxName(mBean.getSerlx()));

        // TextUtils.isEmpty treats null and "" alike, so the key row is hidden in both cases.
        if (TextUtils.isEmpty(mBean.getUnlock_key())) {
            mLayoutKey.setVisibility(View.GONE);
        } else {
            mLayoutKey.setVisibility(View.VISIBLE);
        }
        // 获取成员列表
        wy_cy_lst(mBean.getSbid(), mIndex);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.activity_unlocking_cy_manage_btn_add:
                Intent addIntent = new Intent(this, UnlockingCyAddActivity.class);
                addIntent.putExtra("sbid", mBean.getSbid());
                startActivityForResult(addIntent, REQUEST_ADD);
                break;
            case R.id.activity_unlocking_cy_manage_btn_serlx:

                // Options are ordered to match getSerlxName: index 0 is 复位型 and index 1 is 常开常关型.
                // The chosen index is sent as the new type together with the current title and
                // key, so only the type changes.
                new MaterialDialog.Builder(this)
                        .title("修改类型")
                        .items(new String[]{"复位型", "常开常关型"})
                        .itemsCallbackSingleChoice(mBean.getSerlx(), (MaterialDialog dialog, View itemView, int which, CharSequence text) -> {
                            wy_sb_upd(mBean.getSbid(), mBean.getTitle(), which, mBean.getUnlock_key());
                            return true;
                        })
                        .positiveText("确定")
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_unlocking_cy_manage_btn_mc_edit:

                // The rename keeps the current type and key, and the input must be 1 to 20
                // characters.
                new MaterialDialog.Builder(this)
                        .title("修改名称")
                        .input("请输入名称", mBean.getTitle(), false, (MaterialDialog d, CharSequence input) ->
                                wy_sb_upd(mBean.getSbid(), input.toString(), mBean.getSerlx(), mBean.getUnlock_key()))
                        .inputRange(1, 20)
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
            case R.id.activity_unlocking_cy_manage_btn_key:
                Intent keyIntent = new Intent(this, UnlockingKeyActivity.class);
                keyIntent.putExtra("bean", mBean);
                startActivityForResult(keyIntent, REQUEST_KEY);
                break;
            case R.id.activity_unlocking_cy_manage_btn_gly:
                // The new administrator's account is entered as a phone-type field of 6 to 11
                // characters. On success wy_gly_upd closes this screen.
                new MaterialDialog.Builder(this)
                        .title("更换管理员")
                        .content("更换后，您将失去对设备的管理，成员列表也将清空，请谨慎操作。")
                        .input("请输入新管理员账号", "", false, (dialog, input) ->
                            wy_gly_upd(mBean.getSbid(), input.toString())
                        )
                        .inputType(InputType.TYPE_CLASS_PHONE)
                        .inputRange(6, 11)
                        .negativeText("取消")
                        .negativeColorRes(R.color.text_color_hint)
                        .show();
                break;
        }
    }

    /**
     * Fetches one page of 20 members. Page 1 replaces the list and later pages append. An empty
     * page ends load-more. When the list ends up empty overall, the empty view is shown. When
     * offline or on failure, the refresh stops, and a failed next page is marked failed and asked
     * for again on the next load-more.
     */
    private void wy_cy_lst(String sbid, int index) {
        if (NetworkUtils.isConnected()) {
            // Page size and page number are passed to the server as strings, and every page asks
            // for 20 members.
            Globle_Wy.wy_cy_lst(getApplicationContext(), sbid, "20", String.valueOf(index), new NormalDataCallbackListener<List<UnlockingCyManageBean>>() {
                @Override
                public void onSuccess(final String message, final List<UnlockingCyManageBean> list) {
                    runOnUiThread(() -> {
                        // Clearing happens on the UI thread just before addAll, so a refresh swaps
                        // the rows in one step instead of showing an empty list while it waits.
                        // For example, page 1 with 20 rows and then page 2 with 5 gives 25 rows,
                        // and an empty page 3 triggers loadMoreEnd.
                        if (index == 1) mList.clear();
                        mRefreshLayout.finishRefresh(true);
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        if (list.size() > 0){
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                        // The empty view depends on the total list rather than the page, so an
                        // empty later page never hides rows that already loaded.
                        if (mList.size() == 0) {
                            mAdapter.setEmptyView(R.layout.empty_view_3, mRv);
                        }
                    });

                }
                @Override
                public void onError(final String msg) {
                    // On failure no error prompt is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request still ends the refresh spinner. A page-1 failure
                            // leaves the old rows as they are.
                            mRefreshLayout.finishRefresh(true);
                            // Only load-more pages roll back. For example, when mIndex has just
                            // become 3 and that request fails, mIndex returns to 2 and the next
                            // load-more asks for page 3 again.
                            if (index > 1) {
                                mIndex = index - 1;
                                mAdapter.loadMoreFail();
                            }
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
            // The offline path does the same cleanup as onError but reports the refresh as failed,
            // and it also shows a network prompt.
            mRefreshLayout.finishRefresh(false);
            if (index > 1) {
                mIndex = index - 1;
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Deletes one member by id. On success it shows the server's message and reloads from page 1,
     * so the removed row disappears and paging starts over.
     */
    private void wy_cy_del(String id) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_cy_del(getApplicationContext(), id, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String message, Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        mIndex = 1;
                        // 获取成员列表
                        wy_cy_lst(mBean.getSbid(), mIndex);
                    });
                }
                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Sends a new nickname for one member and, on success, reloads the list from page 1 so the row
     * shows the new name.
     */
    private void wy_cy_upd(String id, String nickname) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_cy_upd(getApplicationContext(), id, nickname, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String message, Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        mIndex = 1;
                        // 获取成员列表
                        wy_cy_lst(mBean.getSbid(), mIndex);
                    });
                }
                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * Sends the full device record each time, with the type as a string. mBean and the header
     * change only after the server confirms.
     */
    private void wy_sb_upd(final String sbid, final String title, final int serlx, final String unlock_key) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_sb_upd(getApplicationContext(), sbid, title, "" + serlx, unlock_key, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String message, Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        mBean.setTitle(title);
                        mBean.setSerlx(serlx);
                        mTextMc.setText(title);
                        mTextSerlx.setText(getSerlxName(serlx));
                        // Listeners of UpdateUnlockingListEvent, including this activity's empty
                        // handler, hear about the changed device.
                        EventBus.getDefault().post(new UpdateUnlockingListEvent());
                    });
                }
                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    /**
     * The server call takes the account first and sbid second, the reverse of this method's
     * parameters. On success the event is posted and the screen finishes, because the user no
     * longer manages the device.
     */
    private void wy_gly_upd(final String sbid, String account) {
        if (NetworkUtils.isConnected()) {
            Globle_Wy.wy_gly_upd(getApplicationContext(), account, sbid, new NormalDataCallbackListener<Object>() {
                @Override
                public void onSuccess(final String message, Object data) {
                    runOnUiThread(() -> {
                        LtBaseUtils.showPrompt(message);
                        EventBus.getDefault().post(new UpdateUnlockingListEvent());
                        finish();
                    });
                }
                @Override
                public void onError(final String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LtBaseUtils.showErrorPrompt(msg);
                        }
                    });
                }
            });
        } else {
            LtBaseUtils.showNetBreakPrompt();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateUnlockingListEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_ADD) {
                mIndex = 1;
                // 获取成员列表
                wy_cy_lst(mBean.getSbid(), mIndex);
            } else if (requestCode == REQUEST_KEY) {
                // Stores the key returned by the key screen in mBean so later device updates send
                // it. This branch expects the result intent to be present whenever RESULT_OK comes
                // back.
                mBean.setUnlock_key(data.getStringExtra("key"));
            }
        }
    }

    /**
     * Maps the numeric type to its label: -1 gives 未知, 0 gives 复位型, and any other value, such as 1
     * or 2, gives 常开常关型.
     */
    private String getSerlxName(int serlx) {
        if (serlx == -1) return "未知";
        else return serlx == 0 ? "复位型" : "常开常关型";
    }
}
