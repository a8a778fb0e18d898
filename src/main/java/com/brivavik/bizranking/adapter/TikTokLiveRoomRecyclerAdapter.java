/*
 * Lists live rooms as rows that show author avatar, name and follower count, a pulsing badge when
 * the room is live, and a nested horizontal list of that room's products drawn by
 * TikTokLiveRoomProductRecyclerAdapter. Rows arrive through appendDisplays, which only grows one
 * list, and item count, type, creation and binding go through the BaseRecyclerViewAdapter hooks.
 * Each row has its own AnimatorSet: onBindItemViewHolder starts it for live rooms, detaching from
 * the window cancels it, and attaching starts it again when photoBgView is visible. A row tap
 * sends the author buyer id with a null product id, and a product tap sends the same kind of id
 * with the product id through the same listener.
 */
package com.brivavik.bizranking.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class TikTokLiveRoomRecyclerAdapter extends BaseRecyclerViewAdapter {

    private Context context;
    /**
     * Used for row taps, and also copied into each row's product adapter when that row's holder is
     * created.
     */
    private BiConsumer<String, Long> clickListener;

    /**
     * Null until the first appendDisplays call; after that it only grows.
     */
    private List<TikTokLiveRoomDisplayView> displays;

    public class TikTokLiveRoomViewHolder extends RecyclerView.ViewHolder {

        private View photoBgView;
        private CImageView photoIv;
        private View livingBgView;
        private TextView livingTv;
        private TextView nameTv;
        private TextView fansCountTv;
        private RecyclerView productRv;
        private TikTokLiveRoomProductRecyclerAdapter productAdapter;

        /**
         * Built once per holder in the constructor and restarted or cancelled as rows are bound,
         * attached and detached.
         */
        private AnimatorSet animatorSet;

        public TikTokLiveRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            this.photoBgView = itemView.findViewById(R.id.photo_bg_view);
            this.photoIv = itemView.findViewById(R.id.photo_iv);
            this.livingBgView = itemView.findViewById(R.id.living_bg_view);

            this.livingTv = itemView.findViewById(R.id.living_tv);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            // livingTv grows from 1 to 1.2 and back, 500 ms each way, because REVERSE mode plays
            // alternate cycles backwards, and it repeats forever.
            ObjectAnimator valueAnimatorScaleX1 = ObjectAnimator.ofFloat(livingTv, "scaleX", 1f, 1.2f);
            valueAnimatorScaleX1.setDuration(500);
            valueAnimatorScaleX1.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimatorScaleX1.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator valueAnimatorScaleY1 = ObjectAnimator.ofFloat(livingTv, "scaleY", 1f, 1.2f);
            valueAnimatorScaleY1.setDuration(500);
            valueAnimatorScaleY1.setRepeatMode(ValueAnimator.REVERSE);
            valueAnimatorScaleY1.setRepeatCount(ValueAnimator.INFINITE);
            // livingBgView grows from 1 to 1.2 while fading from 1 to 0 over 700 ms. With no
            // repeat mode set, each cycle restarts from the beginning instead of reversing.
            ObjectAnimator valueAnimatorScaleX2 = ObjectAnimator.ofFloat(livingBgView, "scaleX", 1f, 1.2f);
            valueAnimatorScaleX2.setDuration(700);
            valueAnimatorScaleX2.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator valueAnimatorScaleY2 = ObjectAnimator.ofFloat(livingBgView, "scaleY", 1f, 1.2f);
            valueAnimatorScaleY2.setDuration(700);
            valueAnimatorScaleY2.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator valueAnimatorAlpha2 = ObjectAnimator.ofFloat(livingBgView, "alpha", 1f, 0f);
            valueAnimatorAlpha2.setDuration(700);
            valueAnimatorAlpha2.setRepeatCount(ValueAnimator.INFINITE);
            // The listener keeps livingBgView visible through every cycle and hides it when the
            // animation ends. Cancelling an Animator also dispatches onAnimationEnd, so cancel()
            // hides it as well.
            valueAnimatorAlpha2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    livingBgView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    livingBgView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    livingBgView.setVisibility(View.GONE);
                }
            });
            animatorSet = new AnimatorSet();
            // An interpolator set on the AnimatorSet applies to all five child animators, so every
            // scale and fade runs at a constant rate.
            animatorSet.setInterpolator(linearInterpolator);
            // All five run at once and loop forever. Because their cycles are 500 ms and 700 ms,
            // the badge pulse and the background ripple drift in and out of phase.
            animatorSet.playTogether(valueAnimatorScaleX1, valueAnimatorScaleY1, valueAnimatorScaleX2, valueAnimatorScaleY2, valueAnimatorAlpha2);

            this.nameTv = itemView.findViewById(R.id.name_tv);
            this.fansCountTv = itemView.findViewById(R.id.fans_count_tv);
            this.productRv = itemView.findViewById(R.id.product_rv);
            this.productRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            this.productRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(10), 0));
            this.productAdapter = new TikTokLiveRoomProductRecyclerAdapter();
            // The listener is copied at this moment, so setOnItemClickListener must be called
            // before holders are created; otherwise product taps go to whatever value the field
            // held then, possibly null.
            this.productAdapter.setOnItemClickListener(clickListener);
            this.productRv.setAdapter(productAdapter);
        }


        /**
         * Pauses only a running set, so calling it while stopped or already paused does nothing.
         */
        public void pauseAnimation(){
            if (animatorSet != null && animatorSet.isRunning()){
                animatorSet.pause();
            }
        }

        /**
         * Resumes only a paused set; calling it on a running or cancelled set does nothing.
         */
        public void resumeAnimation(){
            if (animatorSet != null && animatorSet.isPaused()){
                animatorSet.resume();
            }
        }
    }

    @Override
    protected int getItemSize() {
        return displays == null ? 0 : displays.size();
    }

    /**
     * Creates the backing list on first use, appends the new rooms after the existing ones, and
     * redraws all rows.
     */
    public void appendDisplays(List<TikTokLiveRoomDisplayView> displays) {
        if (this.displays == null) {
            this.displays = new ArrayList<>();
        }
        this.displays.addAll(displays);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BiConsumer<String, Long> listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TikTokLiveRoomViewHolder liveRoomHolder = (TikTokLiveRoomViewHolder) holder;
        final TikTokLiveRoomDisplayView item = displays.get(position);
        // For a live room, end() is called before start() so that a recycled holder whose set is
        // still running restarts from its first frame.
        if(item.isLive()){
            liveRoomHolder.livingTv.setVisibility(View.VISIBLE);
            liveRoomHolder.photoBgView.setVisibility(View.VISIBLE);
            if (liveRoomHolder.animatorSet.isRunning()){
                liveRoomHolder.animatorSet.end();
            }
            liveRoomHolder.animatorSet.start();
        }else{
            // A room that is not live makes photoBgView INVISIBLE rather than GONE, so it keeps
            // its space. Because that view is not VISIBLE, onViewAttachedToWindow will not restart
            // the animation; cancel() then hides livingBgView through the listener.
            liveRoomHolder.livingTv.setVisibility(View.GONE);
            liveRoomHolder.livingBgView.setVisibility(View.GONE);
            liveRoomHolder.photoBgView.setVisibility(View.INVISIBLE);
            liveRoomHolder.animatorSet.cancel();
        }
        liveRoomHolder.photoIv.setImage(item.getAuthorPic(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        liveRoomHolder.nameTv.setText(item.getAuthorName());
        // context comes from onCreateItemViewHolder, which always runs before any bind.
        liveRoomHolder.fansCountTv.setText(context.getString(R.string.fans_count_format, item.getFansCountStr()));
        // A null or empty product list only hides the nested list; otherwise the products and the
        // room's buyer id go to the row's own product adapter.
        if (item.getProducts() != null && item.getProducts().size() > 0) {
            liveRoomHolder.productRv.setVisibility(View.VISIBLE);
            liveRoomHolder.productAdapter.setData(item.getProducts(), item.getAuthorBuyinId());
        } else {
            liveRoomHolder.productRv.setVisibility(View.GONE);
        }

        // A row tap passes null as the product id, which tells it apart from a product tap.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.accept(item.getAuthorBuyinId(), null);
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new TikTokLiveRoomViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_tik_tok_live_room_recycler, parent, false));
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TikTokLiveRoomViewHolder) {
            TikTokLiveRoomViewHolder viewHolder = (TikTokLiveRoomViewHolder) holder;
            // photoBgView is VISIBLE only on rows last bound as live, so only those rows restart
            // their animation when they come back on screen.
            if (viewHolder.photoBgView.getVisibility() == View.VISIBLE) {
                if (!viewHolder.animatorSet.isRunning()) {
                    viewHolder.animatorSet.start();
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TikTokLiveRoomViewHolder) {
            TikTokLiveRoomViewHolder viewHolder = (TikTokLiveRoomViewHolder) holder;
            // Cancelling stops the infinite loops of rows that are off screen, and the end
            // callback hides livingBgView.
            if (viewHolder.animatorSet.isRunning()) {
                viewHolder.animatorSet.cancel();
            }
        }
    }

    @Override
    protected int getItemType(int position) {
        // The position itself is returned as the item type, so no two positions report the same
        // type.
        return position;
    }

}
