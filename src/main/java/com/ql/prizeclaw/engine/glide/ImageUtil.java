/*
 * Static helpers that start Glide loads into an ImageView from resource ids, URL strings, Bitmaps,
 * Drawables and Files. Each helper picks a request manager from a Context or a Fragment, then adds
 * any transforms, placeholder, disk-cache strategy and cross-fade it needs. Every helper wraps the
 * whole request chain in try/catch, so an exception thrown while building or starting the request
 * is printed and swallowed. Failures during the asynchronous load itself are not seen here. Most
 * helpers ask for PREFER_RGB_565, which gives up alpha and colour depth to use about half the
 * memory of ARGB_8888. No state is shared between calls.
 */
package com.ql.prizeclaw.engine.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ql.prizeclaw.app.BaseApplication;
import com.ql.prizeclaw.app.GlideApp;
import com.ql.prizeclaw.commen.R;
import com.ql.prizeclaw.commen.utils.ui.UIUtil;

import java.io.File;

public class ImageUtil {


    /**
     * Center-crops the resource to the view's size, then rounds the corners with a fixed radius of
     * 8. The crop must run first so the corners land on the cropped edges instead of being cut
     * away. The radius is in raw pixels, not dp, so the corners look smaller on denser screens.
     */
    public static void loadResourceWithCorners(Context context, int resource, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(Integer.valueOf(resource))
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(8))
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Plain load using Glide's defaults: no transition, no format preference and the default
     * disk-cache strategy.
     */
    public static void loadResource(Context context, int resource, ImageView imageView) {
        try {
            GlideApp.withContext(context).load(Integer.valueOf(resource)).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes as a Bitmap and applies Glide's circle crop, which keeps the largest centered
     * circle. No placeholder or error image is set.
     */
    public static void loadResourceAvatar(Context context, int resource, ImageView imageView) {
        try {
            GlideApp.withContext(context).asBitmap()
                    .load(Integer.valueOf(resource))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a URL string with a cross-fade and RGB_565 decoding, under the default cache strategy.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }


    /**
     * Same options as loadImage, but for a resource id and through the request manager returned by
     * GlideApp.withAppFragment for this fragment.
     */
    public static void loadFragmentResource(Fragment fragment, int resource, ImageView imageView) {
        try {
            GlideApp.withAppFragment(fragment).load(Integer.valueOf(resource)).transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接从 内存中取图片
     */
    public static void loadBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        try {
            // The Bitmap itself is the model, so nothing is fetched. Glide's load(Bitmap) also
            // skips the disk cache, but the cross-fade and format options still apply.
            GlideApp.withContext(context)
                    .load(bitmap)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadDrawable(Context context, Drawable draw, ImageView imageView) {
        try {
            // As with a Bitmap, Glide's load(Drawable) skips the disk cache. The Drawable is
            // displayed with the cross-fade.
            GlideApp.withContext(context)
                    .load(draw)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param defaultRes 默认图片资源
     */
    public static void loadWithPlaceholder(Context context, String url, int defaultRes, ImageView imageView) {
        try {
            // defaultRes is shown while the request runs. No error image is set, so a failed load
            // falls back to the placeholder.
            GlideApp.withContext(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param defaultRes 默认图片资源
     */
    public static void loadFragmentWithPlaceholder(Fragment fragment, String url, int defaultRes, ImageView imageView) {
        try {
            // Fragment version of loadWithPlaceholder, with a cross-fade added.
            GlideApp.withAppFragment(fragment)
                    .load(url)
                    .placeholder(defaultRes)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes at targetWidth by targetHeight instead of the view's measured size, so for example
     * 200 by 200 yields a bitmap near that size however large the view is. RESOURCE stores only
     * the decoded, resized result on disk, keyed with these dimensions. A request for another size
     * must therefore fetch the source again.
     */
    public static void loadFragmentSized(Fragment fragment, String url, int targetWidth,
                                         int targetHeight, ImageView imageView) {
        try {
            GlideApp.withAppFragment(fragment)
                    .load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .override(targetWidth, targetHeight)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fragment URL load with RGB_565 decoding and no transition.
     */
    public static void loadFragmentImage(Fragment fragment, String url, ImageView imageView) {
        try {
            GlideApp.withAppFragment(fragment)
                    .load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * RESOURCE keeps only the decoded, transformed image on disk and not the downloaded bytes.
     * Memory caching is left unchanged.
     */
    public static void loadRgbNoCache(Context context, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * radius is in dp and is converted with UIUtil.dpToPx, using the application instance as the
     * context instead of the fragment. The crop runs before the rounding, as in
     * loadResourceWithCorners.
     */
    public static void loadFragmentRounded(Fragment fragment, int radius, String url, ImageView imageView) {
        try {
            GlideApp.withAppFragment(fragment)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(UIUtil.dpToPx(BaseApplication.getInstance(), radius)))
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param fragment Fragment
     * @param url      图片url
     */
    public static void loadFragmentNoCache(Fragment fragment, String url, ImageView imageView) {
        try {
            // Same RESOURCE disk strategy as loadRgbNoCache, but through the fragment's request
            // manager.
            GlideApp.withAppFragment(fragment)
                    .load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Rounds the corners only, with no crop. Because a transform is set, Glide does not add its
     * automatic scale-type crop, so a cropping scaleType on the view may hide the rounded corners.
     */
    public static void loadRoundedImage(Context context, int radius, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new Transformation[]{new RoundedCorners(UIUtil.dpToPx(context, radius))})
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * 相片居中裁切并加圆角
     */
    public static void loadCenterCropRounded(Context context, int radius, String url, ImageView imageView) {
        try {
            // Same request as loadFragmentRounded, but the caller's Context is used both for the
            // request manager and for the dp conversion.
            GlideApp.withContext(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(UIUtil.dpToPx(context, radius)))
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds exactly the same request as loadRoundedImage.
     */
    public static void loadRoundedUrl(Context context, int radius, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .apply(new RequestOptions()
                            .transforms(new Transformation[]{new RoundedCorners(UIUtil.dpToPx(context, radius))})
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Fits the bitmap inside the target with CenterInside, then rounds its corners with radius in
     * raw pixels and no dp conversion. For example, 12 gives 12-pixel corners on the fitted
     * bitmap. No transition is used.
     */
    public static void loadBitmapRounded(Context context, Bitmap bitmap, int radius, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(bitmap)
                    .apply(new RequestOptions()
                            .transforms(new CenterInside(), new RoundedCorners(radius))

                            .format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadFile(Context context, File url, ImageView imageView) {
        try {
            // File model loaded with a cross-fade and RGB_565 decoding.
            GlideApp.withContext(context)
                    .load(url)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * DiskCacheStrategy.NONE writes nothing to disk for this load, so each call decodes the file
     * again unless the memory cache already holds the result.
     */
    public static void loadFileNoCache(Context context, File url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url        图片url
     */
    public static void loadWithPlaceholderNoCache(Context context, String url, int defaultRes, ImageView imageView) {
        try {
            // Combines the defaultRes placeholder with the RESOURCE disk strategy.
            GlideApp.withContext(context)
                    .load(url)
                    .placeholder(defaultRes)
                    .apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets only the RESOURCE strategy, with no format preference or transition.
     */
    public static void loadWithDiskCache(Context context, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circle-cropped bitmap load with the bundled default avatar as placeholder. No error image is
     * set, so a failed load shows that placeholder.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        try {
            GlideApp.withContext(context).asBitmap()
                    .placeholder(R.drawable.comm_ic_default_avatar)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * defaultIcon serves as both placeholder and error image, so a failed load still shows it. The
     * circle crop applies to the loaded image only.
     */
    public static void loadBitmapAvatar(Context context, String url, int defaultIcon, ImageView imageView) {
        try {
            GlideApp.withContext(context).asBitmap()
                    .load(url)
                    .placeholder(defaultIcon)
                    .error(defaultIcon)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Casts the Activity to Context for GlideApp.getGlide and clears the memory cache of the
     * instance it returns. Exceptions are printed and ignored.
     */
    public static void clearGlideMemory(Activity activity) {
        try {
            GlideApp.getGlide((Context)activity).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
