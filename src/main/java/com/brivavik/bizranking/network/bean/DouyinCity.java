/*
 * City entry whose identity is its numeric code alone. equals and hashCode ignore the title,
 * pinyin, province and hot flag, so hash sets and list lookups treat two records with the same
 * code as one.
 */
package com.brivavik.bizranking.network.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class DouyinCity implements Serializable {
    private int code;
    private int provinceCode;
    private String pinyin;
    private String title;
    private boolean hotCity;
    
    /**
     * The no-argument form leaves code at 0 and all text fields null.
     */
    public DouyinCity() {
        
    }
    
    public DouyinCity(int code, String title) {
        this.code = code;
        this.title = title;
    }
    
    @Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof DouyinCity) {
			DouyinCity that = (DouyinCity) obj;

			return this.code == that.code;
		}

		return false;
	}

	@Override
	public int hashCode() {
		return code;
	}

	public int getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHotCity() {
        return hotCity;
    }
}
