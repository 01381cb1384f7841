/*
 * A Serializable holder of one category's id, image and name, passed whole to the category screen
 * in the "data" extra.
 */
package com.mimetro.actress.model;

import java.io.Serializable;

/** One category of the home screen. */
public class Model_menu implements Serializable {

    /**
     * id also names the category's cache entry, as "save_documents99" for id "99" in HomeTest.
     */
    String id, image, name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
