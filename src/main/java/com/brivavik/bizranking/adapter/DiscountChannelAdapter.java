/*
 * Renders one merged list: discount entries first, then purchasing channels, all in the same row
 * layout. A position below discountCount indexes the discount list; any other position is shifted
 * down by that count into the channel list. Each row shows a store label built from the user type
 * name and the nickname, then optional cashback, coupon and special-offer blocks, and the price
 * after cashback. Which blocks are shown depends on which amounts are positive. Both lists are
 * kept by reference as passed to the constructor.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.bean.PurchasingChannel;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.UserTypeMap;

import java.util.List;

public class DiscountChannelAdapter extends BaseAdapter {

	private Context context;
	private List<DiscountView> discounts;
	private List<PurchasingChannel> channels;
	/**
	 * Cached size of the discount list. It is updated only inside getCount, so getItem and getView
	 * use the value from the most recent getCount call.
	 */
	private int discountCount;

	public DiscountChannelAdapter(Context context,
			List<DiscountView> discounts, List<PurchasingChannel> channels) {
		this.context = context;
		this.discounts = discounts;
		this.channels = channels;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Example: 2 discounts and 3 channels give 5 rows. Positions 0–1 are discounts and
		// positions 2–4 are channels 0–2.
		discountCount = discounts == null ? 0 : discounts.size();
		int purchasingChannelCount = channels == null ? 0 : channels.size();
		return discountCount + purchasingChannelCount;
	}

	@Override
	public Object getItem(int position) {
		if (position < discountCount) {
			return discounts.get(position);
		} else {
			// Position 3 with discountCount 2 maps to channel index 1.
			return channels.get(position - discountCount);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChannelViewHolder holder;
		View theView;
		if (convertView == null) {
			// The row is inflated with no parent, so layout parameters declared on the layout's
			// root are not applied.
			theView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.item_view_face_care_list_discount_purchasing_channel,
							null);
			holder = new ChannelViewHolder(theView);
			theView.setTag(holder);
		} else {
			theView = convertView;
			holder = (ChannelViewHolder) convertView.getTag();
		}

		if (position < discountCount) {
			DiscountView discount = discounts.get(position);
			if (discount != null) {
				// Label rule: with no user type name only the nick is shown, and with no nick only
				// the type name. Otherwise both are combined through the platform_store format
				// string. TextUtils.isEmpty treats null as empty.
				String userTypeStr = UserTypeMap.getUserTypeName(discount
						.getUserType());
				if (TextUtils.isEmpty(userTypeStr)) {
					holder.platformStoreText.setText(discount.getNick());
				} else if (TextUtils.isEmpty(discount.getNick())) {
					holder.platformStoreText.setText(userTypeStr);
				} else {
					String platform_store = context.getString(
							R.string.platform_store, userTypeStr,
							discount.getNick());

					holder.platformStoreText.setText(platform_store);
				}

				// Whenever addedDiscountsLayout is made visible below, each of its inner blocks is
				// also set explicitly, because a recycled row keeps the previous position's
				// visibility.
				if (discount.getCashback() > 0) {// 有补贴优惠

					holder.addedDiscountsLayout.setVisibility(View.VISIBLE);

					holder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
					// The discount's numeric cashback is formatted here to two decimals. Channel
					// rows instead receive a ready-made cashback string.
					holder.guiderankDiscountText.setText(context.getString(
							R.string.guiderank_discount,
							BizrankingTextUtil.getPriceWithTwoDecimal(discount
									.getCashback())));

					// The coupon and special-offer blocks never show together. Target type 39 with
					// a positive floatOff takes the coupon branch, type 41 with floatDiscount
					// below 10 takes the special-offer branch, and every other case shows neither.
					if (discount.getTargetType() == 39
							&& discount.getFloatOff() > 0) {// 有优惠券优惠
						holder.couponLayout.setVisibility(View.VISIBLE);
						holder.specialOfferLayout.setVisibility(View.GONE);

						holder.userTypeText.setText(R.string.coupon_plus_subsidy);// 券补
						holder.couponPriceText.setText(discount.getOff());
					} else if (discount.getTargetType() == 41
							&& discount.getFloatDiscount() < 10) {// 有活动优惠
						holder.couponLayout.setVisibility(View.GONE);
						holder.specialOfferLayout.setVisibility(View.VISIBLE);

						holder.userTypeText
								.setText(R.string.after_subsidy);// 补贴后（最终价格）
						holder.specialOfferInfoText.setText(context.getString(
								R.string.special_offer_discount,
								discount.getDiscount()));
					} else {
						holder.couponLayout.setVisibility(View.GONE);
						holder.specialOfferLayout.setVisibility(View.GONE);

						holder.userTypeText.setText(R.string.after_subsidy);// 补贴后（最终价格）
					}

					// The price line is written in both the cashback and the no-cashback paths, so
					// a discount row never shows a price left over from a recycled row.
					holder.actPriceText.setText(discount
							.getActPriceAfterCashback());

				} else {// 无补贴优惠

					if (discount.getTargetType() == 39
							&& discount.getFloatOff() > 0) {// 有优惠券优惠
						holder.addedDiscountsLayout.setVisibility(View.VISIBLE);
						holder.guiderankDiscountLayout.setVisibility(View.GONE);

						holder.couponLayout.setVisibility(View.VISIBLE);

						holder.specialOfferLayout.setVisibility(View.GONE);

						holder.userTypeText.setText(R.string.coupon_discount);
						holder.couponPriceText.setText(discount.getOff());
					} else if (discount.getTargetType() == 41
							&& discount.getFloatDiscount() < 10) {// 有活动优惠
						holder.addedDiscountsLayout.setVisibility(View.VISIBLE);
						holder.guiderankDiscountLayout.setVisibility(View.GONE);
						holder.couponLayout.setVisibility(View.GONE);
						holder.specialOfferLayout.setVisibility(View.VISIBLE);

						holder.userTypeText.setText(R.string.activity_discount);// 活动优惠
						holder.specialOfferInfoText.setText(context.getString(
								R.string.special_offer_discount,
								discount.getDiscount()));
					} else {
						// With no cashback and neither qualifying case, the whole extra-discount
						// area is collapsed. The label is cleared so no earlier text remains.
						holder.addedDiscountsLayout.setVisibility(View.GONE);
						holder.userTypeText.setText("");
					}

					holder.actPriceText.setText(discount
							.getActPriceAfterCashback());
				}
			}
		} else {
			PurchasingChannel channel = channels.get(position - discountCount);
			if (channel != null) {
				String userTypeStr = UserTypeMap.getUserTypeName(channel
						.getUserType());
				if (TextUtils.isEmpty(userTypeStr)) {
					holder.platformStoreText.setText(channel.getNick());
				} else if (TextUtils.isEmpty(channel.getNick())) {
					holder.platformStoreText.setText(userTypeStr);
				} else {
					String platform_store = context.getString(
							R.string.platform_store, userTypeStr,
							channel.getNick());
					holder.platformStoreText.setText(platform_store);
				}

				// Channel rows never use the special-offer block, so it is hidden before the
				// cashback checks.
				holder.specialOfferLayout.setVisibility(View.GONE);

				if (channel.getCashback() > 0) {
					holder.addedDiscountsLayout.setVisibility(View.VISIBLE);

					holder.guiderankDiscountLayout.setVisibility(View.VISIBLE);
					holder.guiderankDiscountText.setText(context.getString(
							R.string.guiderank_discount,
							channel.getCashbackStr()));

					// For channels, isHaveValidCoupon alone decides the coupon block; no target
					// type or amount check is made here.
					if (channel.isHaveValidCoupon()) {
						holder.userTypeText.setText(R.string.coupon_plus_subsidy);// 券补
						holder.couponLayout.setVisibility(View.VISIBLE);
						holder.couponPriceText.setText(channel
								.getCouponOffStr());
					} else {
						holder.userTypeText.setText(R.string.after_subsidy);// 补贴后（最终价格）

						holder.couponLayout.setVisibility(View.GONE);
					}

					holder.actPriceText.setText(channel
							.getActPriceAfterCashback());
				} else {
					if (channel.isHaveValidCoupon()) {
						holder.addedDiscountsLayout.setVisibility(View.VISIBLE);

						holder.guiderankDiscountLayout.setVisibility(View.GONE);

						holder.couponLayout.setVisibility(View.VISIBLE);

						holder.userTypeText.setText(R.string.coupon_discount);
						holder.couponPriceText.setText(channel
								.getCouponOffStr());
					} else {
						// With no cashback and no valid coupon, isTaobaoOrJd decides the layout.
						// If true, the extra-discount area stays visible with both inner blocks
						// hidden; otherwise the area collapses entirely.
						if (UserTypeMap.isTaobaoOrJd(channel.getUserType())) {
							holder.addedDiscountsLayout
									.setVisibility(View.VISIBLE);
							holder.guiderankDiscountLayout.setVisibility(View.GONE);
							holder.couponLayout.setVisibility(View.GONE);
						} else {
							holder.addedDiscountsLayout
									.setVisibility(View.GONE);
						}
						holder.userTypeText.setText("");
					}

					holder.actPriceText.setText(channel
							.getActPriceAfterCashback());
				}
			}
		}

		return theView;
	}

	/**
	 * Caches each view the row layout exposes, so getView can restyle a recycled row without new
	 * lookups.
	 */
	class ChannelViewHolder {

		TextView platformStoreText;
		TextView userTypeText;
		TextView actPriceText;
		TextView buyText;
		LinearLayout addedDiscountsLayout;

		LinearLayout guiderankDiscountLayout;
		TextView guiderankDiscountText;

		LinearLayout couponLayout;
		TextView couponPriceText;

		LinearLayout specialOfferLayout;
		TextView specialOfferInfoText;

		TextView uploadOrderNoText;

		ChannelViewHolder(View theView) {
			platformStoreText = (TextView) theView
					.findViewById(R.id.platform_store_tv);
			userTypeText = (TextView) theView.findViewById(R.id.user_type_tv);
			actPriceText = (TextView) theView.findViewById(R.id.act_price_tv);
			buyText = (TextView) theView.findViewById(R.id.buy_tv);

			addedDiscountsLayout = (LinearLayout) theView
					.findViewById(R.id.added_discounts_ll);

			guiderankDiscountLayout = (LinearLayout) theView
					.findViewById(R.id.guiderank_discount_view);
			guiderankDiscountText = (TextView) theView
					.findViewById(R.id.guiderank_discount_tv);

			couponLayout = (LinearLayout) theView
					.findViewById(R.id.coupon_view);
			couponPriceText = (TextView) theView
					.findViewById(R.id.coupon_price_tv);

			specialOfferLayout = (LinearLayout) theView
					.findViewById(R.id.special_offer_view);
			specialOfferInfoText = (TextView) theView
					.findViewById(R.id.special_offer_info_tv);

			uploadOrderNoText = (TextView) theView
					.findViewById(R.id.upload_order_no_view);

		}
	}

}
