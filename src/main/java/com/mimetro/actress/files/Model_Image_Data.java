/*
 * A Serializable bean of one image's fields, all kept as strings. SharedPreference turns it into
 * JSON and back to store the favourites list.
 */
package com.mimetro.actress.files;

import java.io.Serializable;

/** One image of a category; is_like is "1" for a favourite. */
public class Model_Image_Data implements Serializable {

    /**
     * ext holds the file extension with its dot, as ".png" in the category test.
     */
    String id, url, price, image, ext;
    /**
     * Starts at "0", so an image not marked otherwise counts as not liked; stored favourites
     * lacking the field read back as "1" instead.
     */
    String is_like = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }
}
