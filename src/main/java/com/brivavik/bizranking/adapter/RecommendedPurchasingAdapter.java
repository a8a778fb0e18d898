/*
 * Renders product recommendation rows with a photo, a title, a price, a ranking position line, a
 * rate, a coupon amount and a cashback line. Each block after the title is shown or hidden per
 * item. Data arrives through setItems, which adds to the list and refreshes, and clear, which
 * empties the list and refreshes. getView sets visibility in both branches of every block, so
 * recycled rows carry no state from an earlier item.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.RecommendedPurchasingView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 商家推荐的适配器
 * 
 */
public class RecommendedPurchasingAdapter extends BaseAdapter {
	private Context context;
	private List<RecommendedPurchasingView> items;

	public RecommendedPurchasingAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<RecommendedPurchasingView>();
	}
	
	/**
	 * Empties the list and refreshes in one step. A fresh list is made only if the field is null.
	 */
	public void clear(){
		if(this.items == null){
			this.items = new ArrayList<>();
		}else{
			items.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public RecommendedPurchasingView getItem(int position) {
		return items.get(position);
	}

	/**
	 * Adds the given entries after any already held and does not clear first, so replacing the
	 * contents means calling clear before this.
	 */
	public void setItems(List<RecommendedPurchasingView> items) {
		if (this.items == null) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds direct references to a row's child views so findViewById runs only once per inflated
	 * row. It is built in getView and stored as the row's tag.
	 */
	class PurchasingHolder {
		CImageView photoIv;
		TextView titleTv;
		TextView rmbSymbolTv;
		TextView priceTv;
		TextView fixRateTv;
		LinearLayout seqInfoLl;
		TextView seqTv;
		TextView rankingNameTv;
		LinearLayout couponContentLl;
		TextView couponPriceTv;
		LinearLayout guiderankDiscountLl;
		TextView guiderankDiscountTv;

		PurchasingHolder(View convertView) {
			photoIv = (CImageView) convertView.findViewById(R.id.photo_iv);
			titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			rmbSymbolTv = (TextView) convertView.findViewById(R.id.rmb_symbol_tv);
			priceTv = (TextView) convertView.findViewById(R.id.price_tv);
			fixRateTv = (TextView) convertView.findViewById(R.id.fix_rate_tv);
			seqInfoLl = (LinearLayout) convertView.findViewById(R.id.seq_info_ll);
			seqTv = (TextView) convertView.findViewById(R.id.seq_tv);
			rankingNameTv = (TextView) convertView.findViewById(R.id.ranking_name_tv);
			couponContentLl = (LinearLayout) convertView.findViewById(R.id.coupon_content_ll);
			couponPriceTv = (TextView) convertView.findViewById(R.id.coupon_price_tv);
			guiderankDiscountLl = (LinearLayout) convertView.findViewById(R.id.guiderank_discount_ll);
			guiderankDiscountTv = (TextView) convertView.findViewById(R.id.guiderank_discount_tv);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchasingHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_view_filter_results_list, parent, false);
			holder = new PurchasingHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (PurchasingHolder) convertView.getTag();
		}
		
		final RecommendedPurchasingView rc = items.get(position);
		// 设置图片、价格和标题
		holder.photoIv.setImage(rc.getPhotoUrl());
		holder.titleTv.setText(rc.getName());
		// With a final price, the currency symbol shows and the price is 17sp in the sub-red
		// color, shifted down 4dp. Without one, the symbol hides and the no-prices string shows at
		// 12sp in the secondary black color, shifted 2dp. Size, color and offset are set in both
		// branches because a recycled row may arrive styled the other way.
		if(!TextUtils.isEmpty(rc.getFinalPrice())){
			holder.rmbSymbolTv.setVisibility(View.VISIBLE);
			holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.sub_red));
			holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			holder.priceTv.setTranslationY(PlatformUtil.dip2px(4));
			holder.priceTv.setText(rc.getFinalPrice());
		}else{
			holder.rmbSymbolTv.setVisibility(View.GONE);
			holder.priceTv.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
			holder.priceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.priceTv.setTranslationY(PlatformUtil.dip2px(2));
			holder.priceTv.setText(R.string.no_prices);
		}
		
		
		// 设置排名信息
		if (rc.isHaveRankingSeq()) {
			holder.seqInfoLl.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(rc.getProductRankingName()) && (rc.getProductSeq() != null)) {
				// getProductSeq is a boxed value, and it was null-checked on the line above before
				// being unboxed here.
				int seqNer = rc.getProductSeq();
				holder.seqTv.setText(context.getString(R.string.top_seq_no, seqNer));
				// The longer recommendation suffix ends with the same last character as the
				// single-character suffix, so it must be tested first. Otherwise the shorter
				// branch would replace only that last character. A name ending in neither suffix
				// has the model-list suffix appended.
				if (rc.getProductRankingName().endsWith("推荐榜")) {
					holder.rankingNameTv.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(rc.getProductRankingName(),"推荐榜", "型号榜")));
				} else if (rc.getProductRankingName().endsWith("榜")) {
					holder.rankingNameTv.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(rc.getProductRankingName(), "榜", "型号榜")));
				} else {
					holder.rankingNameTv.setText(context.getString(R.string.ranking_name, rc.getProductRankingName() + "型号榜"));
				}
			} else {
				int seqNer = rc.getBrandSeq();
				holder.seqTv.setText(context.getString(R.string.top_seq_no, seqNer));
				// The brand name's recommendation suffix is swapped for the brand-list suffix
				// through replaceLast, which acts on the final occurrence only.
				holder.rankingNameTv.setText(context.getString(R.string.ranking_name, BizrankingTextUtil.replaceLast(rc.getBrandRankingName(), "推荐榜", "品牌榜")));
			}
		} else {
			holder.seqInfoLl.setVisibility(View.INVISIBLE);
		}

		// 递推率
		if(rc.getRate() > 0){
			holder.fixRateTv.setVisibility(View.VISIBLE);
			holder.fixRateTv.setText(context.getString(R.string.fix_rate, rc.getRate()));
		}else{
			holder.fixRateTv.setVisibility(View.GONE);
		}
		// 设置商品优惠券信息
		if (!TextUtils.isEmpty(rc.getOff())) {
			holder.couponContentLl.setVisibility(View.VISIBLE);
			holder.couponPriceTv.setText(rc.getOff());
		} else {
			holder.couponContentLl.setVisibility(View.GONE);
		}
		// 设置买排名信息
		if ((rc.getCashback() > 0)) {
			holder.guiderankDiscountLl.setVisibility(View.VISIBLE);
			holder.guiderankDiscountTv.setText(context.getString(R.string.guiderank_discount_title, rc.getCashbackStr()));
		} else {
			holder.guiderankDiscountLl.setVisibility(View.GONE);
		}

		return convertView;
	}
}
