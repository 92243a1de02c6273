package com.renvoto.patient.view.myrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views and automatic load-more. The adapter given to setAdapter is
 * wrapped: headers come first, then the adapter's rows (which keep their own positions), then a
 * footer that shows the load-more state. Reaching the bottom while a load-more listener is set asks
 * it for the next page; the caller answers with notifyLoadMoreSuccessful or notifyLoadMoreFailed.
 */
public class GloriousRecyclerView extends RecyclerView {

    /**
     * Called when the list is scrolled to its end and more rows may be loaded.
     */
    public interface AutoLoadMoreListener {
        void onLoadMore();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_NO_MORE = 3;

    private final List<View> headerViews = new ArrayList<>();
    private TextView footerView;
    private GloriousAdapter wrapperAdapter;
    private AutoLoadMoreListener loadMoreListener;
    private int loadState = STATE_IDLE;

    public GloriousRecyclerView(Context context) {
        this(context, null);
    }

    public GloriousRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GloriousRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (wrapperAdapter != null) {
            wrapperAdapter.release();
        }
        wrapperAdapter = adapter == null ? null : new GloriousAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    /**
     * Adds a view above the adapter's rows. Works before or after setAdapter.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /**
     * Turns load-more on (or off with null) and starts over: a list that had reported "no more"
     * may load again.
     */
    public void setLoadMoreListener(AutoLoadMoreListener listener) {
        this.loadMoreListener = listener;
        setLoadState(STATE_IDLE);
        if (wrapperAdapter != null) {
            wrapperAdapter.footerChanged();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the running load. hasMore false means the last page was reached: the footer says so and
     * no further loads are asked for until setLoadMoreListener is called again.
     */
    public void notifyLoadMoreSuccessful(boolean hasMore) {
        setLoadState(hasMore ? STATE_IDLE : STATE_NO_MORE);
    }

    /**
     * Ends the running load as failed. Tapping the footer tries again.
     */
    public void notifyLoadMoreFailed() {
        setLoadState(STATE_FAILED);
    }

    private void checkLoadMore() {
        if (loadMoreListener == null || wrapperAdapter == null || loadState != STATE_IDLE) {
            return;
        }
        // Only a list with rows of its own that can't scroll further down asks for more.
        if (wrapperAdapter.inner.getItemCount() > 0 && !canScrollVertically(1)) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        setLoadState(STATE_LOADING);
        loadMoreListener.onLoadMore();
    }

    private void setLoadState(int state) {
        loadState = state;
        if (footerView == null) {
            return;
        }
        switch (state) {
            case STATE_LOADING:
                footerView.setText("正在加载...");
                break;
            case STATE_FAILED:
                footerView.setText("加载失败，点击重试");
                break;
            case STATE_NO_MORE:
                footerView.setText("没有更多了");
                break;
            default:
                footerView.setText("上拉加载更多");
                break;
        }
    }

    private TextView getFooterView() {
        if (footerView == null) {
            footerView = new TextView(getContext());
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    getResources().getDisplayMetrics());
            footerView.setPadding(0, padding, 0, padding);
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextColor(Color.GRAY);
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footerView.setOnClickListener(v -> {
                if (loadState == STATE_FAILED && loadMoreListener != null) {
                    startLoadMore();
                }
            });
            setLoadState(loadState);
        }
        return footerView;
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Puts the headers and the footer around the wrapped adapter and passes changes of the wrapped
     * adapter on with the header offset.
     */
    private class GloriousAdapter extends Adapter<ViewHolder> {
        /**
         * View types of headers are HEADER_TYPE_BASE + index; the footer has FOOTER_TYPE. Both lie
         * far below the types adapters use.
         */
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
        private static final int FOOTER_TYPE = Integer.MIN_VALUE + 100000;

        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                footerChanged();
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (footerChanged()) {
                    notifyDataSetChanged();
                    return;
                }
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves of more than one row are not reported by RecyclerView, so a full refresh
                // is the safe answer.
                notifyDataSetChanged();
            }
        };

        /**
         * Whether the footer was part of the count last reported. When a range change adds the
         * first row or removes the last one, the footer comes or goes too, so a full refresh is
         * reported instead of the range.
         */
        private boolean footerShown;

        GloriousAdapter(Adapter inner) {
            this.inner = inner;
            footerShown = hasFooter();
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private boolean footerChanged() {
            boolean footer = hasFooter();
            boolean changed = footer != footerShown;
            footerShown = footer;
            return changed;
        }

        private boolean hasFooter() {
            return loadMoreListener != null && inner.getItemCount() > 0;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE_BASE + position;
            }
            int innerPosition = position - headerViews.size();
            if (innerPosition < inner.getItemCount()) {
                return inner.getItemViewType(innerPosition);
            }
            return FOOTER_TYPE;
        }

        @Override
        public long getItemId(int position) {
            int innerPosition = position - headerViews.size();
            if (innerPosition >= 0 && innerPosition < inner.getItemCount()) {
                return inner.getItemId(innerPosition);
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                return new FixedViewHolder(detach(getFooterView()));
            }
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
                View header = detach(headerViews.get(viewType - HEADER_TYPE_BASE));
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new FixedViewHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        /**
         * Headers and the footer are single views; a new holder for one takes it from its old
         * parent first.
         */
        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (holder instanceof FixedViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
