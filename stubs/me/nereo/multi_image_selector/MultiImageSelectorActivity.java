// Stand-in for MultiImageSelector's picker (not served here): lists the device's images by path;
// a tap returns that one ("single") or adds it, and the back key returns what was added.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_SINGLE = "single";
    private final ArrayList<String> mResult = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) paths.add(cursor.getString(0));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A path tapped twice is added twice; the library's picker toggles each selection and
            // caps how many may be chosen.
            mResult.add(paths.get(position));
            if (getIntent().getBooleanExtra(EXTRA_SINGLE, false)) onBackPressed();
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        setResult(mResult.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putStringArrayListExtra("select_result", mResult));
        finish();
    }
}
