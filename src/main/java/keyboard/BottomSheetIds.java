/*
 * Gathers the key view ids of the bottom-sheet keyboards as static fields: digits 0 to 9, letters
 * A to F, and the action, delete and done keys. The class is final and holds nothing else.
 */
package keyboard;

import com.garvaren.trip.R;

public final class BottomSheetIds {

    public static final int key0 = R.id.key0;
    public static final int key1 = R.id.key1;
    public static final int key2 = R.id.key2;
    public static final int key3 = R.id.key3;
    public static final int key4 = R.id.key4;
    public static final int key5 = R.id.key5;
    public static final int key6 = R.id.key6;
    public static final int key7 = R.id.key7;
    public static final int key8 = R.id.key8;
    public static final int key9 = R.id.key9;
    public static final int keyA = R.id.keyA;
    public static final int keyAction = R.id.keyAction;
    public static final int keyB = R.id.keyB;
    public static final int keyC = R.id.keyC;
    public static final int keyD = R.id.keyD;
    public static final int keyDelete = R.id.keyDelete;
    public static final int keyDone = R.id.keyDone;
    public static final int keyE = R.id.keyE;
    public static final int keyF = R.id.keyF;
}
