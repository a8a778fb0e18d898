/*
 * Lists product rows, each with its sequence number, first picture, name and suggested price, plus
 * an optional add action. setItems replaces the list and the add-button mode, then redraws every
 * row. When the add action is shown, a product not yet on the list reports its id and current
 * position to the ActionCallback, or starts login when no user is signed in. A product already on
 * the list only shows a toast. Tapping anywhere else on a row opens the product detail screen.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ProductInfoDetailActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class FaceReportProductInfoRecyclerAdapter extends RecyclerView.Adapter<FaceReportProductInfoRecyclerAdapter.ProductViewHolder> {

    private List<ProductInfo> items;
    private Context context;
    private boolean showAddButton;
    /**
     * Set through setActionCallback; add taps from signed-in users are ignored while it is null.
     */
    private ActionCallback actionCallback;

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
        // Final so the click listeners created below can capture it.
        final ProductInfo productInfo = items.get(position);
        holder.seqText.setText(String.valueOf(productInfo.getProductSeq()));
        // Only the first picture is shown; with none, an empty string is passed.
        if (productInfo.getPictures() != null && productInfo.getPictures().size() > 0) {
            holder.photo.setImage(productInfo.getPictures().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
        } else {
            holder.photo.setImage("");
        }
        holder.title.setText(productInfo.getName());
        // The first two characters of the formatted price are shrunk to 70% of the text size. The
        // string must be at least two characters long, or setSpan throws.
        SpannableString spannableString = new SpannableString(BizrankingTextUtil.getRmbSpacePriceWithTwoDecimal(productInfo.getSuggestPrice()));
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.price.setText(spannableString);

        if (showAddButton) {
            holder.addText.setVisibility(View.VISIBLE);
            // A null face list item id is treated as not yet added, so the row shows the add label
            // and icon.
            if (productInfo.getFaceListItemId() == null) {
                holder.addText.setText(R.string.add_to_skin_car_list);
                holder.addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_face_report_product_add_60, 0, 0, 0);
                holder.addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login is checked at tap time, not bind time, so after signing in the
                        // same button calls back without a rebind.
                        if (UserRepository.getCurrentUser() != null) {
                            if (actionCallback != null) {
                                // getAdapterPosition is read at tap time, so the callback gets the
                                // row's current position even after items moved. It can be
                                // RecyclerView.NO_POSITION while the row is being removed.
                                actionCallback.onAddClick(productInfo.getProductId(), holder.getAdapterPosition());
                            }
                        } else {
                            LoginManager.startLoginFresh(context);
                        }

                    }
                });
            } else {
                holder.addText.setText(R.string.added);
                holder.addText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_face_report_product_added_60, 0, 0, 0);
                holder.addText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, R.string.have_added_to_list, 0);
                    }
                });
            }
        } else {
            holder.addText.setVisibility(View.GONE);
        }

        // Replaced on every bind, so a reused holder opens the product it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfoDetailActivity.start(context, productInfo.getProductId(), "app");
            }
        });
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The context is taken from the parent here and used later by the click handlers. Binding
        // therefore relies on a holder having been created first, which RecyclerView guarantees.
        context = viewGroup.getContext();
        return new ProductViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_face_report_product_info_recycler, viewGroup, false));
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Keeps the given list object itself and refreshes all rows. Later changes made to that list
     * show only after another notify.
     */
    public void setItems(List<ProductInfo> items, boolean showAddButton) {
        this.items = items;
        this.showAddButton = showAddButton;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView seqText;
        private CImageView photo;
        private TextView title;
        private TextView price;
        private TextView addText;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            seqText = itemView.findViewById(R.id.seq_tv);
            photo = itemView.findViewById(R.id.photo_iv);
            title = itemView.findViewById(R.id.title_tv);
            price = itemView.findViewById(R.id.price_tv);
            addText = itemView.findViewById(R.id.add_tv);
        }
    }

    /**
     * Receives add taps from signed-in users for products not yet added, with the product id and
     * the row's adapter position.
     */
    public interface ActionCallback {
        void onAddClick(String productId, int position);
    }
}
