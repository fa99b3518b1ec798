/*
 * An image view for one level tile: setLevel records the level number, which getniveau reads back,
 * and shows either a picture scaled to the given size or a closed image.
 */
package com.melmelia.cerebralcoach.balloon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Level extends ImageView {
	
	private int niveau;
	public Level(Context context) {
	    super(context);
	}

	public Level(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}
	
	public int getniveau() {
		return niveau;
	}
	public void setniveau(int niveau) {
		this.niveau = niveau;
	}
	
	public void setLevel (int niveau, boolean ouvert, int width, int height)
	{
		this.niveau = niveau;
		int resid = 0;
		if (ouvert) {
			// The picture is looked up by name, so level 11 asks for attraction11; getIdentifier
			// returns 0 when no such drawable exists, and avatar_balloon is used then.
			resid = getResources().getIdentifier("attraction"+niveau, "drawable", getContext().getPackageName());
			Bitmap btImpact = BitmapFactory.decodeResource(this.getResources(),(resid == 0 ?R.drawable.avatar_balloon:resid));
			btImpact = Bitmap.createScaledBitmap(btImpact, width, height, true);
			this.setImageBitmap(btImpact);
		}
		else {
			// The closed image is set unscaled, so width and height play no part on this branch.
			resid = R.drawable.ferme;
			setImageDrawable(getResources().getDrawable(resid));
		}
	}
}
