/*
 * Holds the default border, fill and text colour resource ids as plain int constants.
 */
package a6;

import com.garvaren.trip.R;

public final class ColorRes {

    public static final int DEFAULT_BORDER = R.color.mac_address_border;
    public static final int DEFAULT_FILL = R.color.mac_address_fill;
    public static final int DEFAULT_TEXT = R.color.mac_address_text;
}
