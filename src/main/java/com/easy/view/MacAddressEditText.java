/*
 * Draws six rounded cells in a row and shows the characters entered through a bottom-sheet code
 * dialog, two per cell. A touch opens the dialog, which reports input back through the
 * CodeListener callbacks appendDigit, deleteDigit, clearAll and onComplete. Input is kept in the
 * twelve-slot digits array in entry order, refreshGroups packs it into the six groups strings and
 * schedules a redraw, and onDraw paints the cells and then the group text. getMacAddress joins the
 * non-empty groups with the configured separator.
 */
package com.easy.view;

import a6.ColorRes;
import a6.Styleable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import d6.CodeListener;

import app.sheet.BottomSheetDialogs;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

public class MacAddressEditText extends View implements CodeListener {

    public int cellSize;
    public final int cellCount = 6;
    public int spacing = 4;
    public final int fillColor;
    public final int borderColor;
    public final int borderWidth;
    public final int textColor;
    public final float textSize;
    public final String separator;
    public Paint fillPaint;
    public Paint borderPaint;
    public Paint textPaint;

    // 临时变量
    public final Rect textBounds = new Rect();
    public Context context;

    // 有效信息
    public float cornerRadius = 8;
    public final int pairCount = 6;
    public final String[] groups = new String[pairCount];

    // 全量数据
    public final int maxDigits = 12;
    /**
     * Filled from index 0 with no gaps, so digitCount is both the number of stored entries and the
     * next free index.
     */
    public final String[] digits = new String[maxDigits];
    public int digitCount = 0;
    /**
     * Set to 1 by clearAll, 0 by deleteDigit and -1 by appendDigit; refreshGroups only checks for
     * 1, which resets everything instead of regrouping.
     */
    public int editState = -1;

    public MacAddressEditText(Context context) {
        this( context, null );
    }

    public MacAddressEditText(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public MacAddressEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes( attrs, Styleable.ATTRS );
        // Pixel default of 48 is only a starting value, because onMeasure recomputes cellSize
        // whenever the width is EXACTLY.
        cellSize = typedArray.getDimensionPixelSize( Styleable.ATTR_CELL_SIZE, 48 );
        fillColor = typedArray.getColor( Styleable.ATTR_FILL_COLOR, ContextCompat.getColor( context, ColorRes.DEFAULT_FILL ) );
        borderColor = typedArray.getColor( Styleable.ATTR_BORDER_COLOR, ContextCompat.getColor( context, ColorRes.DEFAULT_BORDER ) );
        borderWidth = typedArray.getDimensionPixelSize( Styleable.ATTR_BORDER_WIDTH, 2 );
        textColor = typedArray.getColor( Styleable.ATTR_TEXT_COLOR, ContextCompat.getColor( context, ColorRes.DEFAULT_TEXT ) );
        textSize = typedArray.getDimensionPixelSize( Styleable.ATTR_TEXT_SIZE, (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics() ) );
        // Null when the attribute is absent; getMacAddress then uses ":".
        separator = typedArray.getString( Styleable.ATTR_SEPARATOR );
        typedArray.recycle();
        // 初始化画笔
        initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawCells( canvas );
        drawLabels( canvas );
    }

    public final void drawCells(Canvas canvas) {
        float x, top = 0, right, bottom;
        int spacingPx = BottomSheetDialogs.dpToPx( context, spacing );
        for (int i = 0; i < cellCount; i++) {
            // 1. 计算当前格子的左右坐标
            x = i * cellSize + i * spacingPx;
            right = x + cellSize;
            bottom = top + cellSize;

            // 2. 填充背景
            RectF rectF = new RectF( x, top, right, bottom );
            canvas.drawRoundRect(
                    rectF,
                    BottomSheetDialogs.dpToPx( context, cornerRadius ),
                    BottomSheetDialogs.dpToPx( context, cornerRadius ),
                    fillPaint
            );

            // 3. 补偿边框偏移
            float offset = borderWidth / 2;
            canvas.drawRoundRect(
                    new RectF( x + offset, top + offset, right - offset, bottom - offset ),
                    BottomSheetDialogs.dpToPx( context, cornerRadius ) - offset,
                    BottomSheetDialogs.dpToPx( context, cornerRadius ) - offset,
                    borderPaint
            );
        }
    }

