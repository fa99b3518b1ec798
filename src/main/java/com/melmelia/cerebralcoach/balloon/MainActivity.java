/*
 * Builds the start menu: it reads the highest reached level from shared preferences, picks a
 * background by park, and fills a list with a score row followed by four park rows. MenuAdapter
 * draws each row as locked, open, silver or gold, using that level and the Couleur entries that
 * Parc writes. A tap on the score row opens top scores or the purchase screen. A tap on a park row
 * goes through changePourJeu, which stores the chosen park for Parc.
 */
package com.melmelia.cerebralcoach.balloon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Timer;

public class MainActivity extends Activity {

	SharedPreferences preferences;
	EasyTracker easyTracker = null ;
	Context thisContext = this;
	int nbvies;
	long nextvie;
	Timer t;
	/**
	 * Highest reached level from LevelMax, 1 by default; it decides which park rows and the score
	 * row are open.
	 */
	int levelmax;
    private ListView maListViewPerso;
    /**
     * Index 0 is the score row and index n is park n-1.
     */
    private ArrayList<ListItemMenu> myItems;	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

		preferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
		levelmax = preferences.getInt("LevelMax", 1);
 
		easyTracker = EasyTracker.getInstance(this);
		// Each store image sends an analytics event first, then opens its store page with a
		// browsable VIEW intent.
		ImageView img = (ImageView)findViewById(R.id.memoryapp);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "memory_download", null).build());
				Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_VIEW);
		        intent.addCategory(Intent.CATEGORY_BROWSABLE);
		         intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melmelia.cerebralcoach.memory"));
		        startActivity(intent);
			}
		});
		
		ImageView img2 = (ImageView)findViewById(R.id.capitalapp);
		img2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				easyTracker.send(MapBuilder.createEvent("ui_action", "button_press", "capitales_download", null).build());
				Intent intent = new Intent();
		        intent.setAction(Intent.ACTION_VIEW);
		        intent.addCategory(Intent.CATEGORY_BROWSABLE);
		         intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melmelia.example.quiz"));
		        startActivity(intent);
			}
		});
		
        LinearLayout relativemain = (LinearLayout) findViewById(R.id.relativemain);
    	// (levelmax-1)/8 is integer division, so each block of eight levels moves to the next park
    	// picture: levelmax 1 to 8 gives parc0 and 9 to 16 gives parc1. A missing drawable falls
    	// back to parc0.
    	int resparc = getResources().getIdentifier("parc"+(int)Math.floor((levelmax-1)/8),"drawable", getPackageName());
    	if (resparc == 0) resparc = R.drawable.parc0;
    	 // setBackground is used only if setBackgroundDrawable throws.
    	 try {relativemain.setBackgroundDrawable(getResources().getDrawable(resparc));}
    	 catch (Exception ex){relativemain.setBackground(getResources().getDrawable(resparc));}

        maListViewPerso = (ListView) findViewById(R.id.listviewperso);

        ArrayList<ListItemMenu> listItem = new ArrayList<ListItemMenu>();
        // Images are stored as the decimal string of a resource id, which getView passes back
        // through getIdentifier.
        ListItemMenu item = new ListItemMenu(getResources().getString(R.string.score),String.valueOf(R.drawable.avatar_fah0));
        listItem.add(item);
        // Rows 1 to 4 take their titles from the strings level0 to level3; each i from 0 to 3 hits
        // a case, so the avatar_fah0 default is always replaced.
        for(int i=0; i<4; i++){
        	String imageId = String.valueOf(R.drawable.avatar_fah0);
        	switch (i) {
				case 0:
					imageId = String.valueOf(R.drawable.avatar_abr0);
					break;
				case 1:
					imageId = String.valueOf(R.drawable.avatar_sam0);
					break;
				case 2:
					imageId = String.valueOf(R.drawable.avatar_jul0);
					break;
				case 3:
					imageId = String.valueOf(R.drawable.avatar_sab0);
					break;
			}
            item = new ListItemMenu(
            		this.getResources().getString(getResources().getIdentifier("level"+i, "string", getPackageName())),
            		imageId);
            listItem.add(item);
        }

        myItems = listItem;
        MenuAdapter myAdapter = new MenuAdapter();
        maListViewPerso.setAdapter(myAdapter);
        
	    // Row n above 0 asks changePourJeu for park n-1.
	    maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> parent, final View view,
	    			int position, long id) {
	        	//lance l'affichage de la fonction
	    		if (position != 0) MainActivity.this.changePourJeu(position-1);
	    		else { 
	    			// Top scores open only once levelmax reaches 3; below that, the purchase
	    			// screen starts with key bloquescore in its extras.
	    			if (levelmax < 3) {
	    				Intent i = new Intent(MainActivity.this, Achat.class);
	            		Bundle b = new Bundle();
	                	b.putString("key", "bloquescore");
	                	i.putExtras(b);
	                	startActivity(i);	
	    			}
	    			else {
		    			Intent intent=new Intent(MainActivity.this, TopScores.class);
						startActivity(intent);
	    			}
	    		}
	        }
	    });
        
		// The flag is cleared and committed before the purchase screen starts, so one setting
		// shows it once.
		if (preferences.getBoolean("showAchat", false))
		{
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("showAchat", false);
			editor.commit();
    		Intent intent=new Intent(MainActivity.this, Achat.class);
			startActivity(intent);
		}
    }
    
    /**
     * Reads myItems, levelmax and preferences from the enclosing activity, so it must be built
     * after onCreate has filled them.
     */
    public class MenuAdapter extends BaseAdapter {
    	private LayoutInflater mInflater;
    	
    	public MenuAdapter(){
    		mInflater = (LayoutInflater) MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		notifyDataSetChanged();
    	}
    	
    	@Override
    	public int getCount() {
    		return myItems.size();
    	}
    	
    	@Override
    	public Object getItem(int position) {
    		// Returns the position itself, not the ListItemMenu; rows are read from myItems
    		// directly.
    		return position;
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	// getView lays a row out for its parity only when it creates it, so a row is recycled
    	// only for a row of the same parity.
    	@Override
    	public int getViewTypeCount() {
    		return 2;
    	}
    	
    	@Override
    	public int getItemViewType(int position) {
    		return position % 2;
    	}
    	
    	@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
    	public View getView(final int position, View convertView, ViewGroup parent){
    		ViewHolder holder;
    		// Sizes and the side of the visible image are set only when a row is inflated, and a
    		// recycled row keeps them.
    		if (convertView == null) {
    			holder = new ViewHolder();
    			
    			
    			//on change la ligne par la vue de notre fichier affichageitem.xml
    			convertView = mInflater.inflate(R.layout.affichageitem, null);
    			
    			holder.titre = (TextView)convertView.findViewById(R.id.titre);
    			holder.imgmenu1 = (ImageView)convertView.findViewById(R.id.imgmenu1);
    			holder.imgmenu2 = (ImageView)convertView.findViewById(R.id.imgmenu2);
       		    Display display = getWindowManager().getDefaultDisplay();
       		    Point outsize = new Point();
       		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
       		    	display.getSize(outsize);
       		    else {
           		    outsize.x = display.getWidth();
        		    outsize.y = display.getHeight();
       		    }
       		    int Width = outsize.x;
       		    int	Height = outsize.y;
       		    
    			// The title gets half the screen width minus 150 pixels and one sixth of the
    			// height, so a 1080 by 1920 screen gives 465 by 320.
    			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    					(Width-150)/2, Height/6);
    					convertView.findViewById(R.id.titre).setLayoutParams(params);
				// params2 is the object just set on the title, so the visible image takes the
				// title's size.
				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)convertView.findViewById(R.id.titre).getLayoutParams();

				// Odd rows hide the left image and even rows hide the right one, so the images
				// alternate sides down the list.
				if (position % 2==1) {
					convertView.findViewById(R.id.imgmenu1).setVisibility(View.GONE);
					convertView.findViewById(R.id.imgmenu2).setLayoutParams(params2);
				}
				else {
					convertView.findViewById(R.id.imgmenu2).setVisibility(View.GONE);
					convertView.findViewById(R.id.imgmenu1).setLayoutParams(params2);
				}
    			convertView.setTag(holder);

    		}
    		else {
    			holder = (ViewHolder) convertView.getTag();
    		}
    		
			// Row n shows its title when (n-1)*8 < levelmax. With levelmax 9, row 2 (8 < 9) shows
			// and row 3 (16) stays blank. Row 0 gives -8, so the score row shows for any levelmax
			// above -8.
			holder.titre.setText((position-1)*8 < levelmax?myItems.get(position).titre:"");
        	int resid;


			resid = (((position-1)*8) < levelmax?(position == 0?R.drawable.roundedmenu:R.drawable.roundedbase):R.drawable.ferme);
			// A stored value of 1 or 2 for park position-1 swaps in the silver or gold background
			// whatever the lock state; row 0 reads Couleur-1.
			switch (preferences.getInt("Couleur"+String.valueOf(position-1),0)){
			case 1:
				resid = R.drawable.roundedsilver;				
				break;
			case 2:
				resid = R.drawable.roundedgold;				
				break;
			}
				
    	    try {holder.titre.setBackgroundDrawable(getResources().getDrawable(resid));}
    	    catch (Exception ex){holder.titre.setBackground(getResources().getDrawable(resid));}
			holder.imgmenu1.setImageResource(getResources().getIdentifier(myItems.get(position).imgItem1, "drawable", getPackageName()));
			holder.imgmenu2.setImageResource(getResources().getIdentifier(myItems.get(position).imgItem2, "drawable", getPackageName()));
			
    		holder.imgmenu1.setId(position);
    		holder.imgmenu2.setId(position);
    		holder.titre.setId(position);

    		return convertView;
    	}
    	
    	public class ViewHolder {
    		ImageView imgmenu1;
    		ImageView imgmenu2;
    		public String sFalse;
			TextView titre;
    	}
    }
    
	@Override
	public void onDestroy() {
		
		if (t != null) { 
			t.cancel();
			t.purge();
		}
		super.onDestroy();
	}
  
	/**
	 * id_ is a park index, and the park opens when id_*8 < levelmax. With levelmax 9, park 1 (8)
	 * opens and park 2 (16) leads to the purchase screen.
	 */
	protected void changePourJeu (int id_)
	{
		Intent intent;
		if ((id_*8) < levelmax ) {
			SharedPreferences preferences = getSharedPreferences("MyPreferences",MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Parc reads parcChoisi in onCreate, so it is committed before Parc starts.
			editor.putInt("parcChoisi", id_);
			editor.commit();
			intent = new Intent(MainActivity.this,Parc.class);
			// Only this branch finishes the menu; Parc's back key starts a new MainActivity rather
			// than returning here.
			finish();
		}
		else {
			intent = new Intent(MainActivity.this,Achat.class);
		}
		startActivity(intent);
		// Zero animation ids switch screens with no transition.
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
	
	@Override
	protected void onRestart() {
	    super.onRestart();
	    // Returning to the menu relaunches it with the same intent and finishes this instance, so
	    // onCreate reloads levelmax and the Couleur values.
	    startActivity(getIntent()); 
	    finish();    
	    overridePendingTransition(0, 0);
	}
}
