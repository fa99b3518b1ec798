/*
 * Runs the balloon game on a layout. start launches a thread that posts addCible to the UI thread
 * at random delays, and each addCible either spawns a balloon rising on a linear animator or, once
 * clicks or time are used up, pops the remaining shown balloons and plays the closing animation. A
 * tap or a shoot goes through Explosion, which drops a falling token whose landing calls addScore.
 * addScore updates the score, the gold and black queues and the show counters, then uncovers
 * squares of a 10 by 10 grid over the level picture. setLevel must run before start, and the board
 * must be laid out, because sizes come from getWidth and getHeight.
 */
package com.melmelia.cerebralcoach.balloon;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("ResourceAsColor") 
public class GameBoard extends RelativeLayout {

	/**
	 * Passed as both channel volumes of the coin sound, so 0 silences it.
	 */
	int etatSon;
	
	/**
	 * Snow balloons still allowed to reach the obstacle; when the count hits 0, obstaclewin turns
	 * false and addCible spawns nothing more.
	 */
	int nbSnow;
	
	/** Level **/	
	private int currentLevel;
	
	/** set board size **/
	private int gameBoardWidth;
	private int gameBoardHeight;
	
	MediaPlayer mPlayer;

	/**
	 * Every balloon spawned; an entry leaves the list 50 ms after its rise animator ends.
	 */
	private ArrayList<Balloon> balloons;
	boolean addsnowitem;
	/**
	 * Indexes into decouvriroriginal of the squares still to uncover in the current mode; refilled
	 * with all indexes when empty, for at most three modes.
	 */
	private ArrayList<Integer> decouvrir;
	private ArrayList<View> decouvriroriginal;
	int tailleimg;
	int tailleballoon;

	/**
	 * Pixel size of the falling token.
	 */
	int cadenas;

	Context contextGame;
	
	private int nbClic;
	private int parcChoisi;
	/**
	 * Gold balloons queued: while this is positive, each spawn is zone 6 and takes one off.
	 */
	private int or;
	/**
	 * Plain balloons that escaped off the top; every three queue one black balloon (zone 0).
	 */
	private int noir;
	private int score;
	private int mode;
	private ImageView fond;
	long lastClic;
	
	/**
	 * Time in ms of the last scored token for zones 1 to 6, at index zone - 1; two scores of one
	 * zone within 100 ms count as a repeat.
	 */
	private ArrayList<Long> checkor;
	/**
	 * Per-zone counters at index zone - 1, raised in addScore when a score lands near a gold one
	 * and lowered by shoot; only index 5 starts at 1.
	 */
	private ArrayList<Integer> show;
	private int obstacleX;
	private int obstacleY;
	boolean obstacleOk;
	boolean snowclic;
	boolean restart;
	boolean snowalter;
	boolean win;
	boolean bcarre;
	boolean bfond;
	boolean jackpotGo;
	
	boolean obstaclewin;
	boolean snowobstacle;
	boolean showobstacle;
	boolean timerPause;
	/**
	 * A zone whose tokens earn nothing from the fourth level of each group of eight, unless the
	 * zone or the token is gold.
	 */
	int idexp;
	
	int levelTime;
	/**
	 * In park 0, picks the event that sets timerPause: 4 any pop, 3 a same-zone repeat within 100
	 * ms, 0 such a repeat on gold, 2 a score within 100 ms of gold, 1 a shoot. setLevel starts it
	 * at 5 on level 1, where none of these match, and at 3 otherwise.
	 */
	int tps;
	
	/**
	 * Handshake state with the obstacle tap; see Explosion.
	 */
	int snowmode;
	long snowTime;
	
	/** The spawning thread, interrupted when start() runs again or the game screen is destroyed. */
	Thread thread;
	
	/**
	 * Squares-per-point scale used by the uncovering loop in addScore.
	 */
	int nbCase;
	boolean firstJackpot;
	
	/**
	 * Rise animator of each live balloon, kept so deleteBalloon can stop it.
	 */
	private Map<Balloon, ValueAnimator> animators;

    /**
     * A listener with empty callbacks that carries the animated view and, optionally, its
     * animator. Anonymous subclasses override only what they need and reach the view through the
     * field.
     */
    class customAnimationListener implements Animator.AnimatorListener {
      
