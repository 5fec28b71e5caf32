/*
 * Static entry point to Glide where each method passes its call on to Glide's own static method of
 * the same role. The with methods cast Glide's RequestManager to GlideRequests, so they succeed
 * only when Glide is set up to create GlideRequests as its request managers; otherwise they throw
 * ClassCastException. The Glide instance they reach is Glide's process-wide singleton, which
 * setGlide, initGlide and tearDownGlide replace or release, so those three must not run while
 * requests are in flight.
 */
package com.ql.prizeclaw.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

public final class GlideApp {
  /**
   * Private constructor, so the class only serves its static methods.
   */
  private GlideApp() { }

  @Nullable
  public static File getCacheFile(@NonNull Context context, @NonNull String path) {
    // path names a subfolder of Glide's cache directory; the result is null when that directory
    // can't be obtained.
    return com.bumptech.glide.Glide.getPhotoCacheDir(context, path);
  }

  @Nullable
  public static File getPhotoCacheDirectory(@NonNull Context context) {
    return com.bumptech.glide.Glide.getPhotoCacheDir(context);
  }

  @NonNull
  public static GlideRequests withContext(@NonNull Context context) {
    return (GlideRequests) com.bumptech.glide.Glide.with(context);
  }

  @NonNull
  public static Glide getGlide(@NonNull Context context) {
    return com.bumptech.glide.Glide.get(context);
  }

  @SuppressLint("VisibleForTests")
  @Deprecated
  @VisibleForTesting
  public static void setGlide(Glide other)  {
    com.bumptech.glide.Glide.init(other);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder)  {
    com.bumptech.glide.Glide.init(context, builder);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void tearDownGlide()  {
    // Releases the singleton so that the next call builds a fresh one.
    com.bumptech.glide.Glide.tearDown();
  }

  @NonNull
  public static GlideRequests withActivity(@NonNull Activity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }

  @NonNull
  public static GlideRequests withFragmentActivity(@NonNull FragmentActivity activity) {
    return (GlideRequests) com.bumptech.glide.Glide.with(activity);
  }

  @NonNull
  public static GlideRequests withAppFragment(@NonNull Fragment fragment) {
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  @Deprecated
  @NonNull
  public static GlideRequests withLegacyFragment(@NonNull android.app.Fragment fragment) {
    // Framework Fragment variant, as opposed to the support Fragment taken by withAppFragment.
    return (GlideRequests) com.bumptech.glide.Glide.with(fragment);
  }

  @NonNull
  public static GlideRequests withView(@NonNull View view) {
    // Glide ties the request's lifetime to the activity or fragment that contains the view.
    return (GlideRequests) com.bumptech.glide.Glide.with(view);
  }
}
