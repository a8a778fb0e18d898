/*
 * Serializable picture entry identified by either a content Uri or a file path, together with an
 * album name and a selection flag. All fields are public and mutable. The nested builder collects
 * all four values and can produce an item that has both a Uri and a path, which neither
 * constructor does.
 */
package com.brivavik.bizranking.network.bean;

import android.net.Uri;

import java.io.Serializable;

public class PictureItem implements Serializable {

    public String bucketName;//分组名字--相册名字
    public Uri    uri;
    public String filePath;
    public boolean isSelected;

    /**
     * Leaves filePath null; use the other constructor or the builder when a path is also known.
     */
    public PictureItem(String bucketName, Uri uri, boolean isSelected) {
        this.bucketName = bucketName;
        this.uri = uri;
        this.isSelected = isSelected;
    }

    /**
     * Leaves uri null, so code that reads uri must handle path-only items.
     */
    public PictureItem(String bucketName, String filePath, boolean isSelected) {
        this.bucketName = bucketName;
        this.filePath = filePath;
        this.isSelected = isSelected;
    }

    public static final class PictureItemBuilder {
        public String bucketName;
        public Uri uri;
        public String filePath;
        public boolean isSelected;

        /**
         * Private, so builders are created only through aPictureItem().
         */
        private PictureItemBuilder() {
        }

        public static PictureItemBuilder aPictureItem() {
            return new PictureItemBuilder();
        }

        public PictureItemBuilder withBucketName(String bucketName) {
            this.bucketName = bucketName;
            return this;
        }

        public PictureItemBuilder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public PictureItemBuilder withFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public PictureItemBuilder withIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
            return this;
        }

        /**
         * Goes through the Uri constructor and copies filePath afterwards. A builder that was
         * never given a Uri produces an item with a null uri, and calling build twice returns two
         * separate items.
         */
        public PictureItem build() {
            PictureItem pictureItem = new PictureItem(bucketName, uri, isSelected);
            pictureItem.filePath = this.filePath;
            return pictureItem;
        }
    }
}
