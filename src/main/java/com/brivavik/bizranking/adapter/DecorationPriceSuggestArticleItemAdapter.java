/*
 * Lists article entries on top of a load-more base adapter and picks one layout for the whole list
 * from the article type given at construction. The constructor shifts the incoming type up by one
 * into the internal constants. Every data row reports view type 0, so the layout choice happens in
 * onCreateDataViewHolder from that stored type. The image-title type gets a title with an inline
 * icon, the two middle category types plus the first get a plain title and content, and the
 * default type gets an empty error view. setData swaps in a new list and ignores null.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DecorationQuotationArticleItemView;
import com.brivavik.bizranking.view.span.CenterImageSpan;
import com.brivavik.bizranking.widget.AlignTextView;

import java.util.List;
import java.util.Objects;

public class DecorationPriceSuggestArticleItemAdapter extends BaseLoadMoreRecycleViewAdapter {

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_FIRST_CATEGORY = 1;
    private static final int TYPE_SECOND_CATEGORY = 2;
    private static final int TYPE_THIRD_CATEGORY = 3;
    private static final int TYPE_IMAGE_TITLE = 4;

    private Context context;
    /**
     * Fixed for the adapter's lifetime, it decides the holder class for every data row.
     */
    private int articleType;
    private List<DecorationQuotationArticleItemView> articles;

    public DecorationPriceSuggestArticleItemAdapter(Context context, Integer articleType) {
        this.context = context;
        // Incoming values 0..3 map to types 1..4; anything else falls back to the error view
        if (Objects.equals(TYPE_DEFAULT, articleType)) {
            // Example: an incoming 0 becomes TYPE_FIRST_CATEGORY, which uses the plain article
            // layout.
            this.articleType = TYPE_FIRST_CATEGORY;
        } else if (Objects.equals(TYPE_FIRST_CATEGORY, articleType)) {
            this.articleType = TYPE_SECOND_CATEGORY;
        } else if (Objects.equals(TYPE_SECOND_CATEGORY, articleType)) {
            this.articleType = TYPE_THIRD_CATEGORY;
        } else if (Objects.equals(TYPE_THIRD_CATEGORY, articleType)) {
            // Only an incoming 3 reaches the image-title layout.
            this.articleType = TYPE_IMAGE_TITLE;
        } else {
            // A null articleType matches none of the Objects.equals checks and ends here too, so
            // every row becomes an error view.
            this.articleType = TYPE_DEFAULT;
        }
    }

    @Override
    protected int getDataItemCount() {
        // Before setData the list is null, and the base adapter gets zero data rows.
        return articles == null ? 0 : articles.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // A single data type for all rows is enough, since every row in one adapter uses the same
        // layout.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        if (articleType == TYPE_DEFAULT) {
            // The error layout binds nothing, but one is still created per article because the
            // count comes from the list.
            return new ErrorViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.component_view_error, parent, false));
        } else if (articleType == TYPE_IMAGE_TITLE) {
            return new ImageTitleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_view_decoration_price_suggest_article_image_title, parent, false));
        } else {
            return new ArticleViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_view_decoration_price_suggest_article, parent, false));
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            // The position is used directly as an index into articles.
            DecorationQuotationArticleItemView articleItem = articles.get(position);
            if (articleItem == null) return;
            ArticleViewHolder itemViewHolder = (ArticleViewHolder) holder;
            itemViewHolder.title.setText(articleItem.getTitle());
            itemViewHolder.content.setText(articleItem.getContent());
        } else if (holder instanceof ImageTitleViewHolder) {
            DecorationQuotationArticleItemView articleItem = articles.get(position);
            if (articleItem == null) return;
            // The leading "@" is only a placeholder that the image span draws over, and the space
            // keeps the icon apart from the title text.
            SpannableString spannableString = new SpannableString("@ "+articleItem.getTitle());
            // A new span object is made on each bind.
            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.icon_zhuangxiu_24);
            // The span covers just index 0 to 1, the placeholder character.
            spannableString.setSpan(imageSpan,0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ImageTitleViewHolder itemViewHolder = (ImageTitleViewHolder) holder;
            itemViewHolder.title.setText(spannableString);
            itemViewHolder.content.setText(articleItem.getContent());
        }
    }

    public void setData(List<DecorationQuotationArticleItemView> data) {
        // A null list keeps the current articles.
        if (data == null) return;
        this.articles = data;
        notifyDataSetChanged();
    }

    class ImageTitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        AlignTextView content;

        public ImageTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            content = itemView.findViewById(R.id.content_tv);
        }
    }

    class ArticleViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        AlignTextView content;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            content = itemView.findViewById(R.id.content_tv);
        }
    }

    /**
     * Carries no views, and onDataBindViewHolder skips it.
     */
    class ErrorViewHolder extends RecyclerView.ViewHolder {

        ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
