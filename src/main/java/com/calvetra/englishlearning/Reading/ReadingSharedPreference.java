/*
 * Keeps lessons in the app's private SharedPreferences file as one JSON array under a single key,
 * written and read with Gson. Each change reads the whole list, edits it in memory and writes it
 * all back with commit, so the stored entry for an id is the one added last. getFavorites returns
 * null rather than an empty list when nothing has been saved yet, and each method that reads the
 * list checks for that.
 */
package com.calvetra.englishlearning.Reading;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.calvetra.englishlearning.LessonItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ReadingSharedPreference {
    public static final String PREFS_NAME = "READING_APP";
    public static final String FAVORITES = "Reading_Favorite";
    public void saveFavorites(Context context, List<LessonItem> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString(FAVORITES, jsonFavorites);
        // commit writes before returning, so a read right after this call sees the new list.
        editor.commit();
    }

    public boolean checkFavoriteItem(Context context, LessonItem checkProduct) {
        boolean check = false;
        List<LessonItem> favorites = getFavorites(context);
        if (favorites != null) {
            for (LessonItem product : favorites) {
                // Lessons are matched by id, not by object, since each read builds new objects
                // from JSON.
                if (product.get_id()==checkProduct.get_id()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }
    public boolean checkFavorite(Context context, LessonItem checkProduct) {
        boolean check = false;
        List<LessonItem> favorites = getFavorites(context);
        if (favorites != null) {
            for (LessonItem product : favorites) {
                if (product.get_id()==checkProduct.get_id()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }
    /**
     * Drops the stored entry with the same id and appends the new one, so saving lesson B again
     * turns [A, B] into [A, B'] with B's newer rate.
     */
    public void addFavorite(Context context, LessonItem product) {
        List<LessonItem> favorites = getFavorites(context);

        if (favorites != null) {
            for (Iterator<LessonItem> iterator = favorites.iterator(); iterator.hasNext(); ) {
                LessonItem item = iterator.next();
                if (item.get_id()==product.get_id()) {
                    // The loop breaks right after the removal, so the iterator is not advanced
                    // over the changed list.
                    favorites.remove(item);
                    break;
                }
            }
        } else {
            // Nothing stored yet, so the first save starts a new list.
            favorites = new ArrayList<LessonItem>();
        }
        favorites.add(product);
        saveFavorites(context, favorites);
    }
    public void removeFavorite(Context context,  LessonItem product) {
        ArrayList<LessonItem> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i=0;i<favorites.size();i++) {
                if (favorites.get(i).get_id()==product.get_id()) {
                    favorites.remove(favorites.get(i));
                }
            }
            // The list is written back only when something was stored before.
            saveFavorites(context, favorites);
        }
    }
    /**
     * Returns the first stored lesson with the given id, or null when none matches or nothing is
     * stored.
     */
    public LessonItem getFavoriteSaved(Context context, int productID) {
        LessonItem item = null;
        ArrayList<LessonItem> favorites = getFavorites(context);
        if (favorites != null) {
            for (int i=0;i<favorites.size();i++) {
                if (favorites.get(i).get_id()==productID) {
                    item = favorites.get(i);
                    break;
                }
            }
        }
        return item;
    }
    public ArrayList<LessonItem> getFavorites(Context context) {
        List<LessonItem> favorites = null;
        SharedPreferences settings;
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            LessonItem[] favoriteItems = gson.fromJson(jsonFavorites,
                    LessonItem[].class);
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            favorites = new ArrayList<LessonItem>(Arrays.asList(favoriteItems));
        }
        return (ArrayList<LessonItem>) favorites;
    }
}
