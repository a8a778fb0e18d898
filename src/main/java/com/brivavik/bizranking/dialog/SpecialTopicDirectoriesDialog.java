/*
 * A bottom dialog that shows up to three sections built from the lists given to the constructor:
 * directory titles, evaluations and discount items. A section is shown only when its list is
 * non-null and non-empty. Tapping a directory reports that entry's index to the listener and
 * closes the dialog. Tapping a discount either goes straight to PurchasingClickUtil or, for user
 * type 101, logs the user in and asks the server for a link; responseCallback then reads
 * selectedDiscount to finish the click. Requests carry the tag, so stopping the dialog cancels any
 * that are still pending.
 */
package com.brivavik.bizranking.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.EvaluationsRecycAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.bean.DirectoryBean;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.Evaluation;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.UrlResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.MaxHeightScrollView;
import com.brivavik.bizranking.widget.ListViewInScrollView;

import java.util.List;

public class SpecialTopicDirectoriesDialog extends BaseBottomDialog{

    /**
     * Kept for inflating rows, formatting strings and passing to PurchasingClickUtil, since the
     * nested adapters use it directly.
     */
    private Context context;
    /**
     * Any of these three lists may be null; initView hides the matching section in that case
     * instead of building an adapter.
     */
    private List<DirectoryBean> directories;
    private List<Evaluation> evaluations;
    private List<DiscountView> discounts;
    private DirectoryAdapter directoryAdapter;
    private EvaluationsRecycAdapter evaluationsAdapter;
    private DiscountAdapter discountAdapter;
    /**
     * Set just before requestCoupon and read later by responseCallback, so the callback acts on
     * the discount tapped most recently.
     */
    private DiscountView selectedDiscount;
    /**
     * May be null, in which case tapping a directory does nothing and the dialog stays open.
     */
    private OnLocateDirectoryListener locateListener;

    public SpecialTopicDirectoriesDialog(Context context, List<DirectoryBean> directories, List<Evaluation> evaluations, List<DiscountView> discounts, OnLocateDirectoryListener listener) {
        super(context);
        this.context = context;
        this.directories = directories;
        this.evaluations = evaluations;
        this.discounts = discounts;
        this.locateListener = listener;
    }