    public final void drawLabels(Canvas canvas) {
        int spacingPx = BottomSheetDialogs.dpToPx( context, spacing );
        for (int i = 0; i < groups.length; i++) {
            String content = groups[i];
            if (null != content) {
                textPaint.getTextBounds( content, 0, content.length(), textBounds );
                // Bounds are relative to the baseline with top negative, so this is the glyph
                // box's vertical midpoint; with top -10 and bottom 0 it is -5, and the baseline
                // lands 5 px below the cell centre, centring the text.
                int textHeight = (textBounds.top + textBounds.bottom) / 2;
                canvas.drawText(
                        content,
                        getPaddingLeft() + cellSize * i + spacingPx * i + cellSize / 2,
                        (float) (getPaddingTop() + cellSize / 2) - textHeight,
                        textPaint
                );
            }
        }
    }

    public final void initPaints() {
        // 填充画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias( true );
        fillPaint.setColor( fillColor );
        fillPaint.setStyle( Paint.Style.FILL );

        // 边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias( true );
        borderPaint.setColor( borderColor );
        borderPaint.setStyle( Paint.Style.STROKE );
        borderPaint.setStrokeWidth( borderWidth );

        // 字体画笔
        textPaint = new Paint();
        textPaint.setAntiAlias( true );
        textPaint.setStyle( Paint.Style.FILL );
        textPaint.setColor( textColor );
        textPaint.setTextSize( textSize );
        textPaint.setTextAlign( Paint.Align.CENTER );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        int desiredWidth = 0;
        int spacingPx = BottomSheetDialogs.dpToPx( context, spacing );
        int mode = MeasureSpec.getMode( widthMeasureSpec );

        // Measure Width
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                desiredWidth = MeasureSpec.getSize( widthMeasureSpec );
                // Cell size is derived from the exact width: 328 px with 8 px spacing gives (328 -
                // 40) / 6 = 48.
                cellSize = (desiredWidth - spacingPx * (cellCount - 1)) / cellCount;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST: {
                // The AT_MOST limit is not applied, so the content width is reported even if it
                // exceeds the parent's size.
                desiredWidth = cellSize * cellCount + spacingPx * (cellCount - 1);
                break;
            }
        }

        // Measure Height
        setMeasuredDimension( desiredWidth, cellSize );
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down event is consumed, so one tap opens one dialog, with this view as its
        // listener.
        if (null != event && event.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击View时显示输入框
            BottomSheetDialogs.showCodeEntryDialog( context, this );
            return true;
        }
        return super.onTouchEvent( event );
    }

    public final void refreshGroups() {
        if (editState == 1) {
            digitCount = 0;
            Arrays.fill( digits, null );
            // Groups become empty strings rather than null, so drawLabels still draws them, as
            // blanks.
            Arrays.fill( groups, "" );
        } else {
            int p1 = 0;
            String temp = "";
            // Appends each entry, treating null as empty, and writes the running pair into the
            // current group, moving on once it reaches two characters; for A, B, C this gives
            // groups AB and C, and the trailing null slots keep rewriting the open group with its
            // same value, clearing it when empty.
            for (String digit : digits) {
                if (null == digit) digit = "";
                temp += digit;
                groups[p1] = temp;
                if (temp.length() == 2) {
                    temp = "";
                    p1 += 1;
                }
            }
        }
        // postInvalidate only schedules onDraw and may be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void clearAll() {
        editState = 1;
        refreshGroups();
    }

    @Override
    public void onComplete() {
        Log.d( "TAG", "onComplete: " + getMacAddress() );
    }

    @Override
    public void appendDigit(String digit) {
        // Input past twelve entries is ignored.
        if (digitCount == maxDigits) return;
        digits[digitCount] = digit;
        digitCount = digitCount + 1;
        editState = -1;
        refreshGroups();
    }

    @Override
    public void deleteDigit() {
        // Deleting with nothing entered does nothing.
        if (digitCount == 0) return;
        digitCount = digitCount - 1;
        digits[digitCount] = null;
        editState = 0;
        refreshGroups();
    }

    public String getMacAddress() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String content : groups) {
            if (null != content && !content.isEmpty()) {
                // The separator goes only between non-empty groups, so groups AB, C, "" with no
                // separator set yield AB:C.
                if (stringBuilder.toString().isEmpty()) {
                    stringBuilder.append( content );
                } else {
                    String sp = null == separator ? ":" : separator;
                    stringBuilder.append( sp ).append( content );
                }
            }
        }
        return stringBuilder.toString();
    }
}
