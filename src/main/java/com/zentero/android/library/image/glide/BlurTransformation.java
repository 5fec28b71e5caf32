package com.zentero.android.library.image.glide;

import android.annotation.TargetApi;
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

/**
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur. A RenderScript context is created
 * for each transform call and destroyed when it finishes.
 */
public class BlurTransformation extends BitmapTransformation {
    private Context context;
    private int radius;

    public BlurTransformation(Context context, int radius) {
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @TargetApi(17)
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Blurs a mutable ARGB_8888 copy, so the input bitmap, which the pool may own, is never
        // written.
        Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        RenderScript renderScript = RenderScript.create(context);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                renderScript,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );

        // Output has the same type as input, so copyTo can write straight back into the copy.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(radius);

        // Start the ScriptIntrinsicBlur
        scriptIntrinsicBlur.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);

        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();

        return blurredBitmap;

    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // This string and the radius are what Glide mixes into the disk cache key for the
        // transformed result.
        messageDigest.update(("blur transformation" + radius).getBytes());
    }
}
