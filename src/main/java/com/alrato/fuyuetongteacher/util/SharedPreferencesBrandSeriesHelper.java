/*
 * Stores one Brandserie's id and name in the private preferences file named by SPBrandserie and
 * rebuilds a Brandserie from them; a read before any save yields empty strings for both.
 */
package com.alrato.fuyuetongteacher.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.alrato.fuyuetongteacher.model.Brandserie;

public class SharedPreferencesBrandSeriesHelper {

	private Context context;
	private final String SPBrandserie = "Brandserie";

	public SharedPreferencesBrandSeriesHelper(Context context) {
		this.context = context;
	}

	/**
	 * Overwrites only the two keys; commit blocks until written and its result is ignored.
	 */
	public void SaveBrandserie(Brandserie entity) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(SPBrandserie,
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = mySharedPreferences.edit();
		edit.putString("brandserieId", entity.getBrandserieId());
		edit.putString("brandserieName", entity.getBrandserieName());
		edit.commit();
	}

	public Brandserie GetBrandserie() {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SPBrandserie,
				Activity.MODE_PRIVATE);
		Brandserie brandserie = new Brandserie();
		// Key names must match those written by SaveBrandserie.
		brandserie.setBrandserieId(sharedPreferences.getString("brandserieId", ""));
		brandserie.setBrandserieName(sharedPreferences.getString("brandserieName", ""));
		return brandserie;
	}
}
