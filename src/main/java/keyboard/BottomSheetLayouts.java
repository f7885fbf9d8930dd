/*
 * Gathers the layout ids of the code keyboard and digit keyboard bottom sheets.
 */
package keyboard;

import com.garvaren.trip.R;

public final class BottomSheetLayouts {

    public static final int codeKeyboard = R.layout.bottom_sheet_code_keyboard;
    public static final int digitKeyboard = R.layout.bottom_sheet_digit_keyboard;
}
