// Stand-in for the uCrop fork (lucksiege): there is no crop screen here, so a crop request is only kept
// (source, destination, options, image engine) and start opens nothing.
package com.yalantis.ucrop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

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

    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Activity activity, Fragment fragment, int requestCode) {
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
