/*
 * Robolectric tests of the personal info screen: showing the stored user, saving a nickname,
 * failed edits, choosing sex, uploading a cropped icon, picking an address and opening the icon
 * viewer. Each test starts from open(), which stores the StandIn server's first users row as the
 * logged-in user and builds the activity, so the screen, the local store and the server table
 * begin with the same values. After an edit, a test waits on the looper and compares all three
 * places. Dialogs are driven through ShadowDialog's latest dialog, and started screens through the
 * shadow's next started intent.
 */
package org.linphone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.linphone.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.ltlinphone.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.StandIn;
import org.linphone.beans.ImgsBean;
import org.linphone.mode.Globle_Mode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @Rule
    public StandIn standIn = new StandIn();
    private PersonalInfoActivity activity;

    /**
     * The row passes through Gson to become a UserBean in the same shape a login stores.
     */
    @Before
    public void open() {
        // The user as the server keeps it, as a login stores it.
        org.linphone.beans.UserBean user = new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(standIn.server.table("users").get(0)), org.linphone.beans.UserBean.class);
        // The password is set to the one the server accepts, since the edit calls send the stored
        // user's password with each request.
        user.setPassword("123456");
        Globle_Mode.saveUserInfoToLocal(RuntimeEnvironment.getApplication(), user);
        activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the nickname input dialog, types the name and presses its positive button, which sends
     * the change to the server.
     */
    private void editNickname(String nickname) {
        activity.findViewById(R.id.activity_personal_info_layout_nickname).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(nickname);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void showsTheStoredUserAndSavesANickname() {
        assertEquals("小明", text(R.id.activity_personal_info_text_nickname));
        assertEquals("13800000000", text(R.id.activity_personal_info_text_id));
        assertEquals("男", text(R.id.activity_personal_info_text_sex));
        assertEquals("上海市", text(R.id.activity_personal_info_text_address));

        editNickname("大明");
        waitUntil(() -> text(R.id.activity_personal_info_text_nickname).equals("大明"));
        // The new name must reach the server's row, the screen and the locally stored user alike.
        assertEquals("大明", standIn.server.table("users").get(0).get("nc"));
        assertEquals("大明", Globle_Mode.getLocalUser(activity).getNc());
    }

    @Test
    public void failedEditsChangeNothing() {
        org.linphone.beans.UserBean user = Globle_Mode.getLocalUser(activity);
        // A wrong stored password makes the server refuse the edit, and its own error message
        // shows as the toast.
        user.setPassword("bad");
        Globle_Mode.saveUserInfoToLocal(activity, user);
        editNickname("大明");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the call fails and the screen shows its own failure message
        // instead.
        standIn.server.stop();
        editNickname("大明");
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

        // With no active network the screen refuses before sending anything, so the net_break
        // toast is there at once, with no wait.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        editNickname("大明");
        assertEquals(activity.getString(R.string.net_break), ShadowToast.getTextOfLatestToast());
        // After all three failures the old nickname is still on screen, in the local store and on
        // the server.
        assertEquals("小明", text(R.id.activity_personal_info_text_nickname));
        assertEquals("小明", Globle_Mode.getLocalUser(activity).getNc());
        assertEquals("小明", standIn.server.table("users").get(0).get("nc"));
    }

    /**
     * Opens the sex chooser and clicks the item at index.
     */
    private void pickSex(int index) {
        activity.findViewById(R.id.activity_personal_info_layout_sex).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The looper is idled first so that the dialog's RecyclerView has laid out the view holder
        // that gets clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void theSameSexSendsNothing() {
        // The server is stopped so that any request would end in a failure toast; a null latest
        // toast shows that index 0, the sex already stored, sent nothing, while index 1 does send.
        standIn.server.stop();
        pickSex(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        pickSex(1);
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadsACroppedIcon() throws Exception {
        // Both permissions are granted so that the icon row opens the image picker at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.activity_personal_info_layout_icon).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        // Any bytes serve here: the picked file is only handed to the cropper as its input URI.
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> result = new ArrayList<>();
        result.add(picked.getAbsolutePath());
        // select_result carries the chosen paths back from the picker.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop is limited to at most 200 px wide.
        assertEquals(200, crop.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        File cropped = new File(((Uri) crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)).getPath());
        // The cropped file is written at the output URI the screen chose; its bytes 4, 5, 6 are
        // what the upload sends.
        Files.write(cropped.toPath(), new byte[]{4, 5, 6});
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // A nickname saved while the icon is on its way.
        editNickname("大明");

        // Locally the icon becomes the cropped file's path, not the data the server keeps.
        waitUntil(() -> cropped.getAbsolutePath().equals(Globle_Mode.getLocalUser(activity).getIco()));
        // The bytes 4, 5, 6 are 00000100 00000101 00000110, whose 6-bit groups 1, 0, 20, 6 give
        // Base64 BAUG, so the server stores the cropped file as a JPEG data URI.
        assertEquals("data:image/jpeg;base64,BAUG", standIn.server.table("users").get(0).get("ico"));
        // The nickname saved while the icon was still uploading must also show once both requests
        // are done.
        waitUntil(() -> text(R.id.activity_personal_info_text_nickname).equals("大明"));
        activity.findViewById(R.id.activity_personal_info_img_icon).performClick();
        ArrayList<ImgsBean> imgs = shadowOf(activity).getNextStartedActivity().getParcelableArrayListExtra("imgs");
        // The viewer is handed the local path, so it shows the cropped file.
        assertEquals(cropped.getAbsolutePath(), imgs.get(0).getImg());
    }

    @Test
    public void picksAnAddress() {
        // Location permission is granted so that the address row opens the area list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.activity_personal_info_layout_address).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("personal", intent.getStringExtra("flag"));
        // The intent the screen started, with flag personal, builds the area screen, so picking
        // its first row hands the choice back to this activity.
        SelectAreaActivity select = Robolectric.buildActivity(SelectAreaActivity.class, intent).setup().get();
        ListView list = select.findViewById(R.id.activity_select_area_lv);
        list.performItemClick(null, 0, 0);
        assertTrue(select.isFinishing());
        // The text changes as soon as a row is picked, while the local user and the server follow
        // only when the save returns, hence the waits below.
        assertEquals("北京市", text(R.id.activity_personal_info_text_address));
        waitUntil(() -> "北京市".equals(Globle_Mode.getLocalUser(activity).getCityName()));
        // The server row gets both the city value and its name.
        assertEquals("110100", standIn.server.table("users").get(0).get("city"));
        assertEquals("北京市", standIn.server.table("users").get(0).get("cityName"));
    }

    @Test
    public void showsTheIconInPhotoActivity() {
        activity.findViewById(R.id.activity_personal_info_img_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        // Only the stored icon is passed on, so the photo layout holds a single child.
        assertEquals(1, ((LinearLayout) photo.findViewById(R.id.activity_photo_layout)).getChildCount());
    }
}
