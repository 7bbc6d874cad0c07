package org.linphone.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An image view that always takes clicks, whatever its layout says.
 */
public class ForceClickImageView extends AppCompatImageView {
    public ForceClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