       public customAnimationListener(View view) { this.view = view; }
       public customAnimationListener(View view, ValueAnimator anim) { this.view = view; this.anim = anim; }    
       @Override
       public void onAnimationEnd(Animator animation) { }
       @Override
       public void onAnimationRepeat(Animator animation) { }
       @Override
       public void onAnimationStart(Animator animation) { }
       @Override
	   public void onAnimationCancel(Animator animation) { }
       public View view; 
       public ValueAnimator anim;
    }
    
	/**
	 * Uses the application context for the layout and for every child view. The background setter
	 * falls back to setBackground if the older call throws. checkor and show get six entries, one
	 * per zone 1 to 6. The board size read here is 0 until layout, which is why addCible reads it
	 * again.
	 */
	@SuppressLint("UseSparseArrays")
	public GameBoard(Context context, AttributeSet attrSet) {
		super(context.getApplicationContext(), attrSet);
		contextGame = context.getApplicationContext();
		
		Drawable draw = getResources().getDrawable(R.drawable.roundedtrue);
		try {
			setBackgroundDrawable(draw);
		} catch (Exception e) {	
			setBackground(draw);
		}	
		
		tailleimg = getResources().getDimensionPixelOffset(R.dimen.tailleimg); 
		tailleballoon = getResources().getDimensionPixelOffset(R.dimen.tailleballoon); 
		cadenas = getResources().getDimensionPixelOffset(R.dimen.cadenas); 
		or = 0;
		noir = 0;
		score = 0;
		mode = 0;
		lastClic = 0;
		nbCase = 2;
		restart = false;		
		snowalter = snowclic = false;
		// bcarre lets the first addCible build the grid, bfond lets AnimeFin animate once, and
		// obstaclewin allows spawning.
		bcarre = win = bfond = jackpotGo = obstaclewin = true;
		
		setGameBoardSize();

		fond = new ImageView(contextGame);
		balloons = new ArrayList<Balloon>();
		snowobstacle = false;
		decouvrir = new ArrayList<Integer>();
		decouvriroriginal = new ArrayList<View>();
		checkor = new ArrayList<Long>();
		show = new ArrayList<Integer>();
		for(int j=0; j<6; j++){
			checkor.add((long) 0);
			show.add(j==5?1:0);
		}
		
		animators = new HashMap<Balloon, ValueAnimator>();
	}

	/**
	 * Looks up a drawable named attraction plus the level and falls back to avatar_balloon when
	 * the lookup returns 0. Integer division groups levels by eight into parks: 1 to 8 give park
	 * 0, 9 to 16 park 1, 25 to 32 park 3. Park 3 gets 15 clicks and 600 time units instead of 40
	 * and 1200.
	 */
	public void setLevel(int level) {
		this.currentLevel = level;
		
		int resid = getResources().getIdentifier("attraction"+level, "drawable", contextGame.getPackageName());
		
		fond.setImageBitmap(BitmapFactory.decodeResource(getResources(), resid==0?R.drawable.avatar_balloon:resid));
		
		parcChoisi = (int) Math.floor((currentLevel-1)/8);
		nbClic = parcChoisi==3?15:40;
		levelTime = parcChoisi==3?600:1200;
		if(level==1) {
			tps=5;
			}
		else tps=3;
		
		timerPause =  true;
	}
	
