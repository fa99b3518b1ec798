/*
 * Shows the player's stored per-level scores in a list and links them to Google Play Games
 * leaderboards. onCreate reads the highest reached level and a semicolon-separated score string
 * from shared preferences, seeds that string with 32 zeros when it is absent, builds one row per
 * unlocked level, and offers sign-in when a network is available. Tapping a row stores its
 * position in posnow. submitScore, getScores and getScoresData then use posnow to pick the
 * "leaderBoardID"+posnow string resource, so posnow must be set before they are called. The bLogin
 * preference gates the sign-in dialog, so it appears once until a row tap re-arms it.
 */
package com.melmelia.cerebralcoach.balloon;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.example.games.basegameutils.GameHelper;

import java.util.ArrayList;
import java.util.Timer;

public class TopScores extends BaseGameActivity implements GameHelper.GameHelperListener, GoogleInterface {
	private GameHelper aHelper;
	private OnLeaderboardScoresLoadedListener theLeaderboardListener;
	Context thisContext = this;
	SharedPreferences preferences;
	int levelmax;
	String[] listScores;
	/**
	 * Stays 0 until a row is tapped, so the submitScore calls made in onCreate use the
	 * "leaderBoardID0" resource.
	 */
	int posnow;
	private ArrayList<ListItemMenu> myItems;
	private ListView maListViewPerso;
	int nbvies;
	long nextvie;
	Timer t;


	@Override
	protected void onCreate(Bundle savedInstanceState) { 

		super.onCreate(savedInstanceState);
		setContentView(R.layout.topscores);
		// The same "MyPreferences" file is reopened in Login.
		preferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
		// Defaults to 1 when no level is stored. With levelmax 1 the row loop adds nothing and the
		// list is empty.
		levelmax = preferences.getInt("LevelMax", 1);
		String storedScores = preferences.getString("listScores", "");
		SharedPreferences.Editor editor = preferences.edit();
		if (storedScores == "")
		{
			// Builds "0;0;...;0" with 32 entries: the first pass appends "0" and each later pass
			// appends ";0", so the split below yields indices 0 to 31.
			for (int i = 0; i < 32; i++) 
			{
			storedScores = storedScores + ((storedScores.equals(""))? "0" : ";0");
			}
			editor.putString("listScores", storedScores);
			editor.commit();
		}
		// listScores[k] holds the score of level k+1, and both the row builder and the row click
		// handler read it that way.
		listScores = storedScores.split(";");
		// The helper is created and set up with this activity as its listener before any
		// isSignedIn call below relies on it.
		aHelper = new GameHelper(this);
		aHelper.enableDebugLog(true,"MYTAG");
		aHelper.setup(this);
		// Sign-in is only offered while online, and Login still shows its dialog only when bLogin
		// is true.
		if (isNetworkAvailable()) {
			if (!aHelper.isSignedIn()) {
				Login();
			}
		}
		if (aHelper.isSignedIn()) {
			submitScore(levelmax);
		}
		
		// Used only by getScoresData, this listener logs each returned entry's holder name and
		// display score.
		theLeaderboardListener = new OnLeaderboardScoresLoadedListener() {
			
			public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer arg1,
					LeaderboardScoreBuffer scores) {
				Log.i("MYTAG", "callback");
				System.out.println("In call back");
                for(int i=0;i<scores.getCount();i++)
                      System.out.println(scores.get(i).getScoreHolderDisplayName()+" : "+scores.get(i).getDisplayScore());
				
			}
		};
		
	      maListViewPerso = (ListView) findViewById(R.id.listviewscores); //On récupère la listView
	      
			ArrayList<ListItemMenu> listItem = new ArrayList<ListItemMenu>();//On déclare l'arrayList

