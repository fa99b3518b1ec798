/*
 * An image view that keeps an integer zone; setJeton stores it and shows one of seven token
 * bitmaps chosen by the zone modulo 7, while setZone changes the number without touching the
 * image.
 */
package com.melmelia.cerebralcoach.balloon;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Jeton extends ImageView {
	
	private int zone;
	public Jeton(Context context) {
	    super(context);
	}

	public Jeton(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public int getZone() {
		return zone;
	}
	public void setZone(int zone) {
		this.zone = zone;
	}
	
	public void setJeton (int zone)
	{
		this.zone = zone;
		int id = R.drawable.jeton_noir;
		// Java's remainder keeps the sign, so zone -3 reaches the default branch and keeps
		// jeton_noir, while zone 9 gives 2 and shows jeton_abr0.
		switch (zone % 7) {
		case 0:
			id = R.drawable.jeton_noir;
			break;
		case 1:
			id = R.drawable.jeton_fah0;
			break;
		case 2:
			id = R.drawable.jeton_abr0;
			break;
		case 3:
			id = R.drawable.jeton_sam0;
			break;
		case 4:
			id = R.drawable.jeton_jul0;
			break;
		case 5:
			id = R.drawable.jeton_sab0;
			break;
		case 6:
			id = R.drawable.jeton_or;
			break;
		default:
			break;
		}
		this.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),id));
	}
}
