package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.config.BannerConfig;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.transformer.ScaleInTransformer;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for com.youth.banner.Banner, written from the app's calls. The served banner library
 * (2.2.3) has only the 2.x adapter API, while some screens still use the old 1.4 loader API
 * (setImages, setBannerStyle, setImageLoader, start); no served version has both, so this one class
 * carries both. build/android.sh drops the AAR's own Banner classes so that this one is used; the
 * rest of the AAR (adapters, indicators, transformers, listeners) is used as served.
 *
 * A FrameLayout holding a ViewPager2. With the 2.x API the pages come from the BannerAdapter given
 * to setAdapter; with the 1.4 API start() feeds the pager through an internal BannerAdapter whose
 * pages are ImageViews filled by the ImageLoader. As in 2.x the pager loops endlessly (the adapter
 * adds a copy of the last page before the first and of the first after the last, and the pager
 * jumps back when it comes to rest on one of them), turns the page by itself every few seconds when
 * auto loop is on, and tells the indicator and the page listener of real (data) positions.
 */
public class Banner<T, BA extends BannerAdapter<T, ? extends RecyclerView.ViewHolder>> extends FrameLayout {

    /** 1.4 banner style without an indicator; any other style shows circles. */
    private static final int NOT_INDICATOR = 0;

    private final ViewPager2 viewPager2;
    private final CompositePageTransformer transformers = new CompositePageTransformer();

    private BA adapter;
    private Indicator indicator;
    private OnPageChangeListener onPageChangeListener;
    private OnBannerListener<T> onBannerListener;
    private boolean autoLoop = BannerConfig.IS_AUTO_LOOP;
    private final long loopTime = BannerConfig.LOOP_TIME;
    private int lastSelectedRealPosition = -1;

    /** Indicator settings given before or after setIndicator; null when not given. */
    private Integer indicatorNormalWidth;
    private Integer indicatorSelectedWidth;
    private Integer indicatorNormalColor;
    private Integer indicatorSelectedColor;

