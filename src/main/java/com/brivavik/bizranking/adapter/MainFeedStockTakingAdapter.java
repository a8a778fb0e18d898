/*
 * Feeds a list of items to a load-more list, picks one of five card layouts for each item, and
 * fills the update-time, new-tag and title views those layouts share. The base class's data hooks
 * for item count, view type, holder creation and binding are all answered from one list, which
 * callers replace with setData, empty with clearData or extend with appendData.
 * getDataItemViewType chooses the layout, onCreateDataViewHolder inflates the matching holder, and
 * onDataBindViewHolder fills it according to the holder's class. Items with a non-empty subtitle
 * show it with colored ranges, and a tap reports the item's page id and target type to a listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.StockTakingDisplayView;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MainFeedStockTakingAdapter extends BaseLoadMoreRecycleViewAdapter
{
    /**
     * Left and right margin in pixels, applied to every card when above 0; a value of 0 keeps the
     * layout's own margins.
     */
    private int horizontalMargin = 0;

    private Context context;
    /**
     * Created empty in the constructor; setData swaps in the caller's list by reference, so later
     * appendData and clearData calls change that caller's list as well.
     */
    private List<StockTakingDisplayView> stockTakingViews;
    private OnStockTakingClickListener clickListener;

    /**
     * View type ids returned by getDataItemViewType; TYPE_SUBTITLE has no holder of its own and
     * falls to the common layout in onCreateDataViewHolder.
     */
    private static final int TYPE_BAIYIBUTIE = 1;
    private static final int TYPE_LIVE = 2;
    private static final int TYPE_SHOP = 3;
    private static final int TYPE_PLATFORM = 4;
    private static final int TYPE_SUBTITLE = 5;

    /**
     * Shows the subtitle with colored ranges when highlight indices exist, and otherwise the plain
     * title in the default color. The indices come as two lists, with element 0 holding start
     * offsets and element 1 holding end offsets.
     */
    private void highlightSubTitle(StockTakingDisplayView stockTakingView, TextView titleView){
        List<List<Integer>> subTitleHighlightIndices = stockTakingView.getSubTitleHighlightIndices();
        if(!subTitleHighlightIndices.isEmpty()){
            titleView.setTextColor(ContextCompat.getColor(context, R.color.C_474747));
            List<Integer> subTitleHighlightStartIndices = subTitleHighlightIndices.get(0);
            List<Integer> subTitleHighlightEndIndices = subTitleHighlightIndices.get(1);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(stockTakingView.getSubTitle());
            // Starts and ends are removed from the front of both lists in step, so the i-th start
            // pairs with the i-th end; extra entries in the longer list go unused.
            while (!subTitleHighlightStartIndices.isEmpty() && !subTitleHighlightEndIndices.isEmpty()){
                int start = subTitleHighlightStartIndices.remove(0);
                int end = subTitleHighlightEndIndices.remove(0);
                // Each span covers start up to but not including end, so start 2 and end 5 color
                // the characters at 2, 3 and 4.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.C_FF431F)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            titleView.setText(spannableStringBuilder);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
            titleView.setText(stockTakingView.getTitle());
        }
    }

    @Override
    protected int getDataItemCount()
    {
        return stockTakingViews.size();
    }

    @Override
    protected int getDataItemViewType(int position)
    {
        StockTakingDisplayView stockTakingView = stockTakingViews.get(position);
        // A non-empty subtitle overrides the target type, so such an item always gets the common
        // layout.
        if(!TextUtils.isEmpty(stockTakingView.getSubTitle())){
            return TYPE_SUBTITLE;
        }
        // Target types 94 and 95 share the subtitle type and therefore the common layout; any
        // target type not listed falls to the shop layout.
        switch (stockTakingView.getTargetType())
        {
            case 96:
                return TYPE_BAIYIBUTIE;
            case 98:
                return TYPE_LIVE;
            case 97:
                return TYPE_PLATFORM;
            case 94:
            case 95:
                return TYPE_SUBTITLE;
            default:
                return TYPE_SHOP;
        }
    }


    /**
     * A null list is replaced with an empty one without a refresh; a non-empty list is cleared in
     * place and fully redrawn, and an already empty list triggers no refresh.
     */
    public void clearData(){
        if(stockTakingViews == null){
            stockTakingViews = new ArrayList<>();
        } else {
            if(!stockTakingViews.isEmpty()){
                stockTakingViews.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Null or empty input is ignored. New items are added after the current ones and only that
     * range is announced, so with 10 items shown and 5 appended, positions 10 to 14 are reported
     * as inserted.
     */
    public void appendData(List<StockTakingDisplayView> stockTakingViews){
        if(stockTakingViews == null || stockTakingViews.isEmpty()){
            return;
        }
        int start = this.stockTakingViews.size();
        this.stockTakingViews.addAll(stockTakingViews);
        notifyItemRangeInserted(start, stockTakingViews.size());
    }

    public MainFeedStockTakingAdapter(Context context) {
        this(context, 0);
    }

    /**
     * Each holder constructor reads horizontalMargin, so it must be set before any holder exists,
     * which this constructor ensures.
     */
    public MainFeedStockTakingAdapter(Context context, int horizontalMargin){
        this.context = context;
        stockTakingViews = new ArrayList<>();
        this.horizontalMargin = horizontalMargin;
    }

    public List<StockTakingDisplayView> getData(){
        return stockTakingViews;
    }

    /**
     * Uses the caller's list as it is and redraws every row.
     */
    public void setData(List<StockTakingDisplayView> stockTakingViews){
        this.stockTakingViews = stockTakingViews;
        notifyDataSetChanged();
    }

    public void setOnStockTakingClickListener(OnStockTakingClickListener onStockTakingClickListener){
        this.clickListener = onStockTakingClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType)
    {
        // Any other view type, TYPE_SUBTITLE included, falls to the common layout after this
        // chain.
        if(viewType == TYPE_BAIYIBUTIE){
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_baiyibutie_stock_taking_feed_list, parent, false);
            return new BaiyiButieViewHolder(view);
        } else if(viewType == TYPE_LIVE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_live_stock_taking_feed_list, parent, false);
            return new LiveViewHolder(view);
        } else if(viewType == TYPE_SHOP) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_shop_stock_taking_feed_list, parent, false);
            return new ShopViewHolder(view);
        }  else if(viewType == TYPE_PLATFORM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_view_platform_stock_taking_feed_list, parent, false);
            return new PlatformViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_common_stock_taking_feed_list, parent, false);
        return new CommonViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Each branch takes the same steps: new-tag visibility, update time and title. The
        // platform branch also fills the channel icon and name.
        StockTakingDisplayView stockTakingView = stockTakingViews.get(position);
        if(stockTakingView != null){
            boolean isSubTitle = !TextUtils.isEmpty(stockTakingView.getSubTitle());
            // The listener field is read when the tap happens, so a listener set after binding
            // still receives taps; the bound item's page id and target type are captured for the
            // click.
            holder.itemView.setOnClickListener(v->{
                if(clickListener != null){
                    clickListener.onStockTakingClick(stockTakingView.getPageId(), stockTakingView.getTargetType());
                }
            });
            boolean isNew = stockTakingView.isNew();
            if(holder instanceof BaiyiButieViewHolder){
                BaiyiButieViewHolder baiyiButieVieHolder = (BaiyiButieViewHolder) holder;
                baiyiButieVieHolder.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
                // A time from today shows only hours and minutes, so 09:05 today reads 09:05,
                // while the same time on an earlier day also shows its month and day. Each bind
                // makes a new formatter that uses the device's default locale and time zone.
                if(TimeUtil.isToday(stockTakingView.getUpdateTime())){
                    baiyiButieVieHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingView.getUpdateTime())));
                } else {
                    baiyiButieVieHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingView.getUpdateTime())));
                }
                if(isSubTitle){
                    highlightSubTitle(stockTakingView, baiyiButieVieHolder.titleView);
                } else {
                    // The title color is set again on every bind because highlightSubTitle may
                    // have changed it on a recycled view of this type.
                    baiyiButieVieHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    baiyiButieVieHolder.titleView.setText(stockTakingView.getTitle());
                }
            } else if(holder instanceof LiveViewHolder){
                LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
                liveViewHolder.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
                if(TimeUtil.isToday(stockTakingView.getUpdateTime())){
                    liveViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingView.getUpdateTime())));
                } else {
                    liveViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingView.getUpdateTime())));
                }
                if(isSubTitle){
                    highlightSubTitle(stockTakingView, liveViewHolder.titleView);
                } else {
                    liveViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    liveViewHolder.titleView.setText(stockTakingView.getTitle());
                }
            }  else if(holder instanceof ShopViewHolder){
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                shopViewHolder.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
                if(TimeUtil.isToday(stockTakingView.getUpdateTime())){
                    shopViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingView.getUpdateTime())));
                } else {
                    shopViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingView.getUpdateTime())));
                }
                if(isSubTitle){
                    highlightSubTitle(stockTakingView, shopViewHolder.titleView);
                } else {
                    shopViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    shopViewHolder.titleView.setText(stockTakingView.getTitle());
                }
            } else if(holder instanceof PlatformViewHolder){
                PlatformViewHolder platformViewHolder = (PlatformViewHolder) holder;
                // Only the platform layout shows a channel icon and name besides the shared
                // fields.
                platformViewHolder.platformIconView.setImage(stockTakingView.getChannelIcon());
                platformViewHolder.platformNameView.setText(stockTakingView.getChannelName());
                platformViewHolder.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
                if(TimeUtil.isToday(stockTakingView.getUpdateTime())){
                    platformViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingView.getUpdateTime())));
                } else {
                    platformViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingView.getUpdateTime())));
                }
                if(isSubTitle){
                    highlightSubTitle(stockTakingView, platformViewHolder.titleView);
                } else {
                    platformViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    platformViewHolder.titleView.setText(stockTakingView.getTitle());
                }
            } else if(holder instanceof CommonViewHolder){
                CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
                commonViewHolder.newTagView.setVisibility(isNew ? View.VISIBLE : View.GONE);
                if(TimeUtil.isToday(stockTakingView.getUpdateTime())){
                    commonViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("HH:mm").format(stockTakingView.getUpdateTime())));
                } else {
                    commonViewHolder.updateTimeView.setText(context.getString(R.string.last_update_time, new SimpleDateFormat("MM/dd HH:mm").format(stockTakingView.getUpdateTime())));
                }
                if(isSubTitle){
                    highlightSubTitle(stockTakingView, commonViewHolder.titleView);
                } else {
                    commonViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    commonViewHolder.titleView.setText(stockTakingView.getTitle());
                }
            }
        }
    }

    /**
     * Holder for the common layout, used by subtitle items, target types 94 and 95, and any view
     * type without a holder of its own.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder{

        TextView updateTimeView;
        ImageView newTagView;
        TextView titleView;

        public CommonViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.last_update_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
            titleView = itemView.findViewById(R.id.stock_taking_title_tv);
            // The layout params come from inflating with a parent and are edited in place; the
            // cast works because RecyclerView's params extend MarginLayoutParams.
            if(horizontalMargin > 0){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
            }
        }
    }

    /**
     * Holder for target type 96, with the same views as the common holder but a different layout.
     */
    class BaiyiButieViewHolder extends RecyclerView.ViewHolder{
        TextView updateTimeView;
        ImageView newTagView;
        TextView titleView;

        public BaiyiButieViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.last_update_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
            titleView = itemView.findViewById(R.id.stock_taking_title_tv);
            if(horizontalMargin > 0){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
            }
        }
    }

    /**
     * Holder for target type 98.
     */
    class LiveViewHolder extends RecyclerView.ViewHolder{
        TextView updateTimeView;
        ImageView newTagView;
        TextView titleView;

        public LiveViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.last_update_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
            titleView = itemView.findViewById(R.id.stock_taking_title_tv);
            if(horizontalMargin > 0){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
            }
        }
    }

    /**
     * Holder for any target type not mapped elsewhere that has no subtitle.
     */
    class ShopViewHolder extends RecyclerView.ViewHolder{
        TextView updateTimeView;
        ImageView newTagView;
        TextView titleView;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.last_update_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
            titleView = itemView.findViewById(R.id.stock_taking_title_tv);
            if(horizontalMargin > 0){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
            }
        }
    }

    /**
     * Holder for target type 97, which adds a channel icon and name.
     */
    class PlatformViewHolder extends RecyclerView.ViewHolder{
        TextView updateTimeView;
        ImageView newTagView;
        CImageView platformIconView;
        TextView platformNameView;
        TextView titleView;

        public PlatformViewHolder(@NonNull View itemView) {
            super(itemView);
            updateTimeView = itemView.findViewById(R.id.last_update_time_tv);
            newTagView = itemView.findViewById(R.id.new_tag_iv);
            platformIconView = itemView.findViewById(R.id.platform_icon_iv);
            platformNameView = itemView.findViewById(R.id.platform_name_tv);
            titleView = itemView.findViewById(R.id.stock_taking_title_tv);
            if(horizontalMargin > 0){
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
            }
        }
    }

    /**
     * Receives the tapped item's page id and target type as boxed values taken straight from the
     * item.
     */
    public interface OnStockTakingClickListener{
        void onStockTakingClick(Integer pageId, Integer targetType);
    }

}
