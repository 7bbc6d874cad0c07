/*
 * Shows each ImgsBean of the "imgs" parcelable list as an ImageView stacked in a LinearLayout,
 * loading each one with Glide. The rows are built once in initEvent, in list order.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.ltlinphone.R;

import org.linphone.base.BaseActivity;
import org.linphone.beans.ImgsBean;

/**
 * Shows the images of the "imgs" extra one below another; one without an address shows the
 * launcher icon.
 */
public class PhotoActivity extends BaseActivity {

    private LinearLayout mLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate sets the layout, so it must run before initView looks up the
        // layout's views.
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("查看图片");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public void initView() {
        mLayout = findViewById(R.id.activity_photo_layout);
    }

    @Override
    public void initEvent() {
        for (ImgsBean img : getIntent().<ImgsBean>getParcelableArrayListExtra("imgs")) {
            ImageView iv = new ImageView(this);
            // Together with the WRAP_CONTENT height below, this lets each image fill the width and
            // keep its aspect ratio.
            iv.setAdjustViewBounds(true);
            mLayout.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Glide takes either the address string or the launcher icon's resource id, so a bean
            // with a null address still shows something.
            Glide.with(this).load(img.getImg() == null ? R.mipmap.ic_launcher : img.getImg()).into(iv);
        }
    }
}
