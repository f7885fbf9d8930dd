/*
 * Re-exports the MacAddressEditText styleable array and its attribute indices as constants, so
 * they can be referenced outside the R package.
 */
package a6;

import com.garvaren.trip.R;

public final class Styleable {

    /**
     * ATTRS is the array passed to obtainStyledAttributes; each ATTR_ value below is an index into
     * the TypedArray it returns.
     */
    public static final int[] ATTRS = R.styleable.MacAddressEditText;
    public static final int ATTR_CELL_SIZE = R.styleable.MacAddressEditText_cellSize;
    public static final int ATTR_FILL_COLOR = R.styleable.MacAddressEditText_fillColor;
    public static final int ATTR_BORDER_COLOR = R.styleable.MacAddressEditText_borderColor;
    public static final int ATTR_BORDER_WIDTH = R.styleable.MacAddressEditText_borderWidth;
    public static final int ATTR_TEXT_COLOR = R.styleable.MacAddressEditText_textColor;
    public static final int ATTR_TEXT_SIZE = R.styleable.MacAddressEditText_textSize;
    public static final int ATTR_SEPARATOR = R.styleable.MacAddressEditText_separator;
}
