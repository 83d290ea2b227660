/*
 * Stores the user's favorite lessons as one JSON array in private shared preferences, under key
 * Product_Favorite in the PRODUCT_APP file. Every operation reads the whole list with getFavorites
 * and works on it in memory; changes write the whole list back with saveFavorites. Items are
 * matched only by lesson id, so two LessonItem objects with the same id count as the same
 * favorite. getFavorites returns null, not an empty list, until something has been saved, and each
 * method checks for that.
 */
package com.calvetra.englishlearning;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreference {

	public static final String PREFS_NAME = "PRODUCT_APP";
	public static final String FAVORITES = "Product_Favorite";

	public void saveFavorites(Context context, List<LessonItem> favorites) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		Gson gson = new Gson();
		// The whole list is serialized with its current field values and replaces any earlier
		// array.
		String jsonFavorites = gson.toJson(favorites);

		editor.putString(FAVORITES, jsonFavorites);

		// commit writes to storage before returning.
		editor.commit();
	}

	/**
	 * Linear scan by id; false when nothing has been saved yet.
	 */
	public boolean checkFavoriteItem(Context context, LessonItem checkProduct) {
		boolean check = false;
		List<LessonItem> favorites = getFavorites(context);
		if (favorites != null) {
			for (LessonItem product : favorites) {
				if (product.get_id() == checkProduct.get_id()) {
					check = true;
					break;
				}
			}
		}
		return check;
	}
	/**
	 * Same id check as checkFavoriteItem.
	 */
	public boolean checkFavorite(Context context, LessonItem checkProduct) {
		boolean check = false;
		List<LessonItem> favorites = getFavorites(context);
		if (favorites != null) {
			for (LessonItem product : favorites) {
				if (product.get_id() == checkProduct.get_id()) {
					check = true;
					break;
				}
			}
		}
		return check;
	}
	
	/**
	 * An entry with the same id is removed and the new one appended, so re-adding moves a lesson
	 * to the end with its latest field values. The break right after remove keeps the for-each
	 * loop from continuing over a changed list.
	 */
	public void addFavorite(Context context,  LessonItem product) {
		List<LessonItem> favorites = getFavorites(context);
		if (favorites != null) {
			for (LessonItem item : favorites) {
				if (item.get_id() == product.get_id()) {
					favorites.remove(item);
					break;
				}
			}

		} else {
			favorites = new ArrayList<LessonItem>();
		}
		favorites.add(product);
		saveFavorites(context, favorites);
	}

	/**
	 * Deletes entries whose id matches. Nothing is written when no favorites have ever been saved.
	 */
	public void removeFavorite(Context context, LessonItem product) {
		ArrayList<LessonItem> favorites = getFavorites(context);
		if (favorites != null) {
			for (int i = 0 ; i< favorites.size(); i++){
				if (favorites.get(i).get_id() == product.get_id()) {
				favorites.remove(favorites.get(i));
				}
			}
			
			saveFavorites(context, favorites);
		}
	}
	/**
	 * Returns the stored copy with the given id, or null if it is absent or nothing is saved.
	 */
	public LessonItem getFavoriteSaved(Context context, int productID) {
		LessonItem item = null;
		ArrayList<LessonItem> favorites = getFavorites(context);
		if (favorites != null) {
			for (int i=0; i < favorites.size(); i++) {
				if (favorites.get(i).get_id() == productID) {

					item = favorites.get(i);

					break;
				}
			}
		}
		return item;
	}
	
	public ArrayList<LessonItem> getFavorites(Context context) {
		SharedPreferences settings;
		List<LessonItem> favorites=null;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		if (settings.contains(FAVORITES)) {
			String jsonFavorites = settings.getString(FAVORITES, null);
			Gson gson = new Gson();
			// Reading into an array class gives Gson the element type directly.
			LessonItem[] favoriteItems = gson.fromJson(jsonFavorites,
					LessonItem[].class);

			favorites = Arrays.asList(favoriteItems);
			// Arrays.asList is fixed-size, so the copy into an ArrayList is what lets callers add
			// and remove.
			favorites = new ArrayList<LessonItem>(favorites);
		} else
			return null;
		return (ArrayList<LessonItem>) favorites;
	}

}
