/*
 * Glide bitmap transformation that returns a blurred copy of the loaded bitmap, using
 * RenderScript's intrinsic blur. The constructor lazily creates one static RenderScript context,
 * and transform runs the blur into a new ARGB_8888 copy. The fixed ID bytes, equals and hashCode
 * give every instance the same identity and cache key, so Glide treats any two instances as the
 * same transformation.
 */
package com.tortevex.common.ui.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    /**
     * Constant bytes fed into the disk cache key; the blur takes no parameters, so one fixed value
     * identifies it.
     */
    private static final byte[] ID_BYTES = "BlurTransformation".getBytes(CHARSET);

    // One RenderScript context serves every instance; a row bind makes a new transformation.
    private static RenderScript renderScript;

    public BlurTransformation(Context context) {
        if (renderScript == null) {
            renderScript = RenderScript.create(context.getApplicationContext());
        }
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth,
                               int outHeight) {
        // Works on a mutable ARGB_8888 copy, leaving the source bitmap unchanged; outWidth and
        // outHeight are not used, so the result keeps the source size.
        Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        Allocation input = Allocation.createFromBitmap(renderScript, blurred, Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // U8_4 matches the four 8-bit channels of the ARGB_8888 copy.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blurScript.setInput(input);
        // Radius in pixels; ScriptIntrinsicBlur accepts values above 0 up to 25.
        blurScript.setRadius(20f);
        blurScript.forEach(output);
        output.copyTo(blurred);
        // The allocations and the script are freed on each call; only the shared RenderScript
        // context outlives it.
        input.destroy();
        output.destroy();
        blurScript.destroy();

        return blurred;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal to every other, matching the constant hashCode below.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return "BlurTransformation".hashCode();
    }
}
