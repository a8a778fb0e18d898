/*
 * Immutable name, value and type triple that can only be built through its Builder.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 车型配置中的一项参数，由CarConfigurationGroup从json逐项构建
 */
public class CarConfigurationItem {

    private String name;
    private String value;
    private int type;

    /**
     * The constructor is private, so Builder.build is the only way to create an item, and it
     * copies the builder's current values.
     */
    private CarConfigurationItem(Builder builder) {
        this.name = builder.name;
        this.value = builder.value;
        this.type = builder.type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }

    /**
     * Each build makes a new item from the current settings, so one builder can be reused. An
     * unset name or value stays null, and an unset type stays 0.
     */
    public static class Builder {
        private String name;
        private String value;
        private int type;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public CarConfigurationItem build() {
            return new CarConfigurationItem(this);
        }
    }
}
