// Stand-in for MultiImageSelector (not served here): opens the stand-in picker, which returns the
// chosen image paths under "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {

    private boolean mSingle;

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    public MultiImageSelector single() {
        mSingle = true;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SINGLE, mSingle);
        activity.startActivityForResult(intent, requestCode);
    }
}
