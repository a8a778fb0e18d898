/*
 * Holds one row of a car parameter table: a name, a main name, one value per compared car and a
 * header flag. isSame reports whether every value in the row is equal.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车参数
 */
public class CarParamItemEntity implements Serializable {
    /**
     * This initializer is always overwritten by the constructor, which copies the builder's flag;
     * that flag is false unless set.
     */
    private boolean isHeader = false;
    private String mainName;
    private String name;
    private List<String> values;

    public String getMainName() {
        return mainName;
    }

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    public boolean isHeader() {
        return isHeader;
    }

    /**
     * Compares each neighbouring pair; since equality carries over, all pairs equal means the
     * whole row is equal. Two nulls count as equal, a null next to a value stops with false, and a
     * list of zero or one value gives true. ["A","A",null] gives false at the second pair, and a
     * null list throws.
     */
    public boolean isSame() {
        boolean isSame = true;
        for (int i = 0; i < values.size() - 1; i++) {
            if (values.get(i) == null && values.get(i + 1) == null) {
                continue;
            }
            if (values.get(i) == null || values.get(i + 1) == null) {
                isSame = false;
                break;
            }
            if (values.get(i).equals(values.get(i + 1))) {
                isSame = true;
            } else {
                isSame = false;
                break;
            }
        }
        return isSame;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setMainName(String mainName) {
        this.mainName = mainName;
    }

    /**
     * mainName and isHeader also have setters; name and values are set only here.
     */
    private CarParamItemEntity(Builder builder) {
        setHeader(builder.isHeader);
        setMainName(builder.mainName);
        name = builder.name;
        values = builder.values;
    }

    public static final class Builder {
        private boolean isHeader;
        private String mainName;
        private String name;
        private List<String> values;

        public Builder() {
        }

        public CarParamItemEntity build() {
            return new CarParamItemEntity(this);
        }

        public Builder isHeader(boolean val) {
            isHeader = val;
            return this;
        }

        public Builder mainName(String val) {
            mainName = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder values(List<String> val) {
            values = val;
            return this;
        }
    }
}
