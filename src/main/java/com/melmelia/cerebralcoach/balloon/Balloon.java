/*
 * An image view for one balloon that keeps its own id and a zone number. setBalloon turns the zone
 * into a colour drawable scaled to a given size. Zones 0 to 6 are plain colours and 7 to 13 are
 * the snow forms of the same colours in the same order, so zone % 7 names the colour.
 */
package com.melmelia.cerebralcoach.balloon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Balloon extends ImageView {
		
	private int id;
	private int zone;

	public Balloon(Context context) {
		super(context);
	}

	public Balloon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}
	
	public int getZone() {
		return zone;
	}

	public void setZone(int zone) {
		this.zone = zone;
	}
	
	/**
	 * Reads zone, so setZone must run first. A zone outside 0 to 13 keeps the default ballonnoir
	 * drawable. Takes height before width, and the bitmap is decoded and then scaled to exactly
	 * Width by Height pixels with filtering.
	 */
	public void setBalloon(int Height, int Width) {
		int idballoon = R.drawable.ballonnoir;

		switch(zone) {
			case 0:
				idballoon = R.drawable.ballonnoir;  // noir
				break;

			case 1:
				idballoon = R.drawable.ballonvert;  // vert
				break;

			case 2:
				idballoon = R.drawable.ballonrose;  // rose
				break;

			case 3:
				idballoon = R.drawable.ballonorange;  // orange
				break;

			case 4:
				idballoon = R.drawable.ballonviolet;  // violet
				break;

			case 5:
				idballoon = R.drawable.ballonrouge;  // rouge
				break;

			case 6:
				idballoon = R.drawable.ballonor;  // or
				break;
				
			case 7:
				idballoon = R.drawable.ballonnoirsnow;  // noir
				break;

			case 8:
				idballoon = R.drawable.ballonvertsnow;  // vert
				break;

			case 9:
				idballoon = R.drawable.ballonrosesnow;  // rose
				break;

			case 10:
				idballoon = R.drawable.ballonorangesnow;  // orange
				break;

			case 11:
				idballoon = R.drawable.ballonvioletsnow;  // violet
				break;

			case 12:
				idballoon = R.drawable.ballonrougesnow;  // rouge
				break;

			case 13:
				idballoon = R.drawable.ballonorsnow;  // or
				break;
		}
		
		
		Bitmap btImpact = BitmapFactory.decodeResource(getResources(),idballoon);
		btImpact = Bitmap.createScaledBitmap(btImpact, Width, Height, true);
		
		setImageBitmap(btImpact);

	}
}
