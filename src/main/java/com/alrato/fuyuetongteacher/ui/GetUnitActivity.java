/*
 * Runs the parent's grade, subject, book and unit selection, with an empty Brandserie whenever the
 * caller passed none.
 */
package com.alrato.fuyuetongteacher.ui;

import android.os.Bundle;

import com.alrato.fuyuetongteacher.model.Brandserie;

/**
 * 辅阅资源的年级、科目、教材、单元选择：BOOKRECORD 进出，不分系列
 */
public class GetUnitActivity extends GetUnitWhithNochooseGradeAndSubjectActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Filled in before super.onCreate, so the extra is already present while the parent sets
		// up.
		if (getIntent().getSerializableExtra("BRANDSERIE") == null) {
			getIntent().putExtra("BRANDSERIE", new Brandserie());
		}
		super.onCreate(savedInstanceState);
	}
}
