/*
 * Lists area names from two string arrays and, when one is tapped, posts a SelectAreaEvent on the
 * default EventBus with the matching id and name, then closes. Whichever screen is subscribed
 * receives the pick; this screen returns no activity result.
 */
package org.linphone.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.ltlinphone.R;

import org.greenrobot.eventbus.EventBus;
import org.linphone.base.BaseActivity;
import org.linphone.beans.oa.SelectAreaEvent;

/**
 * Lists the areas (res/values/arrays.xml); a pick posts SelectAreaEvent with the city's id and
 * name, and closes.
 */
public class SelectAreaActivity extends BaseActivity {

    private ListView mLv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate sets the layout, so it must run before initView looks up the
        // list.
        super.onCreate(savedInstanceState);
        getToolBar().setTitle("选择地区");
        initView();
        initEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_area;
    }

    @Override
    public void initView() {
        mLv = findViewById(R.id.activity_select_area_lv);
    }

    @Override
    public void initEvent() {
        // The arrays are read in parallel: tapping row i sends ids[i] and names[i], so both arrays
        // must share one order, and ids must be at least as long as names.
        String[] ids = getResources().getStringArray(R.array.area_ids);
        String[] names = getResources().getStringArray(R.array.area_names);
        mLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mLv.setOnItemClickListener((parent, view, position, id) -> {
            // The event goes out before finish, so a subscriber gets it while this screen is
            // closing.
            EventBus.getDefault().post(new SelectAreaEvent(ids[position], names[position]));
            finish();
        });
    }
}
