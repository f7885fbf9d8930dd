package view.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Changes only the vertical scale, shrinking pages by their distance from the centred page.
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
    public float minScale;
    public int pageWidth;
    public int pageHeight;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public final void transformPage(View page, float position) {
        // Fall back to the last known size while the page has no dimensions
        pageWidth = page.getWidth() != 0 ? page.getWidth() : pageWidth;
        // Integer halving: a width of 1081 gives a pivot of 540.
        page.setPivotX(pageWidth / 2);
        pageHeight = page.getHeight() != 0 ? page.getHeight() : pageHeight;
        page.setPivotY(pageHeight / 2);

        if (position == 0.0F) {
            // Current page - full size
            page.setScaleY(1.0F);
        } else if (position >= -1.0F && position <= 1.0F) {
            // Adjacent pages - scale down based on distance from center
            float scale = 1.0F - Math.abs(position) * (1.0F - this.minScale);
            page.setScaleY(scale);
        } else {
            // Far pages - use minimum scale
            page.setScaleY(this.minScale);
        }
    }
}
