/*
 * Runs one level of the game. onCreate reads the chosen level, park and sound setting from shared
 * preferences, starts the park music, sets up the explanation panel, then configures and starts
 * the GameBoard view. A 100 ms timer, posted to the UI thread, counts down time on odd levels or
 * reads the remaining clicks on even ones. It also places and moves the park's obstacle, refreshes
 * the counters and trigger buttons, and opens the end-of-level dialog once gameBoard.restart is
 * set. On levels where (level-1)%8 is 0, a second timer pages through the tutorial. play and the
 * back-key handlers save progress and choose the next screen.
 */
package com.melmelia.cerebralcoach.balloon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.AnimatorSet;
import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Jeu extends Activity {
	/**
	 * Game tick timer, fired every 100 ms; it is cancelled when the end dialog opens and again in
	 * onDestroy.
	 */
	private Timer t;
	/**
	 * Tutorial timer, created only when (currentLevel-1)%8 is 0, so it stays null on other levels;
	 * onDestroy checks for that.
	 */
	private Timer t2;
	private GameBoard gameBoard;
	private SharedPreferences preferences;
	public static final String COUNT_PREF = "myCountPref";
	/**
	 * currentLevel is 1-based and read from "LevelChoisi". Its parity picks the mode throughout:
	 * odd levels count down time, even levels count remaining clicks.
	 */
	private int currentLevel, levelMax;
	private TextView explication;
    private ImageView explicationimg;
	/**
	 * Side length in pixels of an obstacle. Random positions subtract it so the obstacle stays
	 * fully inside the board.
	 */
	private int tailleimg;
    private TextView obstacleText;
	/**
	 * Park 1 countdown in 100 ms ticks. setObstacle sets it to time*10, and large values such as
	 * 1000000 keep it from reaching 0 while an animation runs.
	 */
	private int timerAraignee;
    /**
     * Threshold at which the park 3 jackpot appears: a click count on even levels, a levelTime
     * value on odd levels. It is lowered after each jackpot.
     */
    private int timerJackpot;
	private int parcChoisi;
	/**
	 * timeexp counts ticks up to 50 (5 s) before the explanation panel is hidden; idexp selects
	 * which explanation resources are shown.
	 */
	int timeexp,idexp;
	/**
	 * Number of times the park 1 countdown has run out. 1 and 2 select the "bis" and "ter" images;
	 * reaching 3 sets obstaclewin to false.
	 */
	private int araignee;
	View obstacle;
	MediaPlayer mPlayer;
	/**
	 * Lets the tick call changeObstacle only once after gameBoard.obstaclewin turns false.
	 */
	private boolean changeOk;
	/**
	 * Target score string for this level from "listScoresMax". It is parsed into gameBoard.nbCase
	 * and used as the threshold in checkScore.
	 */
	String min;
	LinearLayout relativeexp;
	RelativeLayout relativejeu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jeu);
		
		
		gameBoard = (GameBoard) findViewById(R.id.gameboard);
		// Every setting this activity reads or writes lives in the "MyPreferences" file.
		preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);
		currentLevel = preferences.getInt("LevelChoisi", 1);
		levelMax = preferences.getInt("LevelMax", 1);
		timerAraignee=10000;
		tailleimg=getResources().getDimensionPixelOffset(R.dimen.tailleimg);
		araignee=0;
		this.changeOk=true;
        obstacleText=(TextView)findViewById(R.id.obstacletext);
		parcChoisi = preferences.getInt("parcChoisi", 0);
        relativejeu=(RelativeLayout)findViewById(R.id.relativejeu);
		
		timeexp=0;
		


		//Son
		gameBoard.etatSon = preferences.getInt("etatSon", 1);
		// etatSon is 1 or 0. The same value is passed straight to setVolume, so 1 is full volume
		// and 0 is silence.
		String iconeSon=(gameBoard.etatSon==1)?"sonore":"muet";
		((ImageView)findViewById(R.id.sonbutton)).setImageResource(
				getResources().getIdentifier(iconeSon, "drawable", getPackageName()));           
		
		((ImageView)findViewById(R.id.sonbutton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips between 0 and 1 and commits at once, so the next level and the next launch
				// start with the same sound state.
				gameBoard.etatSon = (gameBoard.etatSon == 0) ? 1 : 0;
	        	mPlayer.setVolume(gameBoard.etatSon, gameBoard.etatSon);
	        	SharedPreferences.Editor editor = preferences.edit();
	        	editor.putInt("etatSon", gameBoard.etatSon);
	        	editor.commit();
	        	String iconeSon=(gameBoard.etatSon==1)?"sonore":"muet";
	        	((ImageView)findViewById(R.id.sonbutton)).setImageResource(
	        			getResources().getIdentifier(iconeSon, "drawable", getPackageName()));           

				
			}
		});

        
        //Musique
        if (mPlayer !=null)
        	mPlayer.stop();
        // The music resource is chosen by park index, e.g. parcChoisi 2 loads raw/sonparc2. The
        // player loops for the whole level and is released in onDestroy.
        mPlayer = MediaPlayer.create(this, getResources().getIdentifier("raw/sonparc"+parcChoisi,null, getPackageName()));
        try {
			mPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        mPlayer.start();
        mPlayer.setLooping(true);
        mPlayer.setVolume(gameBoard.etatSon, gameBoard.etatSon);
        
        //score max du niveau
        String scores = preferences.getString("listScoresMax", "");
		// The preference is a semicolon-separated list with one entry per level, indexed by
		// currentLevel-1 (level 3 reads the third entry). It must hold at least currentLevel
		// numeric entries for the parse below to succeed.
		String[] splitscore = scores.split(";");
		min = splitscore[this.currentLevel-1];
		
        //fond d'écran du parc
		LinearLayout linearjeu=(LinearLayout)findViewById(R.id.linearjeu);
		int resparc=getResources().getIdentifier("parc"+this.parcChoisi, "drawable", getPackageName());
		// getIdentifier returns 0 when no drawable has that name, so an unknown park index falls
		// back to parc0.
		if (resparc==0) {
			resparc=R.drawable.parc0;
		}
        // The older setBackgroundDrawable call is tried first, and setBackground is used if it
        // throws.
        try {
        	linearjeu.setBackgroundDrawable(getResources().getDrawable(resparc));
        } catch (Exception e) {
        	linearjeu.setBackground(getResources().getDrawable(resparc));
        }
        
        //explication et dimensions expcliations
        relativeexp=(LinearLayout) findViewById(R.id.relativeexp);
    	Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists from API 13 (HONEYCOMB_MR2); older systems take the separate
        // width and height getters.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
        {
            display.getSize(size);
            
        }
        else
        {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
        // Makes the panel a square one third of the screen height on each side.
        relativeexp.getLayoutParams().height=size.y/3;
        relativeexp.getLayoutParams().width=size.y/3;
        
        //choix de l'explication
        idexp=((this.currentLevel-1)%8)>5?6:(int) (Math.random()*5+1);
        explication=((TextView)findViewById(R.id.explication));
        explication.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// On tutorial levels, t2 reads timerPause on its next tick to show the following
				// page, so a tap on the text advances the tutorial.
				gameBoard.timerPause=true;
				
			}});
        explicationimg=((ImageView)findViewById(R.id.explicationimg));
        // (level-1)%8 of 1 or 2 hides the panel and icon. 0 is the tutorial: panel shown, icon
        // hidden. 3 to 7 show both. Example: level 2 gives 1 and hides everything; level 9 gives 0
        // and shows the tutorial.
        if (((this.currentLevel-1)%8)!=0  && ((this.currentLevel-1)%8)<3) {
        	findViewById(R.id.expico).setVisibility(View.GONE);
            relativeexp.setVisibility(View.GONE);
        } else {
        	findViewById(R.id.expico).setVisibility(View.VISIBLE);
        	if (((this.currentLevel-1)%8)==0) {
        		findViewById(R.id.expico).setVisibility(View.GONE);
        	}
            explicationimg.setVisibility(View.VISIBLE);
        	explicationimg.setImageBitmap(
				BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explication"+idexp, "drawable", getPackageName())));
        	((ImageView)findViewById(R.id.expico)).setImageBitmap(
				BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explication"+idexp, "drawable", getPackageName())));
           	// The text is the explication<idexp> string followed by the shared explicationfin
           	// string.
           	explication.setText(getResources().getString(getResources().getIdentifier("explication"+idexp, "string", getPackageName()))+" "+getResources().getString(getResources().getIdentifier("explicationfin", "string", getPackageName())));
            explication.setTextColor(getResources().getColor(R.color.WhiteSmoke));
        }
        
		// The board is configured before start, and timerJackpot below reads getClic and levelTime
		// only after start has run.
		gameBoard.setLevel(currentLevel);
		gameBoard.idexp=this.idexp;
		gameBoard.nbCase=Integer.valueOf(min);
		gameBoard.setGameBoardSize();
		gameBoard.start();

    	// Initial jackpot threshold: the starting click count on even levels, the starting
    	// levelTime on odd levels.
    	timerJackpot = ((this.currentLevel)%2==0)?gameBoard.getClic():gameBoard.levelTime;
        // Timer callbacks run on the timer's own thread, so each tick is posted through
        // runOnUiThread before any view is touched.
        t = new Timer();
        TimerTask tim1 = new TimerTask()
        {
           public void run()
           {
        		  runOnUiThread(new Runnable()
        		  {
        			@Override
        		    public void run() 
        			{
        				// After 50 ticks (5 s) the panel is hidden, except on tutorial levels,
        				// where t2 still uses it.
        				if (timeexp<50) 
        					timeexp+=1;
        				else if ((currentLevel-1)%8!=0) {
        					relativeexp.setVisibility(View.GONE);
        				}
        				// On odd levels levelTime counts 100 ms ticks, so integer division gives
        				// whole seconds (95 gives 9). On even levels the remaining click count is
        				// used.
        				int mesure= ((currentLevel)%2==1)?(int)Math.ceil(gameBoard.levelTime/10):gameBoard.getClic();
        				if (mesure==0) {
        					// Once time or clicks reach 0, tutorial levels always count as won;
        					// other levels defer to checkScore.
        					gameBoard.win=((currentLevel-1)%8==0)?true:checkScore();
        				}
        				// The dialog's title and message follow gameBoard.win. Yes calls play(win,
        				// true), No calls play(win, false), and cancelling goes to Parc.
        				// Cancelling t right after means the dialog is built only once.
        				if (gameBoard.restart){
        					
    						AlertDialog alertbox =  new AlertDialog.Builder(Jeu.this).setCancelable(true).setOnCancelListener(new 
        				            DialogInterface.OnCancelListener() {
        				         public void onCancel(DialogInterface arg0) {
        				        	 	Intent intent = new Intent(Jeu.this, Parc.class);
        				      			finish();
        				    	        startActivity(intent);
        								overridePendingTransition(0, 0);
        				            }
        				    }).setTitle((gameBoard.win)?R.string.gagne:R.string.perdu)
									.setMessage((gameBoard.win)? R.string.suivant: R.string.recommencer)
                    
        							.setPositiveButton(R.string.Oui, new DialogInterface.OnClickListener() {
        							public void onClick(DialogInterface arg0, int arg1) {
        								play(gameBoard.win,true);
       							}
        							})        							       			
        							.setNegativeButton(R.string.Non,new DialogInterface.OnClickListener() {
    							    	  public void onClick(DialogInterface arg0, int arg1) {
    							    		play(gameBoard.win,false);
   								        }
        							})             							
        							.show();        						
    						// Touching outside does not dismiss the dialog; only the buttons or
    						// the back key (cancel) close it.
    						alertbox.setCanceledOnTouchOutside(false);    							       
    						            						
            					t.cancel();
                	    		t.purge();
        				}
        				else if (gameBoard.obstaclewin==false){
        					obstacleText.setVisibility(View.GONE);
			        		if (changeOk){
			        			changeOk=false;
			        			changeObstacle();
			        			gameBoard.win=false;
				        	}
        				} else {
        					int width=gameBoard.getGameBoardWidth();
        					int height=gameBoard.getGameBoardHeight();

        					if (gameBoard.showobstacle) {
        						// x lies in [0, width-tailleimg). For park 2, y is limited to the
        						// top third: height 900 and tailleimg 100 give y in [0, 200).
        						int x=(int)((Math.random()*(width-tailleimg)));
			        			int y=(int)((Math.random()*((height/((parcChoisi==2)?3:1))-tailleimg)));
			        			
        						int clic= gameBoard.getClic();
        						int seconds = (int)(Math.ceil(gameBoard.levelTime/10));
			        			// When no clicks remain, the obstacle stops reacting to taps.
			        			if (obstacle!=null && clic==0){
									obstacle.setOnClickListener(null);
			        			}
			        			boolean okObs;
			        			// Even levels trigger on the exact click count timerJackpot. Odd
			        			// levels trigger once seconds drop below timerJackpot/10:
			        			// timerJackpot 600 and 59 s remaining gives true.
			        			if (((currentLevel)%2)==0)
			        				okObs=(clic==timerJackpot && clic>0);
			        			else
			        				okObs=(seconds<(timerJackpot/10) && seconds>0);
			        			// Park 3 keeps showobstacle set so the jackpot can come back. Each
			        			// time it moves the threshold 10 clicks or 300 ticks (30 s) lower.
			        			// Other parks place their obstacle once and clear showobstacle.
			        			if (parcChoisi==3 && okObs) {
			        				// At tutorial step tps 1 the pause flag makes t2 show the last
			        				// tutorial page.
			        				if (gameBoard.tps==1)
			        					gameBoard.timerPause=true;
			        				
			        				timerJackpot=(((currentLevel)%2)==0)?clic-10:gameBoard.levelTime-300;
			        				setObstacle(parcChoisi,x,y);
			        			}
			        			else if (parcChoisi!=3) { // tous les parcs sauf 3
			        				setObstacle(parcChoisi,x, y);
			        				gameBoard.showobstacle=false;
			        			}
        					}
        					
			        		// snowobstacle is raised by a double tap in changeObstacle. The snow
			        		// is cleared here, and the obstacle is sent through the animation
			        		// chain from step 1 to a new random spot.
			        		if(gameBoard.snowobstacle) {
				
								gameBoard.deleteSnow();
								gameBoard.snowobstacle=false;
								
								gameBoard.timerPause=true;
        		        		obstacleText.setVisibility(View.GONE);
			        					
									int x=(int)((Math.random()*(width-tailleimg)));
				        			int y=(int)((Math.random()*(height/((parcChoisi==2)?3:1)-tailleimg)));
				        			animateObstacle(x,y,1);

							}
			        		
			        		// Park 1 decrements its countdown each tick. At 0 it calls shoot(0),
			        		// counts the expiry, swaps the image and parks the countdown. On the
			        		// third expiry obstaclewin turns false; otherwise the obstacle moves
			        		// to a new spot.
			        		if (parcChoisi==1) {
								if (timerAraignee>0) {
									
									timerAraignee--;
									
								} else {
									gameBoard.timerPause=true;
									gameBoard.shoot(0);
						        	araignee++;
						        	((ImageView)obstacle).setImageResource(
											getResources().getIdentifier("obstacle1"+((araignee==1)?"bis":"ter"), "drawable", getPackageName()));
						        	obstacleText.setVisibility(View.GONE);
									timerAraignee=1000000;
									if (araignee==3){
										gameBoard.obstaclewin=false;
										
									} else {
										
										int x=(int)((Math.random()*(width-tailleimg)));
					        			int y=(int)((Math.random()*(height/((parcChoisi==2)?3:1)-tailleimg)));
					        			animateObstacle(x,y,1);
										
							        	
					        		
									}
								}	
								// Ticks are shown as seconds: 45 ticks displays 4.
								obstacleText.setText(""+(int)Math.ceil(timerAraignee/10));
		        			}
					        else if (parcChoisi==2) {
				        		obstacleText.setText(""+(int)Math.ceil(gameBoard.nbSnow));
				        	}
					        
    						//MAJ du compteur de clics
    						
				    		int score= gameBoard.getScore();
			                ((TextView)findViewById(R.id.clic)).setText(""+mesure+" "+((currentLevel)%2==1?getResources().getString(R.string.secondes):getResources().getString(R.string.clics)));
			                ((TextView)findViewById(R.id.score)).setText(""+score+" "+getResources().getString(R.string.jetons));
			                
			                // Entry i-1 of show drives the view named trigger<i>. The loop stops
			                // at size-1, so a list of n entries covers trigger1 to trigger(n-1).
			                // Every trigger is hidden once time or clicks run out.
			                ArrayList<Integer> show = gameBoard.getShow();
			                if (mesure==0) {
								obstacleText.setVisibility(View.GONE);
								// Parks the park 1 countdown so it cannot expire after the level
								// has ended.
								timerAraignee=100000;
			        		}
			        		for (int i=1;i<show.size();i++) {
				                if (show.get(i-1)>0 && mesure>0)
								findViewById(getResources().getIdentifier(
										"trigger"+i, "id", getPackageName())).setVisibility(View.VISIBLE);
				                else {
				                  findViewById(getResources().getIdentifier(
										"trigger"+i, "id", getPackageName())).setVisibility(View.GONE);
				                }				                
							}
        					
        				

			        	}
        			
       	        	// Runs on every tick whatever branch ran above, so odd levels lose 10
       	        	// levelTime units per second, down to 0.
       	        	if (((currentLevel)%2)==1 && gameBoard.levelTime>0)
                			gameBoard.levelTime--;
        				
        			   
        				
        				
        				
        		    }
        		  });
           }
        };
        t.scheduleAtFixedRate(tim1, 0, 100);
        // Only levels 1, 9, 17 and 25 get the tutorial timer.
        if (((currentLevel-1)%8)==0) {
 
	        t2 = new Timer();
	        TimerTask tim2 = new TimerTask()
	        {
	           public void run()
	           {
	        		  runOnUiThread(new Runnable()
	        		  {
	        			@Override
	        		    public void run() 
	        			{
	        				// Each pause shows one page and clears the flag. tps 5 shows
	        				// explicationl1p<park>, tps 4 shows l2, and so on down to tps 1, which
	        				// shows l5. At tps 0, restart is set so t opens the end dialog on its
	        				// next tick, and t2 stops itself.
	        				if (gameBoard.timerPause){
	        					if (gameBoard.tps>4) {
	        						explicationimg.setImageBitmap(
	        								BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explicationl1p"+parcChoisi, "drawable", getPackageName())));
	        						explication.setText(getResources().getString(getResources().getIdentifier("explicationl1p"+parcChoisi, "string", getPackageName())));
	           						gameBoard.tps--;
	        						gameBoard.timerPause=false;
	        					} else if (gameBoard.tps>3) {
	        						explicationimg.setImageBitmap(
	        								BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explicationl2p"+parcChoisi, "drawable", getPackageName())));
	        						explication.setText(getResources().getString(getResources().getIdentifier("explicationl2p"+parcChoisi, "string", getPackageName())));
	           						gameBoard.tps--;
	        						gameBoard.timerPause=false;
	        					}else if (gameBoard.tps>2) {
	        						explicationimg.setImageBitmap(
	        								BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explicationl3p"+parcChoisi, "drawable", getPackageName())));
	        						explication.setText(getResources().getString(getResources().getIdentifier("explicationl3p"+parcChoisi, "string", getPackageName())));
	           						gameBoard.tps--;
	        						gameBoard.timerPause=false;
	        					} else if (gameBoard.tps>1) {
	        						explicationimg.setImageBitmap(
	        								BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explicationl4p"+parcChoisi, "drawable", getPackageName())));
	        						explication.setText(getResources().getString(getResources().getIdentifier("explicationl4p"+parcChoisi, "string", getPackageName())));
	           						gameBoard.tps--;
	        						gameBoard.timerPause=false;
	        					}else if (gameBoard.tps>0) {
	        						explicationimg.setImageBitmap(
	        								BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("explicationl5p"+parcChoisi, "drawable", getPackageName())));
	        						explication.setText(getResources().getString(getResources().getIdentifier("explicationl5p"+parcChoisi, "string", getPackageName())));
	           						gameBoard.tps--;
	        						gameBoard.timerPause=false;
	        					} else {
	        						gameBoard.restart=true;
	        						t2.cancel();
	        						t2.purge();
	        					}
	        				}
	        		    }
	                  });
	           }
	         };
	         t2.scheduleAtFixedRate(tim2, 0, 100);
	     
        }
		
	}
    
	
    

    
    /**
     * Music stops whenever the activity leaves the foreground; the player itself is released in
     * onDestroy.
     */
    public void onPause()
    {
    	if (mPlayer !=null)
    		mPlayer.stop();
		super.onPause();      

    	 
    }
	
	
	/**
	 * Four chained steps, each started from the previous one's onAnimationEnd. Step 1 turns the
	 * obstacle toward (x,y) over 1 s, step 2 moves it there over 2 s, and step 3 turns it back
	 * over 1 s. After step 3, setObstacle re-places it if obstaclewin still holds; otherwise step
	 * 4 spins and grows it over 4 s and sets restart.
	 */
	private void animateObstacle(int x, int y, int etape) {
		
		// The previous position comes back as "x;y", the pair most recently given to
		// gameBoard.setObstacle.
		String[] old= gameBoard.getObstacle().split(";");
        // Taps are ignored while the obstacle moves; setObstacle installs a new listener when it
        // lands.
        obstacle.setOnClickListener(null);

		//trajet de l'araignee
		int oldX=Integer.parseInt(old[0]);
		int oldY=Integer.parseInt(old[1]);
		float angle=0f;
        int deltaX = Math.abs(x - oldX);
        int deltaY = Math.abs(y - oldY);

        // The angle is atan(dx/dy) in degrees, flipped by quadrant. From (0,0) to (100,100): 45,
        // then oldX<x negates it to -45. The deltaY check avoids dividing by zero, leaving 0 for
        // purely horizontal moves.
        if(deltaY > 0){
            angle = (float) Math.toDegrees(Math.atan((float)deltaX/deltaY));
        }
        if(oldY > y) {
            angle = 180f - angle;
        }
        if(oldX < x) {
            angle = -angle;
        }
		if (etape==4){
			AnimatorSet anim = new AnimatorSet();
			// Integer division fixes the scale factor: board width 1050 and tailleimg 100 scale to
			// 10.
			anim.playTogether(
			ObjectAnimator.ofFloat(obstacle, "rotation", 0f,720f),
			ObjectAnimator.ofFloat(obstacle, "scaleX", 1f,gameBoard.getGameBoardWidth()/tailleimg),
			ObjectAnimator.ofFloat(obstacle, "scaleY", 1f,gameBoard.getGameBoardWidth()/tailleimg));
			anim.setDuration(4000).start();
			anim.addListener(new customAnimationListener(obstacle){
				 
				@Override
				 public void onAnimationEnd(Animator animation) { 
			
					// The end of the growth ends the level: the next tick of t sees restart and
					// opens the dialog.
					gameBoard.restart=true;
				 }

				@Override
				public void onAnimationStart(Animator animation) {
					
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}

				});
			

		} else if (etape==2) {
			
			AnimatorSet anim = new AnimatorSet();
			// Animates translationX/Y from their current values to x and y.
			anim.playTogether(
			ObjectAnimator.ofFloat(obstacle, "translationX", x),
			ObjectAnimator.ofFloat(obstacle, "translationY", y));
			anim.setDuration(2000).start();
			anim.addListener(new customAnimationListener(obstacle){
				 
				@Override
				 public void onAnimationEnd(Animator animation) { 
			
					 animateObstacle(x,y,etape+1);
				 }

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}

				});
			
		} else {
			// Step 1 rotates from 0 to the heading and step 3 from the heading back to 0. The
			// identity interpolator gives constant speed instead of the default ease-in/ease-out.
			ValueAnimator animobstacle = ObjectAnimator.ofFloat(obstacle, "rotation", (etape==1)?0f:angle,etape==1?angle:0f);
	        animobstacle.setInterpolator(new Interpolator() {
	            @Override
	         public float getInterpolation(float input) {
	                return input;
	            }
	        });
		
			animobstacle.setDuration(1000);
			animobstacle.start();
		
			
				animobstacle.addListener(new customAnimationListener(obstacle){
					 
				@Override
				 public void onAnimationEnd(Animator animation) { 
					// Only step 3 can end the chain by re-placing the obstacle; steps 1 and 2
					// always go on to the next step.
					if (gameBoard.obstaclewin==true && etape==3)
						setObstacle(parcChoisi,x,y);
					else
						animateObstacle(x,y,etape+1);
				 }
				

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}

				});
			}
	}





	/**
	 * The score must be strictly above min and the obstacle round not lost: min 20 with a score of
	 * 20 loses, 21 wins.
	 */
	private boolean checkScore()
    {
    	int gameScore= gameBoard.getScore();
    	return (gameScore>Integer.valueOf(min) && gameBoard.obstaclewin);
    }
	
	
	/**
	 * Park 0 has no obstacle view and only records (0,0) on the board. Other parks replace the
	 * previous view: park 3 inflates the three-image jackpot layout, and the rest get an ImageView
	 * named obstacle<parc> with a countdown label.
	 */
	private void setObstacle(int parc,int x, int y){
		
		if (parc==0){
			gameBoard.setObstacle(0,0);
		} else {
			if (obstacle!=null)
				relativejeu.removeView(obstacle);
			if (parc==3) {
                LayoutInflater li = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
                obstacle = li.inflate(R.layout.affichage_jackpot,null);
                ((ImageView)obstacle.findViewById(R.id.imgjackpot1)).setImageResource(R.drawable.jeton_obstacle1);
                ((ImageView)obstacle.findViewById(R.id.imgjackpot2)).setImageResource(R.drawable.jeton_obstacle1);
                ((ImageView)obstacle.findViewById(R.id.imgjackpot3)).setImageResource(R.drawable.jeton_obstacle1);

			} else {
				obstacle=new ImageView(this);
				// Math.random()*5+5 lies in [5,10), so the countdown is 5 to 9.
				int time=(int) (Math.random()*(10-5)+5);
				 obstacleText.setText(""+time);
				 obstacleText.setVisibility(View.VISIBLE);

				((ImageView)obstacle).setImageResource(getResources().getIdentifier("obstacle"+parc, "drawable", getPackageName()));
				int resobs=getResources().getIdentifier("jeton_obstacle"+parc, "drawable", getPackageName());
				Drawable drawable=getResources().getDrawable(resobs);
		         try {
		           	obstacleText.setBackgroundDrawable(drawable);
				} catch (Exception e) {
				   	obstacleText.setBackground(drawable);
				}	
				if (parc==1) {
					// Converts seconds to 100 ms ticks: 7 becomes 70. After an expiry, the bis or
					// ter images replace the originals.
					timerAraignee=time*10;
					if (araignee!=0) {
						((ImageView)obstacle).setImageResource(
								getResources().getIdentifier("obstacle1"+((araignee==1)?"bis":"ter"), "drawable", getPackageName()));
						resobs=getResources().getIdentifier("jeton_obstacle1"+((araignee==1)?"bis":"ter"), "drawable", getPackageName());
						drawable=getResources().getDrawable(resobs);
				         try {
				           	obstacleText.setBackgroundDrawable(drawable);
						} catch (Exception e) {
						   	obstacleText.setBackground(drawable);
						}	
		        	
					}
        		}
				// For park 2 the countdown becomes gameBoard.nbSnow, which the tick displays.
				if (parc==2) {
						gameBoard.nbSnow=time;
						gameBoard.obstacleOk=true;
				}


			}
			// The label gets the same coordinates so it sits on top of the obstacle.
			obstacle.setX(x);
			obstacle.setY(y);
	        

			obstacleText.setX(x);
			obstacleText.setY(y);
			relativejeu.addView(obstacle);
			// Layout params exist only after addView, so the size has to be set here and not
			// earlier.
			obstacle.getLayoutParams().height=tailleimg;
           
			obstacle.getLayoutParams().width=tailleimg;
	           obstacle.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		            	changeObstacle();
		            	
		            }
		        });
     
			// addView put the obstacle on top, so the label and the explanation panel are raised
			// above it again.
			moveToFront(obstacleText);
			moveToFront(relativeexp);
			gameBoard.setObstacle(x, y);
			
		}
	}
	
	
	
			
	/**
	 * Called from an obstacle tap and from the tick once obstaclewin is false. A lost round sends
	 * the obstacle to the board centre: width 1000 and tailleimg 100 give x 450. Otherwise the
	 * target is random.
	 */
	public void changeObstacle() {
	        
			int width=gameBoard.getGameBoardWidth();
			int height=gameBoard.getGameBoardHeight();
			int x=(gameBoard.obstaclewin)?(int)((Math.random()*(width-tailleimg))):(width-tailleimg)/2;
			int y=(gameBoard.obstaclewin)?(int)((Math.random()*(height/((parcChoisi==2)?3:1)-tailleimg))):(height-tailleimg)/2;
	       
					switch (parcChoisi) {
					// Parks the countdown so it cannot fire during the animation chain.
					case 1:
						gameBoard.timerPause=true;
						obstacleText.setVisibility(View.GONE);
	        			
						animateObstacle(x,y,1);
						timerAraignee=1000000;
						break;

					case 2:
				        gameBoard.timerPause=true;			    	  
						if (gameBoard.obstaclewin) {
							long now=new Date().getTime();
							//double Clic sur l'obstacle
							if (gameBoard.snowTime+200>now && gameBoard.snowmode==2) {
							
								gameBoard.obstacleOk=false;
								gameBoard.snowobstacle=true;
							} else {
								gameBoard.snowTime=now;
								gameBoard.snowmode=1;
							}
						} 
						else {
							animateObstacle(x,y,1);
						}
						break;
       	        
					// Pauses only after the tutorial, then spins the slots and moves the threshold
					// for the next appearance.
					case 3:
						if (gameBoard.tps==0)
							gameBoard.timerPause=true;
						obstacle.setOnClickListener(null);
						checkJackpot();
						timerJackpot=(((currentLevel)%2)==0)?gameBoard.getClic()-10:gameBoard.levelTime-300;
						break;
					}


	        
       
		}

    private void checkJackpot() {
		// Each slot is an int from 0 to 6.
		int jackpot1=(int) (Math.random()*7);
		int jackpot2=(int) (Math.random()*7);
		int jackpot3=(int) (Math.random()*7);

		
		((Jeton)obstacle.findViewById(R.id.imgjackpot1)).setJeton(jackpot1);
		((Jeton)obstacle.findViewById(R.id.imgjackpot2)).setJeton(jackpot2);
		((Jeton)obstacle.findViewById(R.id.imgjackpot3)).setJeton(jackpot3);
		
		int score =0;
		// Three alike give -10 for 0, 50 for 6 and 10 otherwise. A pair scores on the pair's
		// value: -5, 25 or 5. No match sums -1, 5 or 1 per slot. Examples: 2,2,5 gives 5; 6,0,3
		// gives 5-1+1=5.
		if (jackpot1==jackpot2 && jackpot1==jackpot3){
			switch (jackpot1) {
			case 0: score=-10;break;
			case 6: score=50;break;
			default:score=10;break;
			}
		} else if (jackpot1==jackpot2 || jackpot1==jackpot3){
			switch (jackpot1) {
			case 0: score=-5;break;
			case 6: score=25;break;
			default:score=5;break;
			}
		} else if (jackpot2==jackpot3) {
			switch (jackpot2) {
			case 0: score=-5;break;
			case 6: score=25;break;
			default:score=5;break;
			}
		} else {
			switch (jackpot1) {
			case 0: score=-1;break;
			case 6: score=5;break;
			default:score=1;break;
			}
			switch (jackpot2) {
			case 0: score-=1;break;
			case 6: score+=5;break;
			default:score+=1;break;
			}
			switch (jackpot3) {
			case 0: score-=1;break;
			case 6: score+=5;break;
			default:score+=1;break;
			}
		}
		
		// The score changes clicks on even levels and levelTime on odd levels, where one point is
		// worth 30 ticks (3 s). Both are clamped at 0: score -5 with levelTime 100 leaves 0.
		if (((currentLevel)%2)==0) {
			gameBoard.setClic(((gameBoard.getClic() + score)>0)?gameBoard.getClic() + score:0);
		} else {
			gameBoard.levelTime =((gameBoard.levelTime + score*30)>0)?gameBoard.levelTime + score*30:0;
		}
		int resobs=getResources().getIdentifier("jeton_obstacle1", "drawable", getPackageName());
		Drawable drawable=getResources().getDrawable(resobs);
		try {
	    	obstacleText.setBackgroundDrawable(drawable);
		} catch (Exception e) {
		   	obstacleText.setBackground(drawable);
		}	
		obstacleText.setVisibility(View.VISIBLE);
		obstacleText.setText(""+score);
		// Fades the score label over 2 s, then hides the jackpot view; at tutorial step tps 2 it
		// also pauses for t2.
		ValueAnimator anim=ObjectAnimator.ofFloat(obstacleText, "alpha", 1f,0f).setDuration(2000);
		anim.start();
		
			anim.addListener(new customAnimationListener(obstacleText){
	       	    @Override
	    	       public void onAnimationEnd(Animator animation) { 
	                obstacle.setVisibility(View.GONE);
					if (gameBoard.tps==2)
						gameBoard.timerPause=true;

	    	       }

				@Override
				public void onAnimationCancel(Animator animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
					
				}});
		
	}

	/**
	 * The view must already have a parent; it is moved to the end of that parent's child order,
	 * which draws it last.
	 */
	private void moveToFront(View currentView) {
		final ViewGroup vg = ((ViewGroup)currentView.getParent());
		vg.bringChildToFront(currentView);
	}


	/**
	 * good is the level result and b the Yes/No choice. A win stores the best score and, on the
	 * highest unlocked level below 32, unlocks the next one. Yes after a win starts the next
	 * level, or MainActivity after level 32. Yes after a loss replays this level, and No goes to
	 * Parc.
	 */
	private void play(boolean good, boolean b) {
        
    	
    	
        SharedPreferences.Editor editor = preferences.edit();
    	if (good){
            String scores=getNewScore();
        	editor.putString("listScores", scores);
    	
    		if (currentLevel<32 && currentLevel==levelMax) {
    			editor.putInt("LevelMax", levelMax+1);
    		} 
    	}
    
	   editor.commit();
	   
	   if (b) {
		   if (good) {
       		if (currentLevel<(32)){
       			// Every eighth level also moves to the next park: winning level 8 selects level 9
       			// in parcChoisi+1.
       			if (currentLevel%8==0) {
       				editor.putInt("parcChoisi", parcChoisi+1);
       			}
       			editor.putInt("LevelChoisi", currentLevel+1);
       			editor.commit();

                // Relaunching with the same intent makes onCreate read the new LevelChoisi and
                // parcChoisi.
                startActivity(getIntent());
       			finish();
       			overridePendingTransition(0, 0);
       		} else {
       			final Intent intent = new Intent(Jeu.this, MainActivity.class);
		        startActivity(intent);
		        finish();
				overridePendingTransition(0, 0);
       		}
		  }
		  else {
            startActivity(getIntent());
  			finish();
  			overridePendingTransition(0, 0);
		  }
     	}
       else {
            final Intent intent = new Intent(Jeu.this, Parc.class);
	        startActivity(intent);
	        finish();
			overridePendingTransition(0, 0);
       	}

	}


	/**
	 * Updates the semicolon list under "listScores", separate from the "listScoresMax" targets
	 * read in onCreate. The current level's entry is replaced only by a strictly higher score:
	 * "10;0;0" at level 2 with 15 gives "10;15;0".
	 */
	private String getNewScore() {
		String[] s_split = preferences.getString("listScores", "").split(";");
		if (Integer.valueOf(s_split[this.currentLevel-1]) < gameBoard.getScore()) {
			s_split[this.currentLevel-1] =String.valueOf(gameBoard.getScore());
		} 
		return TextUtils.join(";", s_split);
	}
	
	/**
	 * The zone is the number after "trigger" in the view's resource entry name (trigger3 gives 3).
	 * It stays 0 if that fails to parse. The trigger hides itself when shoot returns false.
	 */
	public void trigger (View v) {
		int zone=0;
		try
		{
		    zone = Integer.parseInt(getResources().getResourceEntryName(v.getId()).replace("trigger", ""));
		}
		catch(java.lang.NumberFormatException nfe)
		{
		    System.out.println("Could not parse " + nfe);
		}
		
		if (!gameBoard.shoot(zone))
			v.setVisibility(View.GONE);
	}
	
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 boolean consumed = false;
	     switch(keyCode) 
	     { 
	     case KeyEvent.KEYCODE_BACK:  

	    	// With no clicks left, back leaves straight for Parc, saving progression like play
	    	// does when the level was won but not the score. Otherwise it asks for confirmation.
	    	// In both cases the key is consumed.
	    	if (gameBoard.getClic()==0) {
                SharedPreferences.Editor editor = preferences.edit();
              	if (gameBoard.win) {
                	  
                	  if (currentLevel<32){
                		  if (currentLevel==levelMax) {
                			  editor.putInt("LevelMax", levelMax+1);
                		  }
                		  if (currentLevel%8==0) {
                			  editor.putInt("parcChoisi", parcChoisi+1);
                		  }
                		  editor.putInt("LevelChoisi", currentLevel+1);
                		  editor.commit();
                	  }
                    }
        		  final Intent intent = new Intent(Jeu.this, Parc.class);
		          startActivity(intent);
				  finish();
				  overridePendingTransition(0, 0);
	    	} else {
	    		exitByBackKey();
	    	}
	         return true;
	         
	     default:
	    	 consumed = super.onKeyDown(keyCode, event); 
	     }
	     return consumed; 
	} 
	 
	/**
	 * Yes leaves for Parc; No and a touch outside just close the dialog.
	 */
	protected void exitByBackKey() {
        new AlertDialog.Builder(Jeu.this)             
        .setMessage(R.string.hello_world)
                    
			.setPositiveButton(R.string.Oui, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				final Intent intent = new Intent(Jeu.this, Parc.class);
		        startActivity(intent);
		        Jeu.this.finish();
				overridePendingTransition(0, 0);
		         
			
			}
			})
			.setNegativeButton(R.string.Non,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
			
			}
			})
			.show().setCanceledOnTouchOutside(true);
			    
	}

	@Override
    public void onStart() {
           super.onStart();
           // Starts the analytics session for this activity; onStop ends it.
           EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
           super.onStop();
           EasyTracker.getInstance(this).activityStop(this);
    }
    
    /**
     * Cancelling the timers stops ticks from being posted to a finished activity, and interrupting
     * the board's thread stops its spawns. The music and the last token sound are released.
     */
    protected void onDestroy() {
	 	super.onDestroy();
	 	 if (t!=null) {
      	  t.cancel();
  		  t.purge();
		  }
	 	 if (t2!=null) {
	      	  t2.cancel();
	  		  t2.purge();
	  	}
	 	 gameBoard.thread.interrupt();
	 	 if (mPlayer!=null)
	 		 mPlayer.release();
	 	 if (gameBoard.mPlayer!=null)
	 		 gameBoard.mPlayer.release();

	}
    /**
     * Empty AnimatorListener; the anonymous subclasses above override only the callbacks they
     * need, so the rest stay no-ops.
     */
    class customAnimationListener implements Animator.AnimatorListener {
        public View view;
        public ValueAnimator anim;

        public customAnimationListener(View view) {
            this.view = view;
        }
        public customAnimationListener(View view, ValueAnimator anim) {
            this.view = view;
            this.anim = anim;
        }
 
		@Override
		public void onAnimationEnd(Animator animation) {
			
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}

		@Override
		public void onAnimationStart(Animator animation) {
			
		}

        }

    	
	}
