/*
 * Shows the stored user's profile and lets each editable field be changed through a text dialog,
 * an image picker followed by a cropper, or an area screen. Every edit ends in UserInfo_Upd, which
 * sends the change through Globle_Mode.UserInfo_Upd. On success it writes the new value into a
 * freshly loaded local user and saves that user back. The flag carried into the callback
 * (ALTER_ICO to ALTER_CITY) picks which field and view the success branch updates. City changes
 * return as a SelectAreaEvent on EventBus, so the activity registers in onCreate and unregisters
 * in onDestroy.
 */
package org.linphone.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;
import org.linphone.beans.UserBean;
import org.linphone.beans.oa.SelectAreaEvent;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.mode.Globle_Mode;
import org.linphone.ui.ForceClickImageView;
import org.linphone.utils.LtBaseUtils;
import org.linphone.utils.NetUtils;
import org.linphone.utils.ToastUtils;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the image selector; onActivityResult matches it to start cropping the
     * picked file.
     */
    private static final int MULTI_REQUEST = 1;
    private ForceClickImageView mImgIcon;
    private TextView mTextNickname, mTextId, mTextSex, mTextAddress, mTextSignature;
    private RelativeLayout mLayoutIcon, mLayoutNickname, mLayoutId, mLayoutSex, mLayoutAddress, mLayoutSignature;
    /**
     * Loaded in initEvent and replaced on each successful update; skipPhoto reads its icon URL.
     */
    private UserBean ub;
    /**
     * Set when cropping starts and read again on the later crop result, which is how the upload
     * finds the cropped image.
     */
    private File destinationFile;

    /**
     * These flags are passed to UserInfo_Upd and carried into its callback, where the switch uses
     * them to choose the field and view to update.
     */
    private final int ALTER_ICO = 100;//修改头像
    private final int ALTER_NC = 101;//修改昵称
    private final int ALTER_SEX = 102;
    private final int ALTER_QM = 103;
    private final int ALTER_CITY = 104;


    /**
     * Both must be granted before the image selector opens, since it can take a photo or read
     * local files.
     */
    private String[] mPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("个人信息");

        // Registered here so that onEvent receives area selections.
        EventBus.getDefault().register(this);

        // initView must run first, because initEvent writes into the views it looks up.
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void initView() {
        // The icon image opens a viewer, while the whole icon row starts a new icon selection;
        // both clicks are routed through onClick.
        mImgIcon = findViewById(R.id.activity_personal_info_img_icon);
        mImgIcon.setOnClickListener(this);
        mTextNickname = findViewById(R.id.activity_personal_info_text_nickname);
        mTextId = findViewById(R.id.activity_personal_info_text_id);
        mTextSex = findViewById(R.id.activity_personal_info_text_sex);
        mTextAddress = findViewById(R.id.activity_personal_info_text_address);
        mTextSignature = findViewById(R.id.activity_personal_info_text_signature);

        mLayoutIcon = findViewById(R.id.activity_personal_info_layout_icon);
        mLayoutIcon.setOnClickListener(this);
        mLayoutNickname = findViewById(R.id.activity_personal_info_layout_nickname);
        mLayoutNickname.setOnClickListener(this);
        mLayoutId = findViewById(R.id.activity_personal_info_layout_id);
        mLayoutId.setOnClickListener(this);
        mLayoutSex = findViewById(R.id.activity_personal_info_layout_sex);
        mLayoutSex.setOnClickListener(this);
        mLayoutAddress = findViewById(R.id.activity_personal_info_layout_address);
        mLayoutAddress.setOnClickListener(this);
        mLayoutSignature = findViewById(R.id.activity_personal_info_layout_signature);
        mLayoutSignature.setOnClickListener(this);

    }

    @Override
    public void initEvent() {
        // If no user is stored, ub stays null and every view keeps its layout default.
        ub = Globle_Mode.getLocalUser(getApplicationContext());

        if (ub != null) {
            // With no icon URL, the launcher icon is shown instead.
            Glide.with(this).load(ub.getIco() == null ? R.mipmap.ic_launcher : ub.getIco()).into(mImgIcon);

            // A missing or empty value sets a hint rather than text, so getText stays empty; for
            // example, the nickname dialog then opens with an empty default.
            if (ub.getNc() != null && !ub.getNc().isEmpty()) {
                mTextNickname.setText(ub.getNc());
            } else {
                mTextNickname.setHint("匿名");
            }
            mTextId.setText(ub.getUsername());
            if (ub.getSex() != null && !ub.getSex().isEmpty()) {
                mTextSex.setText(ub.getSex());
            } else {
                mTextSex.setHint("未知");
            }

            if (ub.getCityName() != null && !ub.getCityName().isEmpty()) {
                mTextAddress.setText(ub.getCityName());
            } else {
                mTextAddress.setHint("未知");
            }

            if (ub.getQm() != null && !ub.getQm().isEmpty()) {
                mTextSignature.setText(ub.getQm());
            } else {
                mTextSignature.setHint("这个人很懒，什么都没留下。");
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personal_info_img_icon:
                skipPhoto();
                break;
            case R.id.activity_personal_info_layout_icon:
                // The picker opens at once when camera and storage permissions are both granted.
                // Otherwise an explanatory dialog comes first, and the picker opens only if
                // Globle_Mode.hasPermissions returns true after the user taps allow.
                if (XXPermissions.hasPermission(getApplicationContext(), mPermissions)) {
                    MultiImageSelector.create()
                            .single()
                            .start(this, MULTI_REQUEST);

                } else {
                    new MaterialDialog.Builder(this).title("请求权限").content("该功能使用摄像头拍摄或直接读取本地图片，然后上传到服务器存储，将访问摄像头和文件读取权限，需要您的授权。")
                            .positiveText("允许")
                            .onPositive((dialog, which) -> {
                                if (Globle_Mode.hasPermissions(PersonalInfoActivity.this, mPermissions)) {
                                    MultiImageSelector.create()
                                            .single()
                                            .start(PersonalInfoActivity.this, MULTI_REQUEST);
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                }
                break;
            case R.id.activity_personal_info_layout_nickname:
                // The current nickname text becomes the dialog's prefilled value.
                showAlterDialog(0, mTextNickname.getText().toString());
                break;
            // No action, so the username row cannot be edited here.
            case R.id.activity_personal_info_layout_id:
                break;
            case R.id.activity_personal_info_layout_sex:
                // The sex dialog ignores defValue and works out the current choice from the stored
                // user.
                showAlterDialog(1, "");
                break;
            case R.id.activity_personal_info_layout_address:
                // Same pattern as the icon row, but for fine location. Both paths open
                // SelectAreaActivity with flag "personal", and the chosen city arrives later
                // through onEvent.
                if (!XXPermissions.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new MaterialDialog.Builder(this).title("请求权限").content("该操作将访问位置权限，需要您的授权。")
                            .positiveText("允许")
                            .onPositive((dialog, which) -> {
                                if (Globle_Mode.hasPermissions(this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                                    Intent intent = new Intent(this, SelectAreaActivity.class);
                                    intent.putExtra("flag", "personal");
                                    startActivity(intent);
                                }
                            })
                            .negativeText("取消")
                            .negativeColorRes(R.color.text_color_hint)
                            .show();
                } else {
                    Intent intent = new Intent(this, SelectAreaActivity.class);
                    intent.putExtra("flag", "personal");
                    startActivity(intent);
                }
                break;
            case R.id.activity_personal_info_layout_signature:
                showAlterDialog(2, mTextSignature.getText().toString());
                break;
        }
    }

    private void skipPhoto() {
        // Passes a one-item list holding the current icon URL under the "imgs" extra.
        Intent intent = new Intent(this, PhotoActivity.class);
        ArrayList<ImgsBean> imgs = new ArrayList<>();
        ImgsBean img = new ImgsBean();
        img.setImg(ub.getIco());
        imgs.add(img);
        intent.putParcelableArrayListExtra("imgs", imgs);
        startActivity(intent);
    }

    private void showAlterDialog(final int kind, String defValue) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        switch (kind) {
            case 0:
                //修改昵称
                builder.title("昵称").content("好名字可以让你的朋友更容易记住你").inputType(InputType.TYPE_CLASS_TEXT).inputRange(1, 15).input(null, defValue, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        listIco.clear();
                        UserInfo_Upd(ALTER_NC, listIco, input.toString(), "", "", "", "");
                    }
                }).positiveText("保存");
                break;
            case 1:
                //修改性别
                String[] items = {"男", "女"};
                // Maps the stored sex to a radio index: "男" gives 0, "女" gives 1, and null or any
                // other value gives -1, which leaves no item preselected.
                final int selectedIndex = Globle_Mode.getLocalUser(getApplicationContext()).getSex() == null ? -1 : Globle_Mode.getLocalUser(getApplicationContext()).getSex().equals("男") ? 0 : Globle_Mode.getLocalUser(getApplicationContext()).getSex().equals("女") ? 1 : -1;
                builder.title("性别").items(items).itemsCallbackSingleChoice(selectedIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // Picking the item that is already selected sends nothing; for example, if
                        // "女" (index 1) is stored, tapping it again skips the request.
                        if (selectedIndex != which) {
                            listIco.clear();
                            // UserInfo_Upd takes nc, city, cityName, sex and qm in that order, so
                            // the chosen text goes in the sex slot and the other slots are left
                            // empty.
                            UserInfo_Upd(ALTER_SEX, listIco, "", "", "", text.toString(), "");
                        }


                        /**
                         * If you use alwaysCallSingleChoiceCallback(), which is discussed below,
                         * returning false here won't allow the newly selected radio button to actually be selected.
                         **/
                        return true;
                    }
                });

                break;
            case 2:
                //个性签名
                builder.title("个性签名").inputType(InputType.TYPE_CLASS_TEXT).inputRange(0, 45).input(null, defValue, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        listIco.clear();
                        UserInfo_Upd(ALTER_QM, listIco, "", "", "", "", input.toString());
                    }
                }).positiveText("保存");
                break;
        }
        builder.show();

    }

    /**
     * A single list is reused for every update. The icon upload takes a copy of it, whose first
     * entry the icon branch of the callback reads.
     */
    private ArrayList<String> listIco = new ArrayList<>();

    /**
     * 修改用户信息
     */
    private void UserInfo_Upd(final int flag, final ArrayList<String> ico, final String nc, String city, final String cityName, final String sex, final String qm) {
        // When offline, no request is made and only the network toast is shown.
        if (NetUtils.isConnected(getApplicationContext())) {
            // Credentials are read from the stored user on every call. Only the city ID goes to
            // the server; cityName is used just to update the local user.
            Globle_Mode.UserInfo_Upd(getApplicationContext(), Globle_Mode.getLocalUser(getApplicationContext()).getUsername(), Globle_Mode.getLocalUser(getApplicationContext()).getPassword(), ico, null, nc, city, sex, qm, new BaseDataCallbackListener() {
                @Override
                public void callBack(final boolean isOk, final String msg) {
                    // Results are applied inside runOnUiThread, so view updates and toasts run on
                    // the main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isOk) {
                                //成功
                                ub = Globle_Mode.getLocalUser(getApplicationContext());
                                switch (flag) {
                                    case ALTER_ICO:
                                        //头像
                                        ub.setIco(ico.get(0));
                                        Glide.with(PersonalInfoActivity.this).load(ico.get(0)).into(mImgIcon);
                                        break;
                                    case ALTER_NC:
                                        //昵称
                                        ub.setNc(nc);
                                        mTextNickname.setText(nc);
                                        break;
                                    case ALTER_SEX:
                                        //性别
                                        ub.setSex(sex);
                                        mTextSex.setText(sex);
                                        break;
                                    case ALTER_QM:
                                        ub.setQm(qm);
                                        mTextSignature.setText(qm);
                                        break;
                                    // The address text was already set in onEvent before the
                                    // request, so this branch only updates the stored city ID and
                                    // name.
                                    case ALTER_CITY:
                                        ub.setCity(city);
                                        ub.setCityName(cityName);

                                        break;
                                }
                                // One save after the switch persists whichever field changed.
                                Globle_Mode.saveUserInfoToLocal(getApplicationContext(), ub);
                            } else {
                                //失败
                                ToastUtils.showToast(getApplicationContext(), msg);
                            }
                        }
                    });
                }

                @Override
                public void networkError() {
                    // A network error and a timeout both show the same generic failure toast and
                    // change nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "修改失败");
                        }
                    });
                }

                @Override
                public void networkConttionTimeOut() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(getApplicationContext(), "修改失败");
                        }
                    });
                }
            });
        } else {
            ToastUtils.showNetBreakToast(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // First step of an icon change: the first selected path is cropped to a square of at most
        // 200 by 200 pixels. The result is written to a cache file named from the current time in
        // milliseconds plus ".jpg".
        if (requestCode == MULTI_REQUEST && resultCode == RESULT_OK) {
            ArrayList<String> resultIco = data.getStringArrayListExtra("select_result");
            final Uri sourceUri = Uri.fromFile(new File(resultIco.get(0)));
            destinationFile = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            UCrop.of(sourceUri, Uri.fromFile(destinationFile))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(200, 200)
                    .start(this);
        }

        // Crop finished: destinationFile now holds the square image, and its path becomes the
        // single entry sent with ALTER_ICO.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            listIco.clear();
            listIco.add(destinationFile.getAbsolutePath());
            Logger.v("resultUri = " + listIco.get(0));
            UserInfo_Upd(ALTER_ICO, new ArrayList<>(listIco), "", "", "", "", "");
        }
        // returning from the permission settings screen
        if (requestCode == 1024 && XXPermissions.hasPermission(this, mPermissions)) {
            LtBaseUtils.showPrompt("相机访问权限已打开");
        }
    }


    /**
     * Runs on the main thread. It shows the new city name at once, then sends the city ID and name
     * with ALTER_CITY.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectAreaEvent event) {
        mTextAddress.setText(event.getCityName());
        listIco.clear();
        UserInfo_Upd(ALTER_CITY, listIco, "", event.getCityID(), event.getCityName(), "", "");
    }
}
