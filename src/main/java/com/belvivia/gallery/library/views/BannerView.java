/*
 * Shows a ViewPager image banner that can advance on a timer and keeps a row of dot indicators in
 * step with the visible page. setAdapter inflates the layout and must run first, because
 * attachBannerView, the indicator methods and setPageSpacing all use the views it finds. Most
 * setters return this view so calls can be chained. The pager starts at a large item index, and
 * each place that tracks the page reduces that index modulo the data size into currentPosition,
 * which decides the highlighted dot. Auto-rolling is a Runnable that reposts itself on a Handler;
 * startRoll or setRollInterval starts it, and stopRoll or release halts it.
 */
package com.belvivia.gallery.library.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvivia.gallery.library.OnClickBannerListener;
import com.belvivia.gallery.library.R;
import com.belvivia.gallery.library.adapter.BaseBannerPagerAdapter;
import com.belvivia.gallery.library.transformer.ZoomYPageTransformer;

import java.util.List;

public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    private BaseBannerPagerAdapter adapter;

    private Activity activity;

    private View rootView;

    private int currentPosition = 0;

    /**
     * Starting pager item. With 5 items the real index is 2000 % 5 = 0, and with 3 items it is
     * 2000 % 3 = 2.
     */
    private int initialPosition = 2000;

    /**
     * Delay between auto-advances in seconds; it is multiplied by 1000 when posted.
     */
    private int rollIntervalSeconds = 5;

    private Handler handler = null;

    private AutoRollRunnable rollRunnable = null;

    private ImageView[] indicators;

    /**
     * Set by setIndicatorMargin. Only after that do page changes and notifyDataChanged update the
     * dots.
     */
    private boolean indicatorEnabled = false;

    /**
     * Gap between dots in dp; each dot gets half of it as its left margin and half as its right
     * margin.
     */
    private int indicatorMargin = 5;

    /**
     * List taken from the adapter in setAdapter; its size is the modulus for every page index.
     */
    private List data;

    private LinearLayout indicatorLayout;

    private int selectedIndicatorRes = R.mipmap.ic_banner_point_press;
    private int unselectedIndicatorRes = R.mipmap.ic_banner_point;

    private OnClickBannerListener clickListener;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor stores the context, cast to Activity, which inflation, dot
        // creation and dpToPx later use; a context that is not an Activity fails the cast.
        this.activity = (Activity) context;
    }

    public BannerView(Context context) {
        super(context);
    }

    /**
     * Inflates the banner layout without attaching it, wires the adapter and jumps to
     * initialPosition when there is data; call attachBannerView afterwards to show it. When
     * pageTransformer is true, a zoom transform is added to swipes.
     */
    public BannerView setAdapter(BaseBannerPagerAdapter adapter, boolean pageTransformer) {

        this.rootView = LayoutInflater.from(activity).inflate(R.layout.banner_view_layout, null);
        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        this.indicatorLayout = (LinearLayout) rootView.findViewById(R.id.lineIndicator);

        this.adapter = adapter;
        this.data = adapter.getData();

        viewPager.setAdapter(this.adapter);
        if (data != null && data.size() > 0) {
            // The real index is computed before dots are built, so the first build highlights the
            // correct dot.
            currentPosition = initialPosition % data.size();
            viewPager.setCurrentItem(initialPosition);
        }


        if (pageTransformer) {
            viewPager.setPageTransformer(true, new ZoomYPageTransformer());
        }

        // Keeps two pages on each side of the current one alive, so neighbours are ready when
        // swiped or rolled in.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);

        return this;
    }

    public PagerAdapter getPagerAdapter() {
        return adapter;
    }

    public BannerView attachBannerView() {
        this.addView(rootView);
        return this;
    }

    /**
     * Turns indicators on and adds one dot per data item with the given spacing, highlighting
     * currentPosition. Unlike createIndicators, it does not remove dots already in the layout.
     */
    public BannerView setIndicatorMargin(int dp) {
        indicatorEnabled = true;

        if (data != null) {
            indicatorMargin = dp;
            indicators = new ImageView[data.size()];
            for (int i = 0; i < data.size(); i++) {
                ImageView img = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Half the gap goes on each side: 10 dp at density 2.0 is 20 px, so each dot gets
                // 10 px left and right and neighbouring dots sit 20 px apart.
                layoutParams.setMargins(dpToPx(dp) / 2, 0, dpToPx(dp) / 2, 0);
                img.setLayoutParams(layoutParams);
                if (i == currentPosition) {
                    img.setImageResource(selectedIndicatorRes);
                } else {
                    img.setImageResource(unselectedIndicatorRes);

                }
                indicators[i] = img;

                indicatorLayout.addView(img);
            }
        }
        return this;
    }

    /**
     * Rebuilds the dots from scratch with the stored margin, so after notifyDataChanged the dot
     * count follows the data size.
     */
    public BannerView createIndicators() {
        if (data != null) {
            indicators = null;
            indicatorLayout.removeAllViews();
            indicators = new ImageView[data.size()];
            for (int i = 0; i < data.size(); i++) {
                ImageView img = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(dpToPx(indicatorMargin) / 2, 0, dpToPx(indicatorMargin) / 2, 0);
                img.setLayoutParams(layoutParams);
                if (i == currentPosition) {
                    img.setImageResource(selectedIndicatorRes);
                } else {
                    img.setImageResource(unselectedIndicatorRes);

                }
                indicators[i] = img;

                indicatorLayout.addView(img);
            }
        }
        return this;
    }

    public BannerView setIndicatorPadding(int dp) {
        // Raises the dot row by padding its bottom edge; the other three sides are reset to zero.
        indicatorLayout.setPadding(0, 0, 0, dpToPx(dp));
        return this;
    }

    /**
     * margin is the gap between adjacent pages; spacing insets the pager from the banner's left
     * and right edges and replaces its layout params with full width and wrap-content height.
     */
    public BannerView setPageSpacing(int margin, int spacing) {
        viewPager.setPageMargin(dpToPx(margin));

        RelativeLayout.LayoutParams relativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.setMargins(dpToPx(spacing), 0, dpToPx(spacing), 0);
        viewPager.setLayoutParams(relativeLayoutParams);
        return this;
    }


    /**
     * Lazily creates the Handler on the calling thread and the roll task, then schedules the first
     * advance one interval from now. A second call while rolling does nothing.
     */
    public void startRoll() {
        if (handler == null)
            handler = new Handler();
        if (rollRunnable == null)
            rollRunnable = new AutoRollRunnable();
        rollRunnable.start();
    }

    public void stopRoll() {
        if (rollRunnable != null)
            rollRunnable.stop();
    }

    /**
     * Stores the interval and also starts rolling. The new value applies from the next post, so an
     * advance already scheduled keeps its old delay.
     */
    public BannerView setRollInterval(int second) {
        rollIntervalSeconds = second;

        if (handler == null)
            handler = new Handler();
        if (rollRunnable == null)
            rollRunnable = new AutoRollRunnable();

        rollRunnable.start();

        return this;
    }

    public BannerView setOnClickBannerListener(OnClickBannerListener listener) {
        clickListener = listener;
        // The listener reaches the adapter only if one is already set, and setAdapter does not
        // forward a stored listener, so call this after setAdapter.
        if (adapter != null) {
            adapter.setOnClickBannerListener(clickListener);
        }
        return this;
    }

    /**
     * Refreshes the pages and, when indicators are on, rebuilds the dots from the list captured in
     * setAdapter.
     */
    public void notifyDataChanged() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (indicatorEnabled)
            createIndicators();
    }

    /**
     * Stops rolling and drops every callback and message still pending on the handler.
     */
    public void release() {

        if (rollRunnable != null)
            rollRunnable.stop();

        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Advances the pager one page per interval. isRunning keeps at most one post pending across
     * start calls, and a run that fires after stop ends without reposting.
     */
    private class AutoRollRunnable implements Runnable {

        boolean isRunning = false;

        public void start() {
            if (!isRunning) {
                isRunning = true;
                // Removing first means repeated starts never queue two advances.
                handler.removeCallbacks(this);
                handler.postDelayed(this, rollIntervalSeconds * 1000);
            }
        }

        public void stop() {
            if (isRunning) {
                handler.removeCallbacks(this);
                isRunning = false;
            }
        }

        @Override
        public void run() {

            if (isRunning) {

                if (data != null && data.size() > 0) {
                    // Advances from the pager's own item rather than currentPosition, so manual
                    // swipes are respected. Modulo then maps the item back to a dot: item 2001
                    // with 3 items gives 2001 % 3 = 0.
                    int position = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(position);
                    currentPosition = position % data.size();
                    setIndicatorSelected(currentPosition);
                }

                // Reschedules even when there is no data, so rolling picks up once items exist.
                handler.postDelayed(this, rollIntervalSeconds * 1000);
            }
        }
    }

    public int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds half up: 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
        return (int) (dp * scale + 0.5f);
    }

    private void setIndicatorSelected(int position) {
        // Ignores positions past the dot array, for example when the data grew but the dots were
        // not rebuilt.
        if (indicatorEnabled && indicators != null && position < indicators.length) {
            for (int i = 0; i < indicators.length; i++) {
                if (i == position) {
                    indicators[i].setImageResource(selectedIndicatorRes);
                } else {
                    indicators[i].setImageResource(unselectedIndicatorRes);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (data != null && data.size() > 0) {
            // Maps the raw pager item to a dot index the same way the roll task does.
            currentPosition = position % data.size();
            setIndicatorSelected(currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
