// Stand-in for the zxing scanner library (yzq): there is no camera here, so the scan screen reads what a run has
// put before the camera with scan(text): it answers RESULT_OK with that text as "codedContent", as a scan would;
// with nothing put it closes with RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String pending;

    /** Puts a code before the camera: the next scan screen reads text. */
    public static synchronized void scan(String text) {
        pending = text;
    }

    private static synchronized String take() {
        String text = pending;
        pending = null;
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = take();
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", text));
        }
        finish();
    }
}
