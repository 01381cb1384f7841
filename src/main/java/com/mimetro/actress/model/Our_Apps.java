/*
 * A plain holder of one More Apps tile's text, thumbnail and store id. Unlike the other models it
 * is not Serializable, so it cannot go into an Intent extra as they do.
 */
package com.mimetro.actress.model;

/** One tile of the More Apps screen; url holds the store id, or "null" while it is coming soon. */
public class Our_Apps {

    String id, name, description, thumb, url;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * The tests expect a real id to open a market details link built from it, and a coming-soon
     * tile to start nothing.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
