/*
 * Builds and shows two keypad bottom sheets that forward key presses to a listener, and converts
 * dp and sp values to pixels. Each show method inflates a layout, binds key views to listener
 * callbacks, turns off the background dim and shows the dialog; nothing is kept, so every call
 * creates a new dialog. The code keypad adds letter and action keys and cannot be cancelled, so
 * only its done key closes it; the digit keypad can be cancelled and also reports when it is shown
 * and hidden.
 */
package app.sheet;

import keyboard.BottomSheetIds;
import keyboard.BottomSheetLayouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import input.CodeListener;
import input.DigitListener;

public class BottomSheetDialogs {

    /**
     * Keys A to F and 0 to 9 each pass their own label to onKey as a one-character string, while
     * delete and action have their own callbacks.
     */
    public static void showCodeEntryDialog(Context context, CodeListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent, so the root's layout params are not resolved against a
        // container; setContentView attaches it later.
        View dialogView = inflater.inflate(BottomSheetLayouts.codeKeyboard, null, false);

        // Connect all keys to the listener
        dialogView.findViewById(BottomSheetIds.keyA).setOnClickListener(v -> listener.onKey("A"));
        dialogView.findViewById(BottomSheetIds.keyB).setOnClickListener(v -> listener.onKey("B"));
        dialogView.findViewById(BottomSheetIds.keyC).setOnClickListener(v -> listener.onKey("C"));
        dialogView.findViewById(BottomSheetIds.keyD).setOnClickListener(v -> listener.onKey("D"));
        dialogView.findViewById(BottomSheetIds.keyE).setOnClickListener(v -> listener.onKey("E"));
        dialogView.findViewById(BottomSheetIds.keyF).setOnClickListener(v -> listener.onKey("F"));

        dialogView.findViewById(BottomSheetIds.key0).setOnClickListener(v -> listener.onKey("0"));
        dialogView.findViewById(BottomSheetIds.key1).setOnClickListener(v -> listener.onKey("1"));
        dialogView.findViewById(BottomSheetIds.key2).setOnClickListener(v -> listener.onKey("2"));
        dialogView.findViewById(BottomSheetIds.key3).setOnClickListener(v -> listener.onKey("3"));
        dialogView.findViewById(BottomSheetIds.key4).setOnClickListener(v -> listener.onKey("4"));
        dialogView.findViewById(BottomSheetIds.key5).setOnClickListener(v -> listener.onKey("5"));
        dialogView.findViewById(BottomSheetIds.key6).setOnClickListener(v -> listener.onKey("6"));
        dialogView.findViewById(BottomSheetIds.key7).setOnClickListener(v -> listener.onKey("7"));
        dialogView.findViewById(BottomSheetIds.key8).setOnClickListener(v -> listener.onKey("8"));
        dialogView.findViewById(BottomSheetIds.key9).setOnClickListener(v -> listener.onKey("9"));

        dialogView.findViewById(BottomSheetIds.keyDelete).setOnClickListener(v -> listener.onDelete());
        dialogView.findViewById(BottomSheetIds.keyAction).setOnClickListener(v -> listener.onAction());
        // onComplete runs before dismiss, so the listener is told of completion while the sheet is
        // still showing.
        dialogView.findViewById(BottomSheetIds.keyDone).setOnClickListener(v -> {
            listener.onComplete();
            dialog.dismiss();
        });

        // Back press and outside touch cannot close this sheet, so the done key is the only way
        // this code dismisses it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        // getWindow can return null; then the dim change is skipped and the default dim remains.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0f;
            dialog.getWindow().setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Same binding pattern as the code keypad, limited to digits, delete and done.
     */
    public static void showDigitEntryDialog(Context context, DigitListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        LayoutInflater inflater = LayoutInflater.from(context);

        View dialogView = inflater.inflate(BottomSheetLayouts.digitKeyboard, null, false);

        dialogView.findViewById(BottomSheetIds.key0).setOnClickListener(v -> listener.onKey("0"));
        dialogView.findViewById(BottomSheetIds.key1).setOnClickListener(v -> listener.onKey("1"));
        dialogView.findViewById(BottomSheetIds.key2).setOnClickListener(v -> listener.onKey("2"));
        dialogView.findViewById(BottomSheetIds.key3).setOnClickListener(v -> listener.onKey("3"));
        dialogView.findViewById(BottomSheetIds.key4).setOnClickListener(v -> listener.onKey("4"));
        dialogView.findViewById(BottomSheetIds.key5).setOnClickListener(v -> listener.onKey("5"));
        dialogView.findViewById(BottomSheetIds.key6).setOnClickListener(v -> listener.onKey("6"));
        dialogView.findViewById(BottomSheetIds.key7).setOnClickListener(v -> listener.onKey("7"));
        dialogView.findViewById(BottomSheetIds.key8).setOnClickListener(v -> listener.onKey("8"));
        dialogView.findViewById(BottomSheetIds.key9).setOnClickListener(v -> listener.onKey("9"));

        dialogView.findViewById(BottomSheetIds.keyDelete).setOnClickListener(v -> listener.onDelete());
        dialogView.findViewById(BottomSheetIds.keyDone).setOnClickListener(v -> {
            listener.onComplete();
            dialog.dismiss();
        });

        // Cancelable, so back press or an outside touch can also close it, which goes through the
        // cancel listener below.
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0f;
            dialog.getWindow().setAttributes(lp);
        }

        // Notify the listener when the sheet is shown, cancelled or dismissed
        dialog.setOnShowListener(d -> listener.onShown());
        // A cancel also leads to a dismiss, so the flag keeps onHidden to once per close. Done
        // reaches onHidden through dismiss as well.
        final boolean[] hidden = {false};
        // The flag is a one-element array because lambdas can only capture effectively final
        // locals, while the element itself can still change.
        dialog.setOnCancelListener(d -> {
            if (!hidden[0]) {
                hidden[0] = true;
                listener.onHidden();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (!hidden[0]) {
                hidden[0] = true;
                listener.onHidden();
            }
        });

        dialog.show();
    }

    /**
     * Adds 0.5 before the int cast to round to nearest: 10dp at density 2.75 gives 27.5 + 0.5 =
     * 28.
     */
    public static int dpToPx(Context context, float dp) {
        final float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same rounding with scaledDensity, which includes the user's font scale: 14sp at 3.0 gives
     * 42.5, cast to 42.
     */
    public static int spToPx(Context context, float sp) {
        final float scaled = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaled + 0.5f);
    }
}
