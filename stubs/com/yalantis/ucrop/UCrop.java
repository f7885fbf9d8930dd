// Stand-in for the uCrop fork (lucksiege): there is no crop screen here, so start crops at once, as a user who
// accepts the default frame would: the largest centred part of the source with the options' aspect ratio is
// written to the destination as JPEG, and the result (output Uri, size, offset, ratio; or the error) goes to the
// fragment that asked, as the crop screen's result would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    private final Uri source;
    private final Uri destination;
    private final ArrayList<String> dataSource;
    private Options options;
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        this.source = source;
        this.destination = destination;
        this.dataSource = dataSource;
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * Kept but never used, as start shows no screen to load images into; the library's crop screen
     * loads its preview through this engine.
     */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
        Intent result = new Intent();
        int resultCode;
        try {
            Bitmap bitmap;
            try (InputStream in = open(activity, source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) throw new IOException("not an image: " + source);
            // Only the aspect ratio is read from the options; the other settings are stored for a
            // crop screen this stub does not have, whereas uCrop's screen applies them.
            Bundle bundle = options == null ? new Bundle() : options.getOptionBundle();
            float ratioX = bundle.getFloat("aspectRatioX", 0), ratioY = bundle.getFloat("aspectRatioY", 0);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            if (ratioX > 0 && ratioY > 0) {
                if (width * ratioY > height * ratioX) width = Math.max(1, Math.round(height * ratioX / ratioY));
                else height = Math.max(1, Math.round(width * ratioY / ratioX));
            }
            int x = (bitmap.getWidth() - width) / 2, y = (bitmap.getHeight() - height) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height);
            try (OutputStream out = "file".equals(destination.getScheme()) || destination.getScheme() == null
                    ? new FileOutputStream(destination.getPath())
                    : activity.getContentResolver().openOutputStream(destination)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra("com.yalantis.ucrop.OutputUri", destination);
            result.putExtra("com.yalantis.ucrop.CropAspectRatio", width / (float) height);
            result.putExtra("com.yalantis.ucrop.ImageWidth", width);
            result.putExtra("com.yalantis.ucrop.ImageHeight", height);
            result.putExtra("com.yalantis.ucrop.OffsetX", x);
            result.putExtra("com.yalantis.ucrop.OffsetY", y);
            resultCode = Activity.RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.putExtra("com.yalantis.ucrop.Error", e);
            resultCode = 96;
        }
        // Called before start returns, while the library delivers the result only after its crop
        // activity has finished.
        fragment.onActivityResult(requestCode, resultCode, result);
    }

    private static InputStream open(Activity activity, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new FileInputStream(uri.getPath());
        return activity.getContentResolver().openInputStream(uri);
    }

    public static class Options {
        private final Bundle bundle = new Bundle();

        public Bundle getOptionBundle() {
            return bundle;
        }

        public void setHideBottomControls(boolean hide) {
            bundle.putBoolean("hideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            bundle.putBoolean("freeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            bundle.putBoolean("showCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            bundle.putBoolean("showCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean circle) {
            bundle.putBoolean("circleDimmedLayer", circle);
        }

        public void withAspectRatio(float x, float y) {
            bundle.putFloat("aspectRatioX", x);
            bundle.putFloat("aspectRatioY", y);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            bundle.putBoolean("cropDragSmoothToCenter", smooth);
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            bundle.putStringArray("skipCropMimeType", mimeTypes);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            bundle.putBoolean("forbidCropGifWebp", forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            bundle.putBoolean("forbidSkipMultipleCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            bundle.putFloat("maxScaleMultiplier", multiplier);
        }

        public void isDarkStatusBarBlack(boolean dark) {
            bundle.putBoolean("darkStatusBarBlack", dark);
        }

        public void setStatusBarColor(int color) {
            bundle.putInt("statusBarColor", color);
        }

        public void setToolbarColor(int color) {
            bundle.putInt("toolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            bundle.putInt("toolbarWidgetColor", color);
        }
    }
}
