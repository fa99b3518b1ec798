package com.melmelia.cerebralcoach.balloon;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Locked-content screen. Its message follows the "key" extra: "bloquescore" for the score
 * screen, none for a park or level that is not open yet. It unlocks nothing.
 */
public class Achat extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achat);
		String key = getIntent().getStringExtra("key");
		((TextView)findViewById(R.id.achattexte)).setText(
				"bloquescore".equals(key) ? R.string.achatscore : R.string.achatniveau);
	}
}
