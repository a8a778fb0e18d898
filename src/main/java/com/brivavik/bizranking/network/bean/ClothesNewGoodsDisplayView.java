/*
 * Holds a new-goods display entry with price, ids, times, a merchant nick and label data in two
 * forms: a bit mask in labelType and a list of label objects. getLabelTypes turns the mask into
 * display strings by matching each LabelType bit to the same position in a string array resource.
 * The order of the bit list and the order of that array must therefore agree.
 */
package com.brivavik.bizranking.network.bean;

import android.content.Context;

import com.brivavik.bizranking.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ClothesNewGoodsDisplayView {
    private String brandId;
    private int comparisonCategoryId;
    private String couponUrl;
    private long createTime;
    private long expireTime;
    private long goodsId;
    private String goodsName;
    private int id;
    private int labelType;
    private List<LabelView> labels;
    private String link;
    private String photoUrl;
    private BigDecimal price;
    private String spuId;
    private String skuId;
    private Integer userType;
    private String merchantNick;

    public String getBrandId() {
        return brandId;
    }

    public int getComparisonCategoryId() {
        return comparisonCategoryId;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getId() {
        return id;
    }

    public int getLabelType() {
        return labelType;
    }

    /**
     * Tests six bits in order from 1 to 1 << 5 and adds the array entry at the matching index for
     * each set bit. For example, a labelType of 5 has bits 1 and 4 set and yields entries 0 and 2.
     * Bits above 1 << 5 are ignored. The array needs at least six entries, or a set high bit
     * throws ArrayIndexOutOfBoundsException.
     */
    public List<String> getLabelTypes(Context context) {
        List<String> labelTypes = new ArrayList<>();
        String[] labelList = context.getResources().getStringArray(R.array.clothes_label_type);
        int[] idList = new int[]{LabelType.NEW_FABRIC, LabelType.NEW_MATERIAL, LabelType.NEW_COLOR, LabelType.NEW_TECHNOLOGY, LabelType.NEW_BRAND, LabelType.NEW_TREND};
        for (int i = 0; i < idList.length; i++) {
            if ((labelType & idList[i]) != 0) {
                labelTypes.add(labelList[i]);
            }
        }
        return labelTypes;
    }

    public List<LabelView> getLabels() {
        return labels;
    }

    public String getLink() {
        return link;
    }

    public String getMerchantNick() {
        return merchantNick;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Narrows the BigDecimal price to float, giving 0 when it is null.
     */
    public float getPrice() {
        return price == null ? 0 : price.floatValue();
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSpuId() {
        return spuId;
    }

    /**
     * Gives -1 in place of a null userType.
     */
    public int getUserType() {
        return userType == null ? -1 : userType;
    }

    /**
     * Single-bit flags, each a distinct power of two, so they can be combined with | in labelType.
     */
    public interface LabelType {
        int NEW_FABRIC = 1;
        int NEW_MATERIAL = 1 << 1;
        int NEW_COLOR = 1 << 2;
        int NEW_TECHNOLOGY = 1 << 3;
        int NEW_BRAND = 1 << 4;
        int NEW_TREND = 1 << 5;
    }

    public class LabelView {
        private String labelName;
        private String labelRemark;
        private Integer labelType;

        public String getLabelName() {
            return labelName;
        }

        public String getLabelRemark() {
            return labelRemark;
        }

        public Integer getLabelType() {
            return labelType;
        }
    }
}
