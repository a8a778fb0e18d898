/*
 * Named group of car parameter rows, built only through the nested Builder; once built, it has no
 * setters for its name or its row list.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车参数
 */
public class CarParamEntity implements Serializable {
    private String name;
    private List<CarParamItemEntity> carParamItemEntities;

    public List<CarParamItemEntity> getCarParamItemEntities() {
        return carParamItemEntities;
    }

    public String getName() {
        return name;
    }

    /**
     * Keeps the same list object the builder holds, so later changes to that list show through
     * here.
     */
    private CarParamEntity(Builder builder) {
        name = builder.name;
        carParamItemEntities = builder.carParamItemEntities;
    }

    public static final class Builder {
        private String name;
        private List<CarParamItemEntity> carParamItemEntities;

        public Builder() {
        }

        /**
         * A name or list never set on the builder stays null.
         */
        public CarParamEntity build() {
            return new CarParamEntity(this);
        }

        public Builder carParamItemEntities(List<CarParamItemEntity> val) {
            carParamItemEntities = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }
    }
}
