/*
 * Glide bitmap transformation that crops the source, centred, to the target's aspect ratio and
 * draws it with rounded corners into a bitmap taken from Glide's pool. Each corner whose flag is
 * false is painted over square. All four flags start false; only the top pair has a setter, the
 * bottom pair being public fields. equals and updateDiskCacheKey both use the radius and the
 * corner flags.
 */
package app.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {
    public BitmapPool bitmapPool;

    /**
     * Corner radius in target pixels; transform scales it to the size of the crop.
     */
    public float radius;

    public static final byte[] ID =
            "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Key.CHARSET);

    public boolean topLeft;
    public boolean bottomLeft;
    public boolean topRight;
    public boolean bottomRight;

    public RoundedCornersTransformation(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;

    }

    public void setTopCorners(boolean topLeft, boolean topRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            // The radius and all four corner flags must match.
            return radius == other.radius && this.topLeft == other.topLeft && this.bottomLeft == other.bottomLeft && this.topRight == other.topRight &&
                    this.bottomRight == other.bottomRight;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(-569625254, Util.hashCode(radius));
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();


        int width;//宽度
        int height;//高度
        // For a wider target the crop takes the full source width at the target's aspect ratio,
        // falling back to the full height when that crop would be too tall; a 1000x800 source and
        // a 200x100 target give a 1000x500 crop.
        if (outWidth > outHeight) {
            float x = outWidth;
            float y = outHeight;
            width = source.getWidth();
            //图片高度为 按照宽度的比例来缩放
            height = (int) (source.getWidth() * (y / x));
            if (height > source.getHeight()) {
                //高度超出。使用高度基准
                height = source.getHeight();
                //宽度为 按照高度的比例来缩放
                width = (int) (source.getHeight() * (x / y));

            }

        } else if (outWidth < outHeight) {
            // For a taller target this mirrors the wide case, starting from the source height.
            float x = outWidth;
            float y = outHeight;


            height = source.getHeight();
            //宽度为 按照高度的比例来缩放
            width = (int) (source.getHeight() * (x / y));
            if (width > source.getWidth()) {
                //宽度超出。使用宽度基准
                width = source.getWidth();
                //高度为 按照宽度的比例来缩放
                height = (int) (source.getWidth() * (y / x));

            }
        } else {
            // For a square target the crop is a square on the shorter source side.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;


        }
        // Scales the radius from target size to crop size; in the example above, 500 / 100 makes
        // it five times larger.
        float radius = this.radius * height / outHeight;
        // Reuses a pooled bitmap of this size when one exists, otherwise creates a new one.
        Bitmap output = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Half the unused source on each axis; translating the shader by it centres the crop, so
        // dy is 150 for the 1000x800 source.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Squares an unflagged corner by overdrawing a radius-sized rectangle with the same shader
        // over the rounded area.
        if (!topLeft) {

            canvas.drawRect(0f, 0f, radius, radius, paint);

        }

        if (!topRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);


        }

        if (!bottomLeft) {

            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);


        }

        if (!bottomRight) {

            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);


        }

        // Wraps the output so Glide can return it to the same pool.
        return BitmapResource.obtain(output, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID);
        // The radius enters the key as a truncated int, followed by one byte per corner flag.
        messageDigest.update(ByteBuffer.allocate(4).putInt((int) radius).array());
        messageDigest.update(new byte[]{(byte) (topLeft ? 1 : 0), (byte) (topRight ? 1 : 0), (byte) (bottomLeft ? 1 : 0), (byte) (bottomRight ? 1 : 0)});
    }
}
