/*
 * Shows one park of eight level tiles. It reads the screen size, the chosen park, the highest
 * reached level and two semicolon lists of 32 entries (scores and score thresholds), seeding both
 * lists on first use. Each tile is a Level placed at a fixed fraction of the screen. From the
 * second tile on, a level whose score meets its threshold gets a badge graded by the multiple
 * reached. The badges decide the park's Couleur value that MainActivity reads, and tapping a tile
 * goes through changePourJeu.
 */
package com.melmelia.cerebralcoach.balloon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.google.analytics.tracking.android.EasyTracker;

public class Parc extends Activity {

	SharedPreferences preferences;
	Context thisContext = this;
	int nbvies;
	long nextvie;
	int levelmax;
	int parcChoisi;
	/**
	 * 30 minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
	 */
	static long TIME = (30L * 60L * 1000L);
	String scores;
	private int Width;
	private int Height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parc);
		
	       Display display = getWindowManager().getDefaultDisplay();
   		    Point outsize = new Point();
   		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
   		    	display.getSize(outsize);
   		    else {
       		    outsize.x = display.getWidth();
    		    outsize.y = display.getHeight();
   		    }
   		    Width = outsize.x;
   		    Height = outsize.y;
		
		preferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
		levelmax = preferences.getInt("LevelMax", 1);

		scores = preferences.getString("listScores", "");
		SharedPreferences.Editor editor = preferences.edit();
		if (scores=="") {
			// 32 entries, eight for each of four parks: the first adds "0" and each later one adds
			// ";0".
			for(int i=0;i<32;i++) scores+=(scores.equals("")?"0":";0");
			editor.putString("listScores",scores);
			editor.commit();
		}
		String listScoresMax = preferences.getString("listScoresMax", "");
		if (listScoresMax=="") {
			// One threshold per level, in the same order as listScores; each park's first level
			// has 0 and never gets a badge.
			listScoresMax="0;80;80;70;70;70;60;60;"+
					      "0;200;200;100;100;100;60;60;"+
					      "0;200;200;100;100;100;60;60;"+
					      "0;200;200;100;100;100;60;60";
			editor.putString("listScoresMax",listScoresMax);
			editor.commit();
		}
		String[] listScores = listScoresMax.split(";");
 
		parcChoisi = preferences.getInt("parcChoisi", 0);
		RelativeLayout relativeparc = (RelativeLayout) findViewById(R.id.relativeparc);
    	int resparc = getResources().getIdentifier("parc"+parcChoisi,"drawable", getPackageName());
    	if (resparc == 0) resparc = R.drawable.parc0;
    	 try {relativeparc.setBackgroundDrawable(getResources().getDrawable(resparc));}
    	 catch (Exception ex){relativeparc.setBackground(getResources().getDrawable(resparc));}
    	 
    	 // Both flags start true and are cleared by a badge-checked level that falls short, so
    	 // they stay true only if every tile from 2 to 8 reaches the bar.
    	 boolean or = true;
    	 boolean argent = true;
    	 
    	 ImageView beginImg = (ImageView)findViewById(R.id.begin);
		 for (int i =1; i<9; i++) {
			 Level niveau = new Level(this);
			 // Level number across parks: park 2, tile 3 gives 19, whose score and threshold sit
			 // at index 18.
			 final int nbLevel = parcChoisi*8+i;
             niveau.setOnClickListener(new View.OnClickListener() {

                 @Override
                 public void onClick(View v) {
                        // Passes the tapped view's level number, which setLevel stored, not a loop
                        // variable.
                        Parc.this.changePourJeu(((Level)v).getniveau());
                 }
             });
			 relativeparc.addView(niveau);
			 // Tiles are squares sized from the screen width: Width/4, or Width/3 for tiles 2 and
			 // 6. Positions are fractions of width and height.
			 int widthLevel = Width/4;
			 int heightLevel = Width/4;
			 int x = 0;
			 int y = 0;
			switch (i) {
			case 1:
				x = Width*3/8;
				y = Height-Width/3;
				// x + Width/8 is the centre of the Width/4 tile, and subtracting half the cadenas
				// size centres the begin image on tile 1.
				beginImg.setX(x+Width/8-getResources().getDimensionPixelSize(R.dimen.cadenas)/2);
				beginImg.setY(y+Width/8-getResources().getDimensionPixelSize(R.dimen.cadenas)/2);
				break;
			case 2:
				widthLevel=Width/3;
				heightLevel=Width/3;
				x = Width/3;
				y = Height/2;
				break;
			case 3:
				x = Width/20;
				y = Height*11/16;
				break;
			case 4:
				x = Width/7;
				y = Height/3;
				break;
			case 5:
				x = Width/14;
				y = Height/15;
				break;
			case 6:
				widthLevel=Width/3;
				heightLevel=Width/3;
				x = Width*7/12;
				y = Height/25;
				break;
			case 7:
				x = Width*2/3;
				y = Height/3;
				break;
			case 8:
				x = Width*29/40;
				y = Height*11/16;
				break;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthLevel, heightLevel);
			// A tile is open when its level is at most levelmax, the same bound changePourJeu
			// uses.
			niveau.setLevel(nbLevel, (nbLevel<= levelmax), widthLevel,heightLevel);
		    niveau.setX(x); 
		    niveau.setY(y);

		    niveau.setLayoutParams(params);
			int min = Integer.valueOf(listScores[nbLevel-1]);
			String sScore = getScoreLevel(nbLevel-1);
			int iScore = Integer.valueOf(sScore);
			// The else belongs to the inner if, so tile 1 leaves both flags alone. With threshold
			// 80, a score of 80 to 159 gets the plain badge and clears both flags, and 160 to 239
			// gets silver and clears gold. 240 or more gets the gold badge, and below 80 there is
			// no badge and both flags clear.
			if (i !=1) if (iScore >= min) {
			    TextView bt = new TextView(this);
			    Typeface tf = Typeface.createFromAsset(getAssets(), "Comic Sans MS Bold.ttf");
			    bt.setTypeface(tf);
			    bt.setX(x);
			    bt.setY(y);
			    bt.setText(sScore);
			    bt.setTextSize(10f);
			    bt.setTextColor(getResources().getColor(R.color.Black));	
				int resId = R.drawable.jeton_obstacle1bis;
				if (iScore >= min*2) {
					if (iScore < min*3) resId = R.drawable.levelsilver;
					else resId = R.drawable.jeton_obstacle1ter;
				}
				else {
					or = false;
					argent = false;
				}
				if (iScore < min*3) or = false;
				Drawable dr = getResources().getDrawable(resId);
    	        try {bt.setBackgroundDrawable(dr);}
    	        catch (Exception ex){bt.setBackground(dr);}
				relativeparc.addView(bt);
	            // The badge is a Width/15 square at the tile's top-left corner, drawn above the
	            // tile because it is added later.
	            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Width/15, Width/15);		            
	            bt.setGravity(Gravity.CENTER);
	            bt.setLayoutParams(params1);

			}
			else {
				or = false;
				argent = false;
			}
		}
		// The begin marker shows only while levelmax is 1. Its alpha runs from 1 to 0.25 and back
		// in 2 seconds, repeating forever, and it is moved in front of the tiles added after it.
		if (levelmax !=1) beginImg.setVisibility(View.GONE);
		else {
	        ValueAnimator colorAnim = ObjectAnimator.ofFloat(beginImg, "alpha", 1f, 0.25f, 1f);
	        colorAnim.setDuration(2000);
	        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
	        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
	        colorAnim.start();
	        moveToFront(beginImg);
		}
        // 2 means gold, 1 silver and 0 neither; MainActivity's adapter uses it to colour this
        // park's row.
        if (or) editor.putInt("Couleur"+parcChoisi, 2);
        else if (argent) editor.putInt("Couleur"+parcChoisi, 1);
        else editor.putInt("Couleur"+parcChoisi, 0);
            editor.commit();
	}

	private void moveToFront(View currentView) {

		  ViewGroup vg = (ViewGroup)currentView.getParent();
		  vg.bringChildToFront(currentView);
		 }

	private String getScoreLevel(int i) {
		// Splits the list on each call; i is the level number minus one.
		String[] scoresArray = scores.split(";");
		return scoresArray[i];
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	protected void changePourJeu (int id_)
	{
		Intent intent;
		// id_ < levelmax+1 means at most levelmax, matching the open test in onCreate; LevelChoisi
		// is committed before the game starts.
		if (id_ < levelmax+1) {
			SharedPreferences preferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("LevelChoisi", id_);
			editor.commit();
			intent = new Intent(Parc.this,Jeu.class);
			finish();
		}
		else {
			intent = new Intent(Parc.this,Achat.class);
		}
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Back starts a new MainActivity, since MainActivity finished itself before opening this
	    // screen.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	exitByBackKey();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	protected void exitByBackKey() {			
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	
	protected void onRestart() {
	    super.onRestart();
	    // Relaunching with the same intent rebuilds the tiles, badges and Couleur value from
	    // preferences when the screen returns.
	    startActivity(getIntent());    
	    finish();
	    overridePendingTransition(0, 0);
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);
	}
}