    /**
     * Attached to every coupon request so onStop can cancel all of them in one call.
     */
    private String tag = SpecialTopicDirectoriesDialog.class.getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_special_topic_directories;
    }

    /**
     * Each section's adapter and click listener are created only in its visible branch. So
     * directoryAdapter and discountAdapter stay null when their list is empty, but their click
     * listeners are never attached then either.
     */
    @Override
    protected void initView() {
        MaxHeightScrollView scrollView = (MaxHeightScrollView) findViewById(R.id.mhsv);
        // Caps the scroll area at the second value from getScreenDisplayMetrics minus 80dp
        // converted to pixels, so a long list scrolls inside the dialog instead of growing past
        // that height.
        scrollView.setMaxHeight(PlatformUtil.getScreenDisplayMetrics()[1] - PlatformUtil.dip2px(80));
        LinearLayout directoryLl = (LinearLayout) findViewById(R.id.directory_content_ll);
        if(directories != null && !directories.isEmpty()) {
            directoryLl.setVisibility(View.VISIBLE);
            ListViewInScrollView directoryLsv = (ListViewInScrollView) findViewById(R.id.directory_lv);
            directoryLsv.setAdapter(directoryAdapter = new DirectoryAdapter(directories));
            directoryLsv.setOnItemClickListener(directoryClickListener);
        }else{
            directoryLl.setVisibility(View.GONE);
        }

        LinearLayout evaluationsLl = (LinearLayout) findViewById(R.id.evaluation_content_ll);
        if(evaluations != null && !evaluations.isEmpty()) {
            evaluationsLl.setVisibility(View.VISIBLE);
            RecyclerView evaluationsRcv = (RecyclerView) findViewById(R.id.evaluations_rv);
            evaluationsRcv.setLayoutManager(new LinearLayoutManager(context));

            evaluationsRcv.setAdapter(evaluationsAdapter = new EvaluationsRecycAdapter(context, false));
            // The evaluations are handed to the adapter once, here, because the dialog never
            // reloads them.
            evaluationsAdapter.addEvaluations("0", evaluations);
        }else{
            evaluationsLl.setVisibility(View.GONE);
        }

        LinearLayout discountLl = (LinearLayout) findViewById(R.id.product_content_ll);
        if(discounts != null && !discounts.isEmpty()) {
            discountLl.setVisibility(View.VISIBLE);
            ListViewInScrollView productLsv = (ListViewInScrollView) findViewById(R.id.product_lv);
            productLsv.setAdapter(discountAdapter = new DiscountAdapter(discounts));
            productLsv.setOnItemClickListener(discountClickListener);
        }else{
            discountLl.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling by tag drops coupon requests still in flight once the dialog stops; the isShowing
     * checks in responseCallback cover a reply that arrives anyway.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(tag);
    }

    private AdapterView.OnItemClickListener directoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the same list the adapter displays, so it maps directly onto
            // directories.
            DirectoryBean bean = directoryAdapter.getItem(position);
            // Dismissing only after the listener runs means the caller can scroll to the index
            // while the dialog is still closing; a null bean or listener leaves the dialog open.
            if(locateListener != null && bean != null) {
                locateListener.onDirectoryLocate(bean.getIndex());
                dismiss();
            }
        }
    };

    private AdapterView.OnItemClickListener discountClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DiscountView bean = discountAdapter.getItem(position);
            if(bean != null) {
                // User type 101 needs a server-generated link, so it goes through login and
                // requestCoupon; every other type uses the item's stored link and cashback right
                // away.
                if(bean.getUserType() != 101){
                    PurchasingClickUtil.click(context,bean.getUserType(),bean.getLink(),bean.getCashback());
                }else{
                    // Must be stored before the request starts, because the callback has no other
                    // way to know which discount was tapped.
                    selectedDiscount = bean;
                    requestCoupon(bean.getItemId(), bean.getCouponUrl());
                }
            }
        }
    };

    // Requires login, then asks the server for the item's purchase link.
    private void requestCoupon(final String itemId, final String couponUrl) {
        LoginManager.startLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                // The fixed numeric argument and the tag are passed on every request, and the
                // reply always goes to the shared responseCallback.
                MemberOrderService.generateJDPromotionGoodsUrlBasic(itemId, couponUrl, null, 3101909220L, tag, responseCallback);
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    /**
     * One callback instance serves every coupon request, so its result always applies to
     * selectedDiscount as it stands when the reply arrives.
     */
    private final ResponseCallBack<UrlResponse> responseCallback = new ResponseCallBack<UrlResponse>(){

        @Override
        public void onSuccess(UrlResponse response) {
            // A reply that arrives after the dialog has closed is ignored, so no purchase flow
            // opens from a dialog the user has left.
            if(!isShowing()) return;
            // A usable URL is sent with the flag true. A null response or empty URL falls back to
            // the discount's own link with the flag false, the same path onError takes.
            if(response != null && !TextUtils.isEmpty(response.getUrl())){
                PurchasingClickUtil.click(context, 101, response.getUrl(), selectedDiscount.getCashback(), true);
            }else {
                PurchasingClickUtil.click(context, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(!isShowing()) return;
            PurchasingClickUtil.click(context, 101, selectedDiscount.getLink(), selectedDiscount.getCashback(), false);
        }
    };

    /**
     * Feeds directory titles to the list inside the scroll view, reusing row views through a
     * holder stored in each view's tag.
     */
    class DirectoryAdapter extends BaseAdapter{

        List<DirectoryBean> directories;

        DirectoryAdapter(List<DirectoryBean> directories) {
            this.directories = directories;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter never reads from it.
            return directories == null ? 0 : directories.size();
        }

        @Override
        public DirectoryBean getItem(int position) {
            return directories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A recycled convertView already carries its holder, so only a fresh view is inflated and
         * has its title view looked up.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DirectoryViewHolder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_special_topic_directories, null);
                holder = new DirectoryViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.directory_title_tv);
                convertView.setTag(holder);
            }else{
                holder = (DirectoryViewHolder) convertView.getTag();
            }
            DirectoryBean directory = directories.get(position);
            if(directory != null){
                holder.titleView.setText(directory.getTitle());
            }
            return convertView;
        }

        class DirectoryViewHolder{
            TextView titleView;
        }
    }

    /**
     * Builds the discount rows: photo, title, sales or comment count, cashback, coupon, price
     * label and final price, using the same holder-reuse scheme as DirectoryAdapter.
     */
    class DiscountAdapter extends BaseAdapter{

        private List<DiscountView> discounts;

        DiscountAdapter(List<DiscountView> discounts){
            this.discounts = discounts;
        }

        @Override
        public int getCount() {
            return discounts == null ? 0 : discounts.size();
        }

        @Override
        public DiscountView getItem(int position) {
            return discounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Every visibility is set explicitly in both branches, because a recycled row may still
         * show the cashback or coupon views from the item it held before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DiscountViewHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_discount_view_round_corner, null);
                holder = new DiscountViewHolder();
                holder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                holder.priceTypeView = (TextView) convertView.findViewById(R.id.price_type_tv);
                holder.actPriceView = (TextView) convertView.findViewById(R.id.act_price_tv);
                holder.volumeCommentCountView = (TextView) convertView.findViewById(R.id.volume_comment_count_tv);
                holder.couponView = convertView.findViewById(R.id.coupon_view);
                holder.couponPriceView = (TextView) convertView.findViewById(R.id.coupon_price_tv);
                holder.cashbackView = convertView.findViewById(R.id.cashback_view);
                holder.guideRankDiscountView = (TextView) convertView.findViewById(R.id.guiderank_discount_tv);
                convertView.setTag(holder);
            }else{
                holder = (DiscountViewHolder) convertView.getTag();
            }
            DiscountView discount = discounts.get(position);
            if(discount != null) {
                holder.photoView.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.LEFT_ROUNDED_CORNER_12DP);
                holder.titleView.setText(discount.getTitle());
                int targetType = discount.getTargetType();
                int userType = discount.getUserType();
                String text;
                // User type 101 rows show the comment count; all other rows show monthly sales
                // volume.
                if(userType == 101){
                    int count = discount.getCommentCount();
                    // Counts above 10000 are shown in units of ten thousand. For example, 25000
                    // passes 2.5 to the format string, while exactly 10000 still uses the plain
                    // format with 10000.
                    if(count > 10000) {
                        text = context.getString(R.string.comment_format_ten_thousand, (float) count / 10000);
                    }else {
                        text = context.getString(R.string.comment_format, count);
                    }
                }else{
                    long count = discount.getVolume();
                    if(count > 10000){
                        text = context.getString(R.string.month_sale_volume_format_ten_thousand, (float)count / 10000);
                    }else {
                        text = context.getString(R.string.month_sale_volume_format, count);
                    }
                }
                holder.volumeCommentCountView.setText(text);
                // Cashback decides the price label. With cashback, a coupon switches the label to
                // the "with coupon" variant. Without cashback, a coupon picks the label by target
                // type 39 or 41, and any other case shows the user type name.
                if(discount.getCashback() > 0){
                    holder.cashbackView.setVisibility(View.VISIBLE);
                    // The cashback amount is formatted to two decimals before it goes into the
                    // discount label.
                    holder.guideRankDiscountView.setText(context.getString(R.string.guiderank_discount, BizrankingTextUtil.getPriceWithTwoDecimal(discount.getCashback())));
                    if(discount.getFloatOff() > 0){
                        holder.couponView.setVisibility(View.VISIBLE);
                        // The coupon test uses getFloatOff, but the text shown comes from getOff.
                        holder.couponPriceView.setText(discount.getOff());
                        holder.priceTypeView.setText(R.string.after_guiderank_discount_with_coupon_price);
                    }else{
                        holder.couponView.setVisibility(View.GONE);
                        holder.priceTypeView.setText(R.string.after_guiderank_discount_price);
                    }
                }else{
                    holder.cashbackView.setVisibility(View.GONE);
                    // For example, a row with no cashback, a positive float off and target type 41
                    // shows the coupon view and the special-offer label; type 39 would show the
                    // coupon-price label.
                    if(discount.getFloatOff() > 0){
                        holder.couponView.setVisibility(View.VISIBLE);
                        holder.couponPriceView.setText(discount.getOff());
                        if(targetType == 39){
                            holder.priceTypeView.setText(R.string.coupon_price);
                        }else if(targetType == 41){
                            holder.priceTypeView.setText(R.string.special_offer_price);
                        }else{
                            holder.priceTypeView.setText(context.getString(R.string.user_type,UserTypeMap.getUserTypeName(userType)));
                        }
                    }else{
                        holder.couponView.setVisibility(View.GONE);
                        holder.priceTypeView.setText(context.getString(R.string.user_type,UserTypeMap.getUserTypeName(userType)));
                    }
                }
                // Set for every non-null item, whichever label branch ran, so the price shown is
                // always the one after cashback.
                holder.actPriceView.setText(discount.getActPriceAfterCashback());
            }
            return convertView;
        }

        class DiscountViewHolder{
            CImageView photoView;
            TextView titleView;
            TextView priceTypeView;
            TextView actPriceView;
            TextView volumeCommentCountView;
            View couponView;
            TextView couponPriceView;
            View cashbackView;
            TextView guideRankDiscountView;
        }
    }

    /**
     * Receives the value of DirectoryBean.getIndex for the tapped row; the dialog dismisses itself
     * right after the call.
     */
    public interface OnLocateDirectoryListener{
        void onDirectoryLocate(int index);
    }
}
