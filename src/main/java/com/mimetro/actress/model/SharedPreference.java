/*
 * Keeps the favourite images as one JSON array string under the "favorites" preference key. Every
 * change is a read-modify-write: getFavorites parses the whole array into new objects, the
 * caller's change is applied to that list, and saveFavorites writes all of it back over the old
 * string. Nothing caches the list between calls, so each call starts from the last saved state.
 */
package com.mimetro.actress.model;

import android.content.Context;

import com.mimetro.actress.files.Model_Image_Data;
import com.mimetro.actress.files.SharedPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The favourite images, kept as a JSON array in the app's preferences. */
public class SharedPreference {

    static final String FAVORITES = "favorites";

    /** The stored favourites, or an empty list when there are none. */
    public ArrayList<Model_Image_Data> getFavorites(Context context) {
        ArrayList<Model_Image_Data> favorites = new ArrayList<>();
        try {
            // A missing key defaults to "[]", giving an empty list. A string that is not valid
            // JSON throws and also yields an empty list, while a bad entry part-way through keeps
            // the entries parsed before it.
            JSONArray array = new JSONArray(SharedPrefs.getString(context, FAVORITES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                Model_Image_Data item = new Model_Image_Data();
                // id is required: getString throws when it is absent, which ends the loop there.
                // The other fields fall back to an empty string through optString.
                item.setId(object.getString("id"));
                item.setUrl(object.optString("url"));
                item.setPrice(object.optString("price"));
                item.setImage(object.optString("image"));
                item.setExt(object.optString("ext"));
                // Entries saved without is_like count as liked, since being in this list is what
                // marks a favourite.
                item.setIs_like(object.optString("is_like", "1"));
                favorites.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    public void addFavorite(Context context, Model_Image_Data item) {
        ArrayList<Model_Image_Data> favorites = getFavorites(context);
        // Nothing checks for duplicates, so adding the same id twice stores two entries, and
        // removeFavorite then drops both.
        favorites.add(item);
        saveFavorites(context, favorites);
    }

    /** Removes the stored entries with the id of the given one. */
    public void removeFavorite(Context context, Model_Image_Data item) {
        ArrayList<Model_Image_Data> favorites = getFavorites(context);
        // Walks from the end so that removing an index does not shift entries still to be checked.
        // For example, with ids 5, 7, 5 and id 5 given, index 2 and then index 0 go, leaving 7.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            // Matching is by id only, so the given item's other fields need not match the stored
            // entry.
            if (favorites.get(i).getId().equals(item.getId())) favorites.remove(i);
        }
        saveFavorites(context, favorites);
    }

    void saveFavorites(Context context, ArrayList<Model_Image_Data> favorites) {
        JSONArray array = new JSONArray();
        try {
            for (Model_Image_Data item : favorites) {
                // JSONObject.put with a null value removes the key rather than storing it, so
                // unset fields are left out and read back as empty strings.
                array.put(new JSONObject().put("id", item.getId()).put("url", item.getUrl())
                        .put("price", item.getPrice()).put("image", item.getImage())
                        .put("ext", item.getExt()).put("is_like", item.getIs_like()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, saving whatever entries were added before it.
        SharedPrefs.save(context, FAVORITES, array.toString());
    }
}
