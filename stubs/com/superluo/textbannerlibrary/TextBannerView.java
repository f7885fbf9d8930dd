// Stand-in for the TextBannerView library (superluo): shows its texts one at a time, switching every 3 seconds
// while started.
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain ViewFlipper that reads no custom XML attributes, unlike the library's view, which takes
 * its interval, gravity and text style from its attributes.
 */
public class TextBannerView extends ViewFlipper {
    private final List<String> data = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setOnClickListener(v -> {
            int position = getDisplayedChild();
            if (itemClickListener != null && position < data.size()) {
                itemClickListener.onItemClick(data.get(position), position);
            }
        });
    }

    public void setDatas(List<String> texts) {
        stopFlipping();
        removeAllViews();
        data.clear();
        data.addAll(texts);
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        itemClickListener = listener;
    }

    public void startViewAnimator() {
        if (data.size() > 1) {
            startFlipping();
        }
    }

    public void stopViewAnimator() {
        stopFlipping();
    }
}
