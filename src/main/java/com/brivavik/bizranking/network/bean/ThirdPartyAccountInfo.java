/*
 * Carries a user profile from an outside identity provider: the provider name, user id, nickname,
 * avatar URL, gender and union id. Instances are created only through the nested Builder. Each
 * Builder method stores one value and returns the same builder so calls can be chained, and
 * build() copies the values set so far into a new object. The class exposes no getters or setters,
 * and it is Serializable.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

public class ThirdPartyAccountInfo implements Serializable {

    private String identityProvider;
    private String userId;
    private String nickname;
    private String avatarUrl;
    private String gender;
    private String unionId;

    /**
     * The constructor is private, so only Builder.build() can call it. It copies the builder's
     * current references, so changing the builder afterwards does not change an object that was
     * already built.
     */
    private ThirdPartyAccountInfo(Builder builder) {
        identityProvider = builder.identityProvider;
        userId = builder.userId;
        nickname = builder.nickname;
        avatarUrl = builder.avatarUrl;
        gender = builder.gender;
        unionId = builder.unionId;
    }

    public static final class Builder {
        private String identityProvider;
        private String userId;
        private String nickname;
        private String avatarUrl;
        private String gender;
        private String unionId;

        public Builder() {
        }

        public Builder avatarUrl(String val) {
            avatarUrl = val;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new object. Any field never set on the
         * builder stays null.
         */
        public ThirdPartyAccountInfo build() {
            return new ThirdPartyAccountInfo(this);
        }

        public Builder gender(String val) {
            gender = val;
            return this;
        }

        public Builder identityProvider(String val) {
            identityProvider = val;
            return this;
        }

        public Builder nickname(String val) {
            nickname = val;
            return this;
        }

        public Builder unionId(String val) {
            unionId = val;
            return this;
        }

        public Builder userId(String val) {
            userId = val;
            return this;
        }
    }
}