	/**
	 * Interrupts any earlier thread first, so only one loop feeds balloons.
	 */
	@SuppressLint("NewApi") public void start(){
		
		// Loops until interrupted. addCible is posted because views may only be changed on the UI
		// thread.
		if(thread!=null) thread.interrupt();
		thread = new Thread(new Runnable(){

			@Override
			public void run() {
				while(!Thread.currentThread().isInterrupted()){
					post(new Runnable() {
						public void run() {
							addCible();
						}
					});
			  		
			        //delay for smooth motion
			        try {		        	
			        	int mult = (int) (Math.random()*500);
			        	// The delay is 0 to 499 ms of jitter plus 300 and 10 more per full ten
			        	// levels, or plus 600 from level 30 on; level 25 gives 320 to 819 ms.
			        	mult = mult + (Math.floor(currentLevel/10)<3?(300+ 10 * (int)Math.floor(currentLevel/10)):600);
			        	Thread.sleep(mult);
			        } catch (InterruptedException e) {
			        	//THREAD INTERRUPTED!!
			        	return;
			        }
					}
			}       	
        });
        thread.start();
	}
	
	
	@SuppressLint("NewApi") public void addCible(){
		setGameBoardSize();
		// The left edge is chosen so the balloon fits inside the board width.
		final int balloonX = (int) (Math.random() * ((getGameBoardWidth() - tailleballoon)));
		if (obstaclewin ) {
			
			// End of round: pops every non-black balloon still attached whose colour has a
			// positive show count, zeroes all counts and calls AnimeFin. This repeats on each
			// tick, but AnimeFin animates only once.
			if(nbClic<=0 || levelTime <=0){
				Iterator <Balloon> iter = balloons.iterator();
				while(iter.hasNext()){
					Balloon balloon = iter.next();
					if (balloon.getZone()%7>0 && balloon.getParent()!=null && show.get(balloon.getZone()%7 -1)>0) {
						Explosion(balloon);
					}
				}
				for(int i=0;i<show.size();i++){
					show.set(i,0);	
				}
				
				AnimeFin();
		
			} else {
					
				// Built once: the level picture is centred with 25 px margins, then 100 dark
				// squares are added after it so they cover it in a 10 by 10 grid. Square i sits at
				// column i % 10 and row i / 10, so i = 37 is column 7, row 3.
				if(bcarre){
					showobstacle = true;
					bcarre = false;
					addView(fond);
					RelativeLayout.LayoutParams paramsfond = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					paramsfond.setMargins(25, 25, 25, 25);
					paramsfond.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
					fond.setLayoutParams(paramsfond);
				
					for (int i=0; i<100; i++){
						View carre = new View(contextGame);
						decouvriroriginal.add(carre);
						addView(carre);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getGameBoardWidth()/10, getGameBoardHeight()/10);
		
						params.setMargins((i%10)*(getGameBoardWidth()/10), (int) Math.floor(i/10)*(getGameBoardHeight()/10), 0, 0);
						carre.setLayoutParams(params);
						carre.setBackgroundColor( Color.argb(98, 0, 0, 0));	
					}	
				}
				final double random = (Math.random());
			
				// Milliseconds per pixel of rise. With L the level, this is a random 0 to (10 -
				// L/10) - 1, or 0 to 3 from level 60, plus 8 - L/5, or 2 from level 30. Level 12
				// gives 0 to 8 plus 6, so 6 to 14.
				int mul = (int) (random * (Math.floor(currentLevel/10)<6?(10-Math.floor(currentLevel/10)):4) )+(Math.floor(currentLevel/5)<6?(8-(int)Math.floor(currentLevel/5)):2);
				float finY = -tailleimg;
				
				// Random colour zone 1 to 5; a queued gold is taken first, then three escapes buy
				// a black.
				int id =  (int) (Math.random()*5);
				
				id++;
				
				if(or>0){
					id = 6;
					or--;
				} else if(noir>2){
					id = 0;
					noir-=3;
				}
				
				// In park 2 with the obstacle on, a balloon whose left edge falls in a band from
				// tailleballoon left of obstacleX to tailleimg right of it becomes its snow form
				// (zone + 7) and stops below obstacleY, further below near the band's middle. With
				// tailleimg 80, tailleballoon 60 and obstacleX 200, the band starts at 140 and is
				// 140 wide; balloonX 150 gives offset 10, under band/8, so finY is obstacleY + 40.
				if(parcChoisi==2 && obstacleOk){
					float min = obstacleX-tailleballoon;
					float band = tailleimg + obstacleX - min;
					float offset = balloonX - min;
					
					if(offset<0){
						finY = -tailleimg;
					} else if (offset<band/8) {
						id = id + 7;
						finY = obstacleY + tailleimg/2;
					}else if (offset<(2*band/6)) {
						id = id + 7;
						finY = obstacleY + tailleimg/4*3;
					} else if (offset<(3*band/6)) {
						id = id + 7;
						finY = obstacleY + tailleimg;
					} else if (offset<(4*band/6)) {
						id = id + 7;
						finY = obstacleY + tailleimg;
					} else if (offset<(7*band/8)) {
						id = id + 7;
						finY = obstacleY + tailleimg/4*3;
					} else if (offset<(6*band/6)) {
						id = id + 7;
						finY = obstacleY + tailleimg/2;
					} else {
						finY = -tailleimg;
					}
				}

				final Balloon balloon = new Balloon(contextGame);
				balloon.setZone(id);
				balloon.setBalloon(tailleimg, tailleballoon);
				balloons.add(balloon);
				
				balloon.setX(balloonX);
				balloon.setY(0);
				addView(balloon);
				// The size is set after addView, once the view has layout params.
				balloon.getLayoutParams().height= tailleimg;
				balloon.getLayoutParams().width=tailleballoon;
	
				balloon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Pops only while clicks and time remain. The click count drops only on
						// even levels, and at most once per 100 ms.
						if(nbClic>0 && levelTime>0){
							long now = (new Date()).getTime();
							
							if(lastClic+100<now && currentLevel%2 ==0){
								nbClic--;								
								lastClic = now;
							}
							Explosion((Balloon) v);	
						}
					}
				});

				// Rises from the board height to finY over board height times mul ms with a linear
				// interpolator; height 1000 and mul 10 give 10 s.
				final ValueAnimator animBottomToTop = ObjectAnimator.ofFloat(balloon, "translationY", new float[]{getGameBoardHeight(), finY}).setDuration(getGameBoardHeight() * mul);
				final Interpolator tiBottomToTop = new Interpolator() {
					@Override
					public float getInterpolation(float input)
					{
						return input;
					}
				};
				animBottomToTop.setInterpolator(tiBottomToTop);
				animBottomToTop.addListener(new customAnimationListener(balloon,animBottomToTop){					
					@Override
					public void onAnimationStart(Animator animation) { }
					
					@Override
					public void onAnimationRepeat(Animator animation) { }
			
					@Override
					public void onAnimationEnd(Animator animation) {
						
						// A snow balloon in park 2 shows stars and uses up one nbSnow, and the
						// last one stops spawning. A plain colour balloon ending at -tailleimg,
						// off the top, counts as an escape in noir.
						int id = ((Balloon) view).getZone();
						if(id>6 && nbSnow>0 && parcChoisi==2){

							showEtoiles((Balloon) view);
							nbSnow--;
							if (nbSnow==0){
								obstaclewin =false;
							}
						} 
						if(id >0 && id<6 && view.getY() == -tailleimg){
							noir++;
						}
						deleteBalloon((Balloon) view);
						
						// Removal from the list is deferred because shoot and deleteSnow iterate
						// balloons while Explosion cancels this animator; removing at once would
						// change the list mid-iteration.
						new Handler().postDelayed(new Runnable(){
							@Override
							public void run() {
								balloons.remove(view);
							}}, 50);			
					}
					
					@Override
					public void onAnimationCancel(Animator animation) { }
					
				});
				animators.put(balloon, animBottomToTop);
				
				animBottomToTop.start();
			}	
		}
	}
    
    protected void Explosion(final Balloon v) {    	

		// deleteBalloon's cancel() runs the rise's end listener, which takes a snow count off as if
		// the balloon had reached the obstacle; this gives it back, so a pop leaves nbSnow as it was.
		if(v.getZone()>6){
			nbSnow++;}
		
		// Snow zones pop as their base colour.
		int zone = v.getZone()%7;
		if(zone==6){
			long now = (new Date()).getTime();

			// A gold pop within 200 ms of a tap on the obstacle (snowmode 1, set by Jeu) turns the
			// obstacle off; otherwise the tap is awaited (snowmode 2).
			if(snowTime+200>now && snowmode == 1){
				obstacleOk = false;
				snowobstacle = true;
			} else {
				snowmode = 2;
				snowTime = now;
			}
		}
		// The token and stars take the balloon's position, so they are made before deleteBalloon
		// removes it and recycles its bitmap.
		addJeton(zone,v); 
		showEtoiles(v);
		deleteBalloon(v);
		
		if(parcChoisi ==0 && tps==4){
			timerPause = true;
		}
	}
    
    /**
     * A star burst at the balloon's spot fades out over 500 ms, then is removed and its bitmap
     * recycled.
     */
    private void showEtoiles(final Balloon v) {
    	final Etoile etoile = new Etoile(contextGame);
    	etoile.setX(v.getX());
		etoile.setY(v.getY());
		etoile.setEtoile(v.getZone());
		removeView(etoile);
		addView(etoile);
		etoile.getLayoutParams().height= tailleimg;
		etoile.getLayoutParams().width=tailleballoon;
		
		final ValueAnimator anim = ObjectAnimator.ofFloat(etoile,"alpha", new float[]{1.0f,0.0f}).setDuration(500);
		anim.start();
		anim.addListener(new customAnimationListener(etoile){
			
			@Override
			public void onAnimationStart(Animator animation) { }
			
			@Override
			public void onAnimationRepeat(Animator animation) { }

			@Override
			public void onAnimationEnd(Animator animation) {
				removeView(view);
				deleteImage((ImageView)view);
			}
		
			@Override
			public void onAnimationCancel(Animator animation) { }
		});
	}
    
    /**
     * Stops the rise animator so it no longer moves a view that has been removed.
     */
    private void deleteBalloon(Balloon v) {
    	if(animators.containsKey(v)) {
    		animators.get(v).cancel();
    		animators.remove(v);
    	}
    	removeView(v);
    	deleteImage(v);
    }
	
	/**
	 * When the image view is no longer required, this method releases its
	 * bitmap and ensures that it is forced to be removed from memory
	 * @param imgView
	 */
	protected void deleteImage(ImageView imgView) {
		// Afterwards the bitmap is unusable, so the view should already be removed or about to be.
		Drawable drw = imgView.getDrawable();
		if (drw instanceof BitmapDrawable) {
			BitmapDrawable bmpDrw = (BitmapDrawable) drw;
			Bitmap bmp = bmpDrw.getBitmap();
			bmp.recycle();
		}
		imgView.invalidate();
	}
    
    private void addJeton(final int zone, final Balloon v){
    	final Jeton jeton = new Jeton(contextGame);
		
		// Centres the token on the balloon, using tailleimg for both axes.
		jeton.setX(v.getX()+(tailleimg/2)-(cadenas/2));
		jeton.setY(v.getY()+(tailleimg/2)-(cadenas/2));
		jeton.setJeton(zone);
		addView(jeton);
		jeton.getLayoutParams().height= cadenas;
		jeton.getLayoutParams().width=cadenas;

		// A single target value makes the token fall from its current translation to the board
		// height over 2 s; scoring is posted after the fall ends.
		final ValueAnimator animFall = ObjectAnimator.ofFloat(jeton,"translationY", new float[]{getGameBoardHeight()}).setDuration(2000);
		animFall.start();
		animFall.addListener(new customAnimationListener(jeton){    		    		
    		@Override
			public void onAnimationStart(Animator animation) { }
    		
    		@Override
			public void onAnimationRepeat(Animator animation) { }
    		
			@Override
			public void onAnimationEnd(final Animator animation) {
				new Handler().post(new Runnable(){

					@Override
					public void run() {
						removeView(view);
						addScore((Jeton) view);
					}});			
			}

			@Override
			public void onAnimationCancel(Animator animation) { }
		});
	}
    
    public void addScore(Jeton jeton){
       	// Snow tokens score as their base colour.
       	int zone = jeton.getZone()%7;
    	
    	// countOk is false only when the zone matches idexp, neither of them is gold, and the
    	// level is fourth or later in its group of eight. isOr holds for gold on the first six
    	// levels of each group.
    	boolean countOk = zone==idexp && zone!=6 && idexp!=6 && (currentLevel-1)%8>=3?false:true;
    	boolean isOr = (currentLevel-1)%8<6 && zone == 6 ? true:false;

    	if(zone>0 && zone<7 && countOk){
	
			// Releases the previous coin sound before a new one is made.
			if(mPlayer!=null) mPlayer.release();
			mPlayer = MediaPlayer.create(getContext(), getResources().getIdentifier("raw/piece", null, getContext().getPackageName()));
			try {
				mPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			long now = (new Date()).getTime();
			long enr = checkor.get(zone-1);
			
			// A second token of the same zone within 100 ms queues a gold balloon, and on isOr
			// levels a gold repeat adds 20.
			if(100+enr>now){
				if(parcChoisi == 0 && tps==3){
					timerPause = true;
				}
				
				or++;
				if(isOr) {
					if(parcChoisi == 0 && tps==0){
						timerPause = true;
					}
					score = score+20;
				}
			} 
			checkor.set(zone-1, now);

			// Counted tokens add 1 unless isOr holds; isOr tokens get 5 below instead, counted or
			// not.
			if(!isOr) score++;
			
			
			long enror = checkor.get(5);
				
			// When gold scored within the last 100 ms, each of zones 1 to 5 scored in that window
			// gets one more show count.
			if(100+enror>now){
				for(int i=0;i<checkor.size()-1;i++){
					if(checkor.get(i)+100>now){
						if(parcChoisi == 0 && tps==2 ){
							timerPause =  true;
						}
						show.set(i, show.get(i)+1);
					}
				}
			}
			mPlayer.start();
			mPlayer.setVolume(etatSon,etatSon);
    	}
    	
		if(zone==0){
			// Black costs 5 points, never going below 0.
			score = score-5<0?0:score-5;
		}
		
		if(isOr){score += 5;}
		
		// Refills the uncover list when it is empty and moves to the next mode, up to mode 3.
		if(decouvrir.size() == 0 && mode<3){
			for (int i=0; i<decouvriroriginal.size(); i++){
				decouvrir.add(i);
			}
			mode++;
		}
	
		deleteImage(jeton);
		//remplissage img en fonction des points
		while(decouvrir.size()*nbCase > (mode*nbCase-score)*100 && decouvrir.size()>0){
			final int n = (int) (Math.random() * (decouvrir.size()));
			final View viewN = decouvriroriginal.get(decouvrir.get(n));
			decouvrir.remove(n);
			// Mode 1 clears a square, while modes 2 and 3 tint it translucent grey and gold.
			switch(mode){
				case 1:
					viewN.setBackgroundColor(Color.TRANSPARENT);
					break;
				case 2:
					viewN.setBackgroundColor( Color.argb(50, 192, 192, 192));	
					break;
				case 3:
					viewN.setBackgroundColor( Color.argb(50, 255, 215, 0));	
					break;
			}
		}
	}	
   
    /**
     * Runs once: scales the level picture to 1.5 when win is set, else to 0.5, over 5 s after a
     * 200 ms delay, then sets the flag that restart() returns.
     */
    private void AnimeFin(){
    	if(bfond){
    		bfond = false;
	    	AnimatorSet fondanim = new AnimatorSet();
	    	fondanim.playTogether(
	    		ObjectAnimator.ofFloat(fond, "scaleX", 1,win?1.5f:.5f), 
	    		ObjectAnimator.ofFloat(fond, "scaleY", 1,win?1.5f:.5f)
	    	);
	        fondanim.setDuration(5000);
	        fondanim.setStartDelay(200);
	        fondanim.start();
	        fondanim.addListener(new customAnimationListener(fond){

				@Override
				public void onAnimationStart(Animator animation) { }
				@Override
				public void onAnimationEnd(Animator animation) {
					restart = true;
				}		
				@Override
				public void onAnimationCancel(Animator animation) { }
				@Override
				public void onAnimationRepeat(Animator animation) { }   		   		
	    	});
    	}
    }
       
	/**
	 * Caches the current laid-out size; both values are 0 before layout.
	 */
	public void setGameBoardSize() {
		setGameBoardWidth(getWidth());
		setGameBoardHeight(getHeight());
	}
    
    /**
     * Pops every balloon whose colour, snow forms included, equals zone, then takes one from that
     * zone's show count and says whether any remains. zone must be 0 to 6; for 0 nothing is
     * counted, and the result is false without reading show.
     */
    public boolean shoot(int zone){
    	if(parcChoisi == 0 && tps==1){
			timerPause = true;
    	}
    	for (Balloon balloon: balloons) {
    		if (balloon.getZone()%7 == zone) {
    			Explosion(balloon);
    		}
		}
    	
    	if(zone>0){
    		show.set(zone-1, show.get(zone-1)-1);
    	}
    	
    	return zone>0 && show.get(zone-1)>0;
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getShow(){
    	return show;
    }
    
    public int getClic() {
		return nbClic;
    }
	
	public void setClic(int clic) {
		this.nbClic = clic;
	}

    public boolean restart() {
		return restart;
    }
	
	public int getScore() {
		return score;
	}
	
	public void setObstacle(int x, int y) {
		obstacleX=x;
		obstacleY=y;
	}
	
	/**
	 * Formatted as x;y.
	 */
	public String getObstacle() {
		return obstacleX + ";" + obstacleY;
	}

	/**
	 * @return the gameBoardWidth
	 */
	public int getGameBoardWidth() {
		return gameBoardWidth;
	}

	/**
	 * @param gameBoardWidth the gameBoardWidth to set
	 */
	public void setGameBoardWidth(int gameBoardWidth) {
		this.gameBoardWidth = gameBoardWidth;
	}

	/**
	 * @return the gameBoardHeight
	 */
	public int getGameBoardHeight() {
		return gameBoardHeight;
	}

	/**
	 * @param gameBoardHeight the gameBoardHeight to set
	 */
	public void setGameBoardHeight(int gameBoardHeight) {
		this.gameBoardHeight = gameBoardHeight;
	}
	
	/**
	 * Pops every balloon still in its snow form, as a shot would.
	 */
	public void deleteSnow() {
		Iterator <Balloon> iter = balloons.iterator();
        while(iter.hasNext()){
			Balloon balloon = iter.next();
			if (balloon.getZone() > 6) {
				Explosion(balloon);
			}
        }
    }
}