			// Levels 1 to levelmax-1 each get a row, except levels 1, 9, 17 and 25, where (i-1)%8
			// is zero. With levelmax 12 the rows are levels 2 to 8, 10 and 11.
			for (int i = 1; i < levelmax; i++) {
				if (((i-1) % 8) == 0)
					continue;
				
				String img1 = String.valueOf(getResources().getIdentifier("attraction"+i, "drawable", getPackageName()));//Créer l'identifiant
				ListItemMenu item = new ListItemMenu(listScores[i-1], img1);//On crée ListItemMenu
				listItem.add(item);//Et on l'ajoute à l'arrayList
			}
			myItems = listItem;
			MenuAdapter myAdapter = new MenuAdapter();
			maListViewPerso.setAdapter(myAdapter);
		//onclick sur les éléments de la liste
			  maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						{
							if (aHelper.isSignedIn()) {
								posnow = position+1;
								// posnow must be set before submitScore and getScores, since both
								// pick the leaderboard resource "leaderBoardID"+posnow. Row r shows
								// level r+2+r/7, whose score is at index posnow+(posnow-1)/7: row 7
								// (level 10) gives posnow 8 and index 9.
								submitScore(Integer.valueOf(listScores[posnow+(int) Math.floor((posnow-1) / 7)]));
								getScores();
							}
							else
							{
								// When the player is not signed in, bLogin is re-armed first so
								// Login shows the dialog again even if it was dismissed earlier.
								if (isNetworkAvailable()) {
									SharedPreferences.Editor editor = preferences.edit();
									editor.putBoolean("bLogin", true);
									editor.commit();
									Login();
								}
							}
						}
					}

				});
		if (aHelper.isSignedIn()) {
			submitScore(levelmax);
		}
	}

	@Override
	public void onDestroy(){
		  // The timer may never have been created; cancel stops it and purge drops its cancelled
		  // tasks.
		  if (t != null)
		  {
			  t.cancel();
			  t.purge();
	      }
	    super.onDestroy();
	}
	@Override
	protected void onRestart() {
		   super.onRestart();
		    // Relaunching with the activity's own intent and finishing this instance makes
		    // onCreate re-read preferences and rebuild the list, and the zero transition hides the
		    // swap.
		    startActivity(this.getIntent());
		    finish();
		    overridePendingTransition(0, 0);
		   
	}
	@Override
	public void onStart() {
	    super.onStart();
	    aHelper.onStart(this);
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
	    super.onStop();
	    aHelper.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		Log.i("MYTAG", "activity result");
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the helper can complete the sign-in resolution flow that
		// beginUserInitiatedSignIn starts.
		aHelper.onActivityResult(requestCode, resultCode, data);
	}
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when no network is active and when the active one is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
   }

	/**
	 * Left empty; the rest of the class checks aHelper.isSignedIn directly instead of reacting to
	 * these callbacks.
	 */
	public void onSignInFailed() {
		
	}

	public void onSignInSucceeded() {
	}

	public void Login() {
			preferences =thisContext.getSharedPreferences("MyPreferences",MODE_PRIVATE);
			// Defaults to true, so the first call shows the dialog. The flag is cleared before
			// showing, so later calls stay silent until something sets bLogin back to true.
			boolean bLog = preferences.getBoolean("bLogin", true);
			if (bLog == true) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("bLogin", false);
				editor.commit();
				
				
		        new AlertDialog.Builder(this)
		        .setMessage(R.string.googleplay)
		        .setPositiveButton(R.string.Oui, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Sign-in is started on the UI thread, and any exception thrown while
							// posting it is swallowed.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									aHelper.beginUserInitiatedSignIn();	
								}
							});
						} 
						catch (Exception e) {
						}
					}
				})
				.setNegativeButton(R.string.Non, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.show();
				
			}
	}

	public void LogOut() {
		  try {
			  runOnUiThread(new Runnable() {
				      @Override
				      public void run() {
				    	  Log.i("MYTAG", "signout");
				    	  aHelper.signOut();	
				      }
			  });
			  } 
		  catch (Exception e) {
		  }
	}

	public boolean getSignedIn() {
		return aHelper.isSignedIn();
	}

	public void submitScore(int _score) {
		// The leaderboard id is looked up by resource name at runtime, so with posnow 3 the score
		// goes to the string resource leaderBoardID3.
		aHelper.getGamesClient().submitScore(getString(getResources().getIdentifier("leaderBoardID"+posnow, "string", getPackageName())), _score);
	}

	public void getScores() {
		// Opens the leaderboard screen with request code 105, and its result comes back through
		// onActivityResult.
		startActivityForResult(aHelper.getGamesClient().getLeaderboardIntent(getString(getResources().getIdentifier("leaderBoardID"+posnow, "string", getPackageName()))),105);
	}

	public void getScoresData() {
		Log.i("MYTAG", "getscoredata");
		// Results arrive asynchronously in theLeaderboardListener. The last three arguments are
		// the time span, the collection and the maximum count, so at most 25 entries around the
		// player are loaded.
		aHelper.getGamesClient().loadPlayerCenteredScores(
					theLeaderboardListener,
					getString(getResources().getIdentifier("leaderBoardID"+posnow, "string", getPackageName())), 
					 1, 1, 25);
	}

    
    //Toutes les informations seront stockées dans une classe ViewHolder
    //C'est pour optimiser ListView, autant charger les références aux images une bonne fois pour toutes
    public class MenuAdapter extends BaseAdapter//Adaptateur custom
    {   
           private LayoutInflater mInflater;//Pour charger notre layout XML
           
           public MenuAdapter()
           {
                   mInflater = (LayoutInflater) TopScores.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                   notifyDataSetChanged();
           }
           

           //Retourne la taille de la ArrayList qui contient les informations
           //Donc autant de cellules que la ArrayList contient d'objets
           public int getCount() 
           {
                   // One row for each entry in myItems, which onCreate fills before it sets the
                   // adapter.
                   return myItems.size();
           }

           public Object getItem(int position) 
           {    
                   // Returns the index itself rather than the ListItemMenu, so callers of getItem
                   // receive a position.
                   return position;
           }

           public long getItemId(int position) 
           {
                   return position;
           }

           //Le gros du travail d'optimisation est ici
           @SuppressLint({"ResourceAsColor", "NewApi"})
           public View getView(int position, View convertView, ViewGroup parent) 
           {
                   ViewHolder cellView;
                   
                   // Inflation and sizing happen only for new cells. Recycled cells get their
                   // cached holder back through the tag set below.
                   if(convertView == null)//nouvelle cellule seulement
                   {
                   	//on met en place le cache
                    cellView = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.affichageitem, null);
                    cellView.titre = (TextView)convertView.findViewById(R.id.titre);
                    cellView.imgmenu1 = (ImageView)convertView.findViewById(R.id.imgmenu1);
                    cellView.imgmenu2 = (ImageView)convertView.findViewById(R.id.imgmenu2);
        	        Display display = getWindowManager().getDefaultDisplay();
        	        Point outSize = new Point();
        	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
        	                display.getSize(outSize);
        	        else
        	        {
        	                outSize.x = display.getWidth();
        	                outSize.y = display.getHeight();
        	        }
        	        int largeur = outSize.x;
        	        int hauteur = outSize.y;
        	        // Each title cell is (width-150)/2 wide and a sixth of the screen height tall,
        	        // so a 1080 by 1920 display gives 465 by 320.
        	        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((largeur-150)/2,  hauteur/6);
        	        convertView.findViewById(R.id.titre).setLayoutParams(param);
        	        // This reads back the same params object that was just set on the title, so
        	        // the first image gets an identical size while the second image is hidden.
        	        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.titre).getLayoutParams();
        	        convertView.findViewById(R.id.imgmenu2).setVisibility(View.GONE);
        	        convertView.findViewById(R.id.imgmenu1).setLayoutParams(param2);
                    convertView.setTag(cellView);
                   }
                   else
                   {
                           //on récupère les informations stockées
                           cellView = (ViewHolder)convertView.getTag();
                   }
                   
                   //On change ImageView à chaque fois
                   cellView.titre.setText(myItems.get(position).titre);
                   cellView.imgmenu1.setImageResource(getResources().getIdentifier(myItems.get(position).imgItem1,"drawable", getPackageName()));
                   cellView.imgmenu2.setImageResource(getResources().getIdentifier(myItems.get(position).imgItem2,"drawable", getPackageName()));
                   // The view ids are reset to the row position on every bind, including for
                   // recycled cells.
                   cellView.imgmenu1.setId(position);
                   cellView.imgmenu2.setId(position);
                   cellView.titre.setId(position);
                   
                   return convertView;
           }    
           
           /**
            * Caches a cell's views so that rebinding a recycled cell skips the findViewById
            * lookups.
            */
           public class ViewHolder
           {       
                   //Les élèments de notre cellule (titre + 2 images)
                   TextView titre;
                   ImageView imgmenu1;
                   ImageView imgmenu2;
                   public String sFalse;
           }
    }

}
