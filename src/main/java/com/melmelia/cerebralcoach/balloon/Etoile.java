/*
 * An image view showing a burst of stars in one of seven colours, chosen by setEtoile from a zone
 * number in the same scheme Balloon uses.
 */
package com.melmelia.cerebralcoach.balloon;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Etoile extends ImageView {

	private int zone;
	
	public Etoile(Context context) {
		super(context);
	}

	public Etoile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}
	
	/**
	 * Uses its argument, not the zone field. zone % 7 folds snow zones 7 to 13 onto 0 to 6, so
	 * zone 9 shows etoiles_rose like zone 2, and a negative zone keeps the black default.
	 */
	public void setEtoile(int zone) {
		int id = R.drawable.etoiles_noir;

		switch(zone%7) {
			case 0:
				id = R.drawable.etoiles_noir;
				break;

			case 1:
				id = R.drawable.etoiles;
				break;

			case 2:
				id = R.drawable.etoiles_rose;
				break;

			case 3:
				id = R.drawable.etoiles_orange;
				break;

			case 4:
				id = R.drawable.etoiles_violet;
				break;

			case 5:
				id = R.drawable.etoiles_rouge;
				break;

			case 6:
				id = R.drawable.etoiles_or;
				break;
		}

		
		setImageBitmap(BitmapFactory.decodeResource(getResources(),id));
	}

}
