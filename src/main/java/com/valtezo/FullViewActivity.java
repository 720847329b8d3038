package com.valtezo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo in the static bitmap field full screen. The caller sets bitmap before starting
 * this activity.
 */
public class FullViewActivity extends Activity {
    public static Bitmap bitmap;
    private ImageView iv_full;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view);
        iv_full = (ImageView) findViewById(R.id.iv_full);
        iv_full.setImageBitmap(bitmap);
    }
}
