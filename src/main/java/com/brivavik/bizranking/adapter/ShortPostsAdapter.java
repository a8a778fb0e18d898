/*
 * Shows a growing list of short posts, each with a swipeable image pager, a title, body text and a
 * horizontally scrolling grid of goods. setData appends each batch, and the base class reads the
 * count and view type through the overridden hooks before binding. The selected image page is
 * stored per adapter position in pagePositions, so a row bound again reopens on that page. Taps on
 * a product go to the listener given to setOnItemProductClickListener, along with the post that
 * owns the product.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;
import com.brivavik.bizranking.network.bean.ShortPostDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CrossColorBgTextView;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortPostsAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<ShortPostDisplayView> posts;
    private Context context;
    private SparseBooleanArray expandedPositions = new SparseBooleanArray();
    private OnItemProductClickListener productClickListener;
    /**
     * Maps an adapter position to the last image page selected there. It is keyed by position, not
     * by holder, so it outlives view recycling, and setData never clears it because it only
     * appends.
     */
    private Map<Integer,Integer> pagePositions;

    public ShortPostsAdapter(Context context) {
        this.context = context;
        pagePositions = new HashMap<>();
    }

    @Override
    protected int getDataItemCount() {
        // Before the first setData the list is null, which counts as no rows.
        return posts==null?0:posts.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every post uses the same layout, so there is one view type.
        return 0;
    }

    public void setOnItemProductClickListener(OnItemProductClickListener productClickListener){
        this.productClickListener = productClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_short_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShortPostDisplayView post = posts.get(position);
        if (post != null) {
            // Scale is width divided by height. A null or zero value falls back to 1, a square,
            // which also keeps the height division below off zero.
            float scale = 1;
            if(post.getImageScale()!=null&&post.getImageScale()!=0){
                scale = post.getImageScale();
            }
            PostViewHolder postHolder = (PostViewHolder) holder;
            FrameLayout.LayoutParams imagesRL = (FrameLayout.LayoutParams) postHolder.imagesContainer.getLayoutParams();
            // The width is the screen width less 8dp on each side, and the height is that width
            // divided by scale. For example, 1000px with scale 1.25 gives 800px.
            imagesRL.width = PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(8)*2;
            imagesRL.height = (int) ((float)(PlatformUtil.getScreenDisplayMetrics()[0]-PlatformUtil.dip2px(8)*2)/scale);
            postHolder.imagesContainer.setLayoutParams(imagesRL);
            List<String> photoUrls = post.getPhotoUrls();
            int photoCount = photoUrls == null ? 0 : photoUrls.size();
            // The callback of an earlier bind would count this post's pages against another post.
            if (postHolder.pageChangeCallback != null) {
                postHolder.imagePager.unregisterOnPageChangeCallback(postHolder.pageChangeCallback);
            }
            if (photoUrls != null && !photoUrls.isEmpty()) {
                postHolder.imagePager.setVisibility(View.VISIBLE);
                SimpleImagesAdapter imagesAdapter = new SimpleImagesAdapter(context, photoUrls);
                postHolder.imagePager.setAdapter(imagesAdapter);
                // The page is restored without animation before the index label reads
                // getCurrentItem, so the label matches the restored page.
                if (pagePositions.containsKey(position)) {
                    postHolder.imagePager.setCurrentItem(pagePositions.get(position), false);
                }
                if (photoUrls.size() > 1) {
                    postHolder.pageIndexText.setVisibility(View.VISIBLE);
                    // Integer addition runs before string concatenation, so page 0 of 3 reads
                    // "1/3", not "01/3".
                    postHolder.pageIndexText.setText(postHolder.imagePager.getCurrentItem()+1 + "/" + photoCount);
                    // The callback is kept on the holder so the next bind of this holder can
                    // unregister it.
                    postHolder.imagePager.registerOnPageChangeCallback(postHolder.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            ((PostViewHolder) holder).pageIndexText.setText(position+1 + "/" + photoCount);
                            // The key is the holder's position at the time of the swipe, not the
                            // position captured when it was bound.
                            pagePositions.put(holder.getLayoutPosition(), position);
                        }
                    });
                } else {
                    postHolder.pageIndexText.setVisibility(View.GONE);

                }
            }else{
                // INVISIBLE rather than GONE keeps the space already sized for the image
                // container.
                postHolder.imagePager.setVisibility(View.INVISIBLE);
                postHolder.pageIndexText.setVisibility(View.INVISIBLE);
            }
            postHolder.titleText.setText(post.getTitle());
            postHolder.contentText.setText(post.getContent());
            int productCount;

            if(post.getGoodsItems()==null){
                productCount = 0;
            }else{
                productCount = post.getGoodsItems().size();
            }


            if (productCount > 0) {
                float w = 0;
                // One product fills the row inside 16dp and 8dp side padding. With more, each card
                // is the remaining width divided by 1.5, so about one and a half cards are
                // visible.
                if (productCount == 1) {
                    w = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16)*2-PlatformUtil.dip2px(8)*2;
                }else{
                    w = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(16)-PlatformUtil.dip2px(8)*2) / 1.5f;
                }
                postHolder.productsScroll.setVisibility(View.VISIBLE);
                float scrollW;
                // With more than two products the grid has two rows and ceil(n/2) columns. For 5
                // products that is (5+1)/2 = 3 columns, 32dp of padding, and (5-1)/2 = 2 gaps of
                // 12dp.
                if(productCount > 2){
                    scrollW = PlatformUtil.dip2px(16) * 2 + ((productCount + 1) / 2) * w + ((productCount - 1) / 2) * PlatformUtil.dip2px(12);
                } else {
                    if (productCount <= 1) {
                        scrollW = PlatformUtil.dip2px(16) * 2 + w;
                    } else {
                        scrollW = PlatformUtil.dip2px(16) * 2 + productCount * w + (productCount - 1) * PlatformUtil.dip2px(12);
                    }
                }

                // The grid gets an explicit pixel width so the horizontal scroll view has content
                // wider than the screen to scroll.
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams((int)scrollW, ViewGroup.LayoutParams.WRAP_CONTENT);
                postHolder.productsGrid.setLayoutParams(llParams);

                postHolder.productsGrid.setColumnWidth((int)w);
                if(productCount > 2){
                    postHolder.productsGrid.setNumColumns((productCount + 1) / 2);
                } else {
                    postHolder.productsGrid.setNumColumns(productCount);
                }

                // A new grid adapter is made on every bind, so the grid always reflects this
                // post's goods.
                postHolder.productsGrid.setAdapter(new ShortPostProductsAdapter(context, (int)w, post.getGoodsItems()));
                postHolder.productsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if(productClickListener!=null){
                            // The grid's item position indexes the post's goods list directly.
                            productClickListener.onProductClick(post, post.getGoodsItems().get(position));
                        }

                    }
                });
            } else {
                postHolder.productsScroll.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Appends to the current list rather than replacing it. A null or empty batch is ignored and
     * triggers no refresh.
     */
    public void setData(List<ShortPostDisplayView> sposts) {
        if (sposts != null && !sposts.isEmpty()) {
            if (posts == null) {
                posts = new ArrayList<>();
            }
            posts.addAll(sposts);
            notifyDataSetChanged();
        }
    }

    static class PostViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout imagesContainer;
        ViewPager2 imagePager;
        ViewPager2.OnPageChangeCallback pageChangeCallback;
        TextView pageIndexText;
        CrossColorBgTextView titleText;
        JustifyCustomFontTextView contentText;
        View maskView;
        RelativeLayout expandButton;
        HorizontalScrollView productsScroll;
        GridViewInScrollView productsGrid;


        PostViewHolder(@NonNull View view) {
            super(view);
            imagesContainer = view.findViewById(R.id.imgs_vp_container_rl);
            imagePager = view.findViewById(R.id.img_vp);
            pageIndexText = view.findViewById(R.id.page_index_tv);
            titleText = view.findViewById(R.id.item_title_tv);
            contentText = view.findViewById(R.id.item_content_tv);
            maskView = view.findViewById(R.id.mask_view);
            expandButton = view.findViewById(R.id.expand_btn_rl);
            productsScroll = view.findViewById(R.id.products_hsv);
            productsGrid = view.findViewById(R.id.products_gv);
        }
    }

    public interface OnItemProductClickListener{
        public void onProductClick(ShortPostDisplayView post, ComparisonPlatformGoodsItemView goodsItem);
    }

}
