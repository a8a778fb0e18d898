/*
 * Shows grouped goods search results: each row has a keyword, a horizontal strip of platforms, up
 * to two goods for the selected platform, and a button that opens a dialog with more goods.
 * setData prunes the incoming lists in place before storing them. Each row's selected platform
 * index is written back onto its SearchPlatformGoodsResult, so a rebind restores the choice. Two
 * nested adapters share the row: a platform tap in PlatformAdapter calls back into the row's
 * DiscountAdapter to swap the goods shown. The source type and tag given to the constructor go
 * along to the dialog and to goods taps.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.dialog.DeepSearchGoodsDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PlatformResult;
import com.brivavik.bizranking.network.bean.SearchPlatformGoodsResult;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.DeepSearchUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.Iterator;
import java.util.List;

public class DeepSearchPlatformGoodsResultRecyclerAdapter extends RecyclerView.Adapter<DeepSearchPlatformGoodsResultRecyclerAdapter.ResultViewHolder>{

    private List<SearchPlatformGoodsResult> results;
    /**
     * Passed unchanged to DeepSearchGoodsDialog and DeepSearchUtil.convertDiscountView when a
     * goods item is tapped.
     */
    private Integer sourceType;
    private String sourceTag;
    public DeepSearchPlatformGoodsResultRecyclerAdapter(Integer sourceType, String sourceTag){

        this.sourceType = sourceType;
        this.sourceTag = sourceTag;
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder viewHolder, int position) {

        Context context = viewHolder.itemView.getContext();
        SearchPlatformGoodsResult searchResult = results.get(position);

        // An empty keyword hides the title. Otherwise the keyword is prefixed with a bullet
        // character.
        if (TextUtils.isEmpty(searchResult.getKeyword())){
            viewHolder.titleView.setVisibility(View.GONE);
        }else{
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText("\u2022 " + searchResult.getKeyword());
        }

        if (null != searchResult.getPlatformResults() && searchResult.getPlatformResults().size()>0){

            viewHolder.platformRecycler.setVisibility(View.VISIBLE);
            int selectIndex = searchResult.getSelectedPlatformIndex();
            // An index of -1 means no platform has been chosen for this result yet, so a default
            // is picked. For example, with platform user types [5, 101, 7] the loop picks index 1,
            // and with [5, 7] it stays at 0.
            if (selectIndex == -1){

                selectIndex = 0;

                // with nothing selected yet, prefer the platform of user type 101
                for (int i=0;i<searchResult.getPlatformResults().size();i++){
                    if (searchResult.getPlatformResults().get(i).getUserType() == 101){
                        selectIndex = i;
                        break;
                    }
                }
            }

            // The listener is installed before the data so that it is in place for the first tap.
            // On a tap it swaps the goods list, centers the tapped chip in the strip, and saves
            // the index on the result so the choice survives recycling.
            viewHolder.platformAdapter.setOnItemSelectedListener(i->{

                viewHolder.goodsAdapter.setData(searchResult.getPlatformResults().get(i).getItems());
                ViewUtils.scrollToPositionWithHorizontalCenter(viewHolder.platformRecycler, i, true);
                searchResult.setSelectedPlatformIndex(i);
            });
            viewHolder.platformAdapter.setDataAndSelection(searchResult.getPlatformResults(), selectIndex);
            viewHolder.goodsRecycler.setVisibility(View.VISIBLE);
            // setData has already removed platforms with no items, so the selected platform here
            // has at least one item.
            viewHolder.goodsAdapter.setData(searchResult.getPlatformResults().get(selectIndex).getItems());

            viewHolder.moreGoodsView.setVisibility(View.VISIBLE);
            // The count shown comes from getDiscountViewCount on the result, not from the two
            // items listed.
            viewHolder.moreGoodsView.setText(context.getString(R.string.more_goods_format, searchResult.getDiscountViewCount()));
            viewHolder.moreGoodsView.setOnClickListener(v->{

                // One dialog is kept per view holder. It is created on the first tap with the
                // context, source type and tag of that bind. Later taps reuse it and pass it the
                // platform results of the row currently bound, since the holder may have been
                // recycled to another result.
                if (null == viewHolder.moreGoodsDialog){

                    viewHolder.moreGoodsDialog = new DeepSearchGoodsDialog(context, searchResult.getPlatformResults(), sourceType, sourceTag);
                }else{

                    viewHolder.moreGoodsDialog.updatePlatformResults(searchResult.getPlatformResults());
                }
                viewHolder.moreGoodsDialog.show();
            });

        }else{

            // Rows with no platforms hide the whole goods area. setData normally removes such rows
            // beforehand.
            viewHolder.platformRecycler.setVisibility(View.GONE);
            viewHolder.goodsRecycler.setVisibility(View.GONE);
            viewHolder.moreGoodsView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ResultViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_platform_goods_result_recycler, parent, false));
    }

    @Override
    public int getItemCount() {
        return null == results?0:results.size();
    }

    /**
     * Changes the caller's lists in place: first each result drops platforms whose items are null
     * or empty, then results left with no platforms are dropped. The order matters, because a
     * result whose platforms all had empty items must be empty before the second pass sees it. For
     * example, a result with platforms holding 0 and 3 items keeps one platform, and a result
     * whose platforms hold 0 and 0 items is removed. A null argument leaves results null, which
     * shows nothing.
     */
    public void setData(List<SearchPlatformGoodsResult> results){

        if (null != results){

            for (SearchPlatformGoodsResult result:results){

                if (null != result.getPlatformResults()){

                    Iterator<PlatformResult> pIterator = result.getPlatformResults().iterator();
                    while (pIterator.hasNext()){

                        PlatformResult platformResult = pIterator.next();
                        if (null == platformResult.getItems() || platformResult.getItems().size() == 0){

                            // Iterator.remove is used so that the list can shrink during the walk
                            // without a ConcurrentModificationException.
                            pIterator.remove();
                        }
                    }
                }
            }

            Iterator<SearchPlatformGoodsResult> iterator = results.iterator();
            while (iterator.hasNext()){
                SearchPlatformGoodsResult result = iterator.next();
                if (null == result.getPlatformResults() || result.getPlatformResults().size() == 0){

                    iterator.remove();
                }
            }
        }
        this.results = results;
        notifyDataSetChanged();
    }

    /**
     * Each holder owns its platform strip, its goods list and an optional dialog, and keeps them
     * across binds.
     */
    class ResultViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;
        private RecyclerView platformRecycler;
        private PlatformAdapter platformAdapter;
        private RecyclerView goodsRecycler;
        private DiscountAdapter goodsAdapter;
        private TextView moreGoodsView;
        private DeepSearchGoodsDialog moreGoodsDialog;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
            platformRecycler = itemView.findViewById(R.id.platform_rv);
            platformAdapter = new PlatformAdapter();
            platformRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            platformRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4), 0));
            // Item animators are turned off on both inner lists, so full rebinds after selection
            // changes are drawn without animation.
            platformRecycler.setItemAnimator(null);
            platformRecycler.setNestedScrollingEnabled(false);
            platformRecycler.setAdapter(platformAdapter);

            goodsRecycler = itemView.findViewById(R.id.goods_rv);
            goodsAdapter = new DiscountAdapter();
            goodsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            goodsRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            goodsRecycler.setItemAnimator(null);
            goodsRecycler.setNestedScrollingEnabled(false);
            goodsRecycler.setAdapter(goodsAdapter);

            moreGoodsView = itemView.findViewById(R.id.more_goods_tv);
        }
    }

    /**
     * Platform chip strip for one result row. It tracks a single selected index and reports taps
     * through onItemSelected.
     */
    class PlatformAdapter extends RecyclerView.Adapter<PlatformItemViewHolder>{

        public IntConsumer onItemSelected;
        private List<PlatformResult> results;
        private int selectedIndex;

        @Override
        public void onBindViewHolder(@NonNull PlatformItemViewHolder viewHolder, int position) {

            PlatformResult result = results.get(position);
            viewHolder.itemView.setSelected(selectedIndex == position);
            viewHolder.titleView.setTypeface(null, selectedIndex == position?Typeface.BOLD:Typeface.NORMAL);

            viewHolder.photoView.setImage(UserTypeMap.getLogo(result.getUserType(), true), ImageLoader.ImageShape.ROUNDED_CORNER_SMALL);
            viewHolder.titleView.setText(UserTypeMap.getUserTypeName(result.getUserType()));
            viewHolder.itemView.setOnClickListener(v->{
                // The selection comes from the holder's current adapter position, and the full
                // notify redraws every chip so that only the new one is bold and selected.
                selectedIndex = viewHolder.getBindingAdapterPosition();
                notifyDataSetChanged();
                if (null != onItemSelected){
                    // The callback receives the position captured at bind time, which matches the
                    // binding position unless the list shifted after the bind.
                    onItemSelected.accept(position);
                }
            });
        }

        @NonNull
        @Override
        public PlatformItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlatformItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_platform_result_small_recycler, parent, false));
        }

        /**
         * The list and the selection are set together, so the first draw already highlights the
         * right chip.
         */
        public void setDataAndSelection(List<PlatformResult> results, int index){
            this.results = results;
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        public void setOnItemSelectedListener(IntConsumer onItemSelected){
            this.onItemSelected = onItemSelected;
        }

        @Override
        public int getItemCount() {
            return null == results?0:results.size();
        }
    }

    class PlatformItemViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;
        private TextView titleView;

        public PlatformItemViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

    /**
     * Shows the goods of the selected platform. Taps go through DeepSearchUtil.convertDiscountView
     * with the outer adapter's source type and tag.
     */
    class DiscountAdapter extends RecyclerView.Adapter<GoodsViewHolder>{

        private List<DiscountView> discounts;

        @Override
        public void onBindViewHolder(@NonNull GoodsViewHolder viewHolder, int position) {

            Context context = viewHolder.itemView.getContext();
            DiscountView discount = discounts.get(position);

            viewHolder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            viewHolder.titleView.setText(discount.getTitle());
            viewHolder.storeView.setText(discount.getNick());
            // The price is formatted from getFloatActPrice by
            // BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal.
            viewHolder.priceView.setText(BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(discount.getFloatActPrice()));

            viewHolder.itemView.setOnClickListener(v->{

                DeepSearchUtil.convertDiscountView(context, discount, sourceType, sourceTag);
            });
        }

        @NonNull
        @Override
        public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_deep_search_platform_goods_result_goods_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            // Shows at most two items. For example, a list of 5 shows 2, a list of 1 shows 1, and
            // null shows none. The rest is reached through the more-goods dialog.
            return null == discounts?0:Math.min(discounts.size(), 2);
        }

        public void setData(List<DiscountView> discounts){
            this.discounts = discounts;
            notifyDataSetChanged();
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder{

        private CImageView photoView;
        private TextView titleView;
        private TextView storeView;
        private TextView priceView;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);

            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            storeView = itemView.findViewById(R.id.store_tv);
            priceView = itemView.findViewById(R.id.price_tv);
        }
    }
}
