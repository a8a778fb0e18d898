/*
 * Collects everything shown for one product's detail: product info, product sets, score and
 * ranking positions, comments, coupons, special offers and search keywords. Most members are plain
 * getters and setters over nullable fields. getProductSets prunes sets without products from the
 * stored list. isCanBuy combines product info, coupons and special offers into one purchase flag.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Coupon;
import com.brivavik.bizranking.network.bean.ProductInfo;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.network.bean.SpecialOffer;

import java.util.List;

/**
 * 获取商品详情返回
 */
public class GetProductInfoDetailResponse {
	
	/*商品信息*/
	private ProductInfo productInfo;
	/*商品套装*/
	private List<ProductSetSimpleView> productSets;
	/**
	 * Score and the ranking positions below are Integer wrappers, so an absent value stays null,
	 * and unboxing it into an int would throw.
	 */
	private Integer score;
	/*排行榜名次*/
	private Integer seq;
	private Integer suitableSeq;
	private Integer nobleSeq;
	/*京东评论*/
	private JDCommentListResponse jdCommentListResponse;
	/*优惠*/
	private List<Coupon> coupons;
	
	/**
	 * Special offers. A non-empty list is enough on its own for isCanBuy to return true.
	 */
	private List<SpecialOffer> specialOffers;
	/*淘宝渠道短标题*/
	private String  tbChannelShortTitle;
	/*京东搜索关键字*/
	private String jdKeyword;
	/*淘宝搜索关键字*/
	private String tbKeyword;
	
	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}
	
	public List<Coupon> getCoupons() {
		return coupons;
	}

	public JDCommentListResponse getJdCommentListResponse() {
		return jdCommentListResponse;
	}
	
	public void setJdCommentListResponse(JDCommentListResponse jdCommentListResponse) {
		this.jdCommentListResponse = jdCommentListResponse;
	}

	public void setNobleSeq(Integer nobleSeq) {
		this.nobleSeq = nobleSeq;
	}
	
	public Integer getNobleSeq() {
		return nobleSeq;
	}
	
	public void setProductInfo(ProductInfo productInfo) {
		this.productInfo = productInfo;
	}

	public ProductInfo getProductInfo() {
		return productInfo;
	}

	public void setProductSets(List<ProductSetSimpleView> productSets) {
		this.productSets = productSets;
	}

	/**
	 * 移除不含商品的套装后返回
	 */
	public List<ProductSetSimpleView> getProductSets() {
	    if (productSets != null && !productSets.isEmpty()) {
		// Removes entries from the stored list in place, going from the end so that earlier
		// indexes stay valid. For example, sets [A with 2 items, B empty, C with null items]
		// become [A]. Every entry is dereferenced, so the list must hold no null sets.
		for (int i = productSets.size()-1; i >= 0; i--) {
		    if (productSets.get(i).getProductInfos() == null || productSets.get(i).getProductInfos().isEmpty()) {
			productSets.remove(i);
		    }
		}
	    }
		return productSets;
	}
	
	public void setScore(Integer score) {
		this.score = score;
	}
	
	public Integer getScore() {
		return score;
	}
	
	public void setSeq(Integer seq) {
		this.seq = seq;
	}
	
	public Integer getSeq() {
		return seq;
	}
	
	public void setSuitableSeq(Integer suitableSeq) {
		this.suitableSeq = suitableSeq;
	}
	
	public Integer getSuitableSeq() {
		return suitableSeq;
	}
	
	/**
	 * 商品可购买或包含卡券、特价优惠的都算能购买
	 */
	public boolean isCanBuy() {
		// Returns true if any one of these holds: product info exists and reports canBuy, there is
		// at least one coupon, or there is at least one special offer. For example, canBuy false
		// with one coupon still returns true.
		return (productInfo != null && productInfo.canBuy()) 
				|| (coupons != null && coupons.size() > 0)
				|| (specialOffers != null && specialOffers.size() > 0);
	}

	public void setSpecialOffers(List<SpecialOffer> specialOffers) {
		this.specialOffers = specialOffers;
	}

	public List<SpecialOffer> getSpecialOffers() {
		return specialOffers;
	}
	
	public String getTbChannelShortTitle() {
		return tbChannelShortTitle;
	}

	public String getJdKeyword() {
		return jdKeyword;
	}

	public String getTbKeyword() {
		return tbKeyword;
	}
}
