/*
 * Resizes the activity's content view as the visible window area shrinks or grows, keeping the
 * content above a soft keyboard. attach needs the content frame to already hold its child view,
 * since it takes that child's layout params and changes them from a global layout listener. The
 * listener compares each new visible height with the previous one.
 */
package app.format;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardWorkaround {

    public View decorView;


    public boolean keyboardVisible;
    public final String TAG = "KeyBoardWorkaround";
    public int originalHeight;
    public int originalWidth;
    public int previousHeight;
    public FrameLayout.LayoutParams contentParams;
    public boolean keyboardAdjusted = false;
    public int statusBarHeight;


    public KeyboardWorkaround() {
        keyboardVisible = false;
    }

    public void attach(final Activity activity) {
        decorView = activity.getWindow().getDecorView();
        // Status bar height in pixels, read from the platform dimension resource; it is added back
        // when the content is shrunk.
        final int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(id);

        final FrameLayout content = activity.findViewById(android.R.id.content);
        final View contentView = content.getChildAt(0);
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();


        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 读出当前可见区域的高度
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                Log.e(TAG, "visibleHeight =  " + visibleHeight);
                Log.e(TAG, "visibleWidth =  " + r.width());

                // The flag flips on the first callback only, so the original sizes are those of
                // the first layout.
                if (!keyboardVisible) {
                    originalHeight = r.height();
                    originalWidth = r.width();
                    keyboardVisible = !keyboardVisible;
                }

                // The first callback only records a baseline height.
                if (previousHeight == 0) {
                    previousHeight = visibleHeight;
                    return;
                }
                if (previousHeight != visibleHeight) {
                    // A visible height equal to the recorded width gives the content the original
                    // width and height swapped, and marks it adjusted so the next change restores
                    // the original sizes.
                    if (visibleHeight == originalWidth) {

                        previousHeight = visibleHeight;
                        contentParams.height = originalWidth;
                        contentParams.width = originalHeight;
                        contentView.requestLayout();
                        keyboardAdjusted = true;
                        return;
                    }
                    if (keyboardAdjusted) {

                        previousHeight = visibleHeight;
                        contentParams.height = originalHeight;
                        contentParams.width = originalWidth;
                        keyboardAdjusted = false;
                        return;
                    }
                    // Changes of 200 px or less are ignored and leave previousHeight unchanged;
                    // going from 1800 to 1000, for example, shrinks the content to the status bar
                    // height plus 1000.
                    if (previousHeight - visibleHeight > 200) {
                        //键盘弹起
                        contentParams.height = statusBarHeight + visibleHeight;
                        contentView.requestLayout();
                        previousHeight = visibleHeight;
                    } else if (visibleHeight - previousHeight > 200) {
                        contentParams.height = originalHeight;
                        contentView.requestLayout();
                        previousHeight = visibleHeight;
                    }
                }
            }
        });
    }


}
