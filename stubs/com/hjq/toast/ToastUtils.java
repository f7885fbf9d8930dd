// Stand-in for the Toaster library (hjq): shows a short platform toast on the main thread.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(CharSequence text) {
        MAIN.post(() -> Toast.makeText(application(), text, Toast.LENGTH_SHORT).show());
    }

    public static void show(int id) {
        show(application().getText(id));
    }

    /**
     * Finds the application through ActivityThread, so no init call is needed, unlike the library,
     * which must be initialised with the application first.
     */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