    /** 1.4 API: the pages to show and how to load them, applied by start(). */
    private List<?> images;
    private ImageLoader imageLoader;
    private int bannerStyle = 1;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (!autoLoop || count <= 1) {
                return;
            }
            viewPager2.setCurrentItem((viewPager2.getCurrentItem() + 1) % count, true);
            postDelayed(this, loopTime);
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // The data may have grown from one page (no copies) to several: leave the copy page.
            if (getRealCount() > 1 && viewPager2.getCurrentItem() == 0) {
                viewPager2.setCurrentItem(1, false);
            }
            startLoop();
            setIndicatorPageChange();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager2.setOffscreenPageLimit(2);
        viewPager2.setPageTransformer(transformers);
        viewPager2.registerOnPageChangeCallback(new PageCallback());
        addView(viewPager2);
    }

    // ---- 2.x API ----

    public Banner setAdapter(BA adapter) {
        if (adapter == null) {
            throw new NullPointerException("banner adapter is null");
        }
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.setIncreaseCount(BannerConfig.INCREASE_COUNT);
        if (onBannerListener != null) {
            adapter.setOnBannerListener(onBannerListener);
        }
        adapter.registerAdapterDataObserver(dataObserver);
        lastSelectedRealPosition = -1;
        viewPager2.setAdapter(adapter);
        // Page 1 is the first real page when there are copies; with one page this stays at 0.
        viewPager2.setCurrentItem(1, false);
        setIndicatorPageChange();
        startLoop();
        return this;
    }

    public Banner setIndicator(Indicator indicator) {
        removeIndicator();
        this.indicator = indicator;
        IndicatorConfig config = indicator.getIndicatorConfig();
        if (config.getMargins() == null) {
            config.setMargins(new IndicatorConfig.Margins(BannerConfig.INDICATOR_MARGIN));
        }
        applyIndicatorConfig();
        if (config.isAttachToBanner()) {
            addView(indicator.getIndicatorView());
        }
        setIndicatorPageChange();
        return this;
    }

    public Banner setIndicatorNormalWidth(int width) {
        indicatorNormalWidth = width;
        applyIndicatorConfig();
        return this;
    }

    public Banner setIndicatorSelectedWidth(int width) {
        indicatorSelectedWidth = width;
        applyIndicatorConfig();
        return this;
    }

    public Banner setIndicatorNormalColor(int color) {
        indicatorNormalColor = color;
        applyIndicatorConfig();
        return this;
    }

    public Banner setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
        applyIndicatorConfig();
        return this;
    }

    public Banner isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        if (autoLoop) {
            startLoop();
        } else {
            stopLoop();
        }
        return this;
    }

    /** Only one listener is kept, as in 2.x; positions are data positions. */
    public Banner addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener<T> listener) {
        onBannerListener = listener;
        if (adapter != null) {
            adapter.setOnBannerListener(listener);
        }
        return this;
    }

    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        viewPager2.requestTransform();
        return this;
    }

    /** Neighbouring pages show itemWidth dp on each side, pageMargin dp apart, scaled to 0.85. */
    public Banner setBannerGalleryEffect(int itemWidth, int pageMargin) {
        return setBannerGalleryEffect(itemWidth, itemWidth, pageMargin, 0.85f);
    }

    /**
     * Shows leftItemWidth dp of the previous page and rightItemWidth dp of the next one beside the
     * current page, pageMargin dp apart; the pages beside it are scaled to scale (1 = not scaled).
     */
    public Banner setBannerGalleryEffect(int leftItemWidth, int rightItemWidth, int pageMargin, float scale) {
        if (pageMargin > 0) {
            addPageTransformer(new MarginPageTransformer(BannerUtils.dp2px(pageMargin)));
        }
        if (scale > 0 && scale < 1) {
            addPageTransformer(new ScaleInTransformer(scale));
        }
        int left = leftItemWidth > 0 ? BannerUtils.dp2px(leftItemWidth + pageMargin) : 0;
        int right = rightItemWidth > 0 ? BannerUtils.dp2px(rightItemWidth + pageMargin) : 0;
        RecyclerView recyclerView = (RecyclerView) viewPager2.getChildAt(0);
        recyclerView.setPadding(left, viewPager2.getPaddingTop(), right, viewPager2.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        return this;
    }

    // ---- 1.4 API ----

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /** 0 shows no indicator; the other 1.4 styles show circles. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /**
     * Shows the pages given through setImages/setImageLoader, if any (the 1.4 API needs this call),
     * and starts turning the pages when auto loop is on.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        if (images != null && imageLoader != null) {
            setAdapter((BA) new ImageLoaderAdapter(images, imageLoader));
            images = null;
            if (bannerStyle == NOT_INDICATOR) {
                removeIndicator();
            } else if (indicator == null) {
                setIndicator(new CircleIndicator(getContext()));
            }
        }
        startLoop();
        return this;
    }

    // ---- used by the AAR's ScrollSpeedManger ----

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public int getScrollTime() {
        return BannerConfig.SCROLL_TIME;
    }

    // ---- internals ----

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    private int toRealPosition(int position) {
        return BannerUtils.getRealPosition(true, position, getRealCount());
    }

    private void removeIndicator() {
        if (indicator != null) {
            removeView(indicator.getIndicatorView());
            indicator = null;
        }
    }

    private void applyIndicatorConfig() {
        if (indicator == null) {
            return;
        }
        IndicatorConfig config = indicator.getIndicatorConfig();
        if (indicatorNormalWidth != null) config.setNormalWidth(indicatorNormalWidth);
        if (indicatorSelectedWidth != null) config.setSelectedWidth(indicatorSelectedWidth);
        if (indicatorNormalColor != null) config.setNormalColor(indicatorNormalColor);
        if (indicatorSelectedColor != null) config.setSelectedColor(indicatorSelectedColor);
        indicator.getIndicatorView().requestLayout();
        indicator.getIndicatorView().invalidate();
    }

    /** Tells the indicator how many pages there are and which one is shown. */
    private void setIndicatorPageChange() {
        if (indicator != null) {
            indicator.onPageChanged(getRealCount(), toRealPosition(viewPager2.getCurrentItem()));
        }
    }

    private void startLoop() {
        stopLoop();
        if (autoLoop && getItemCount() > 1 && isAttachedToWindow()) {
            postDelayed(loopTask, loopTime);
        }
    }

    private void stopLoop() {
        removeCallbacks(loopTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /** Passes the pager's events on in data positions, and jumps off the copy pages at rest. */
    private final class PageCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (getRealCount() == 0) {
                return;
            }
            int real = toRealPosition(position);
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
            if (indicator != null) {
                indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (getRealCount() == 0) {
                return;
            }
            int real = toRealPosition(position);
            // Jumping from a copy page to its real page selects the same data position again.
            if (real == lastSelectedRealPosition) {
                return;
            }
            lastSelectedRealPosition = real;
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(real);
            }
            if (indicator != null) {
                indicator.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                stopLoop();
            } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                int realCount = getRealCount();
                int current = viewPager2.getCurrentItem();
                if (realCount > 1 && current == 0) {
                    viewPager2.setCurrentItem(realCount, false);
                } else if (realCount > 1 && current == getItemCount() - 1) {
                    viewPager2.setCurrentItem(1, false);
                }
                startLoop();
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(state);
            }
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }
    }

    /** The 1.4 pages: one ImageView per entry of setImages, filled by the ImageLoader. */
    private static final class ImageLoaderAdapter extends BannerAdapter<Object, RecyclerView.ViewHolder> {
        private final ImageLoader loader;

        ImageLoaderAdapter(List<?> images, ImageLoader loader) {
            super(new ArrayList<Object>(images));
            this.loader = loader;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, Object data, int position, int size) {
            loader.displayImage(holder.itemView.getContext(), data, (ImageView) holder.itemView);
        }
    }
}
