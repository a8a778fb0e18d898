/*
 * Serializable, mutable brand record with title, photo, id, introduction, a list of Spu entries
 * and an integer minimum price. Each getter returns its field as set, except getMinPrice, which
 * rescales the stored value.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class BrandManufacturer implements Serializable{

    private String title;
    private String photoUrl;
    private String brandId;
    /**
     * Raw integer; setMinPrice stores it as given, while getMinPrice returns it divided by 100.
     */
    private int minPrice;
    private String introduction;

    public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	private List<Spu> spus;

    public String getBrandId() {
        return brandId;
    }

    /**
     * 获取最低价并转为金额
     */
    public float getMinPrice() {
        // Casting the divisor to float avoids integer division, e.g. 1999 gives 19.99 instead of
        // 19, and 0 gives 0.0.
        return minPrice / (float) 100;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public List<Spu> getSpus() {
        return spus;
    }

    public String getTitle() {
        return title;
    }

	public void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setSpus(List<Spu> spus) {
		this.spus = spus;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
