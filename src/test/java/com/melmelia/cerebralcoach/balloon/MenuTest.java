/*
 * Tests of the home menu (MainActivity) and the Achat screen. MainActivity's rows open a park, the
 * scores or Achat depending on LevelMax, and its background changes with LevelMax. Tests also
 * check the promo images' analytics events and store links, and that the showAchat flag shows
 * Achat only once.
 */
package com.melmelia.cerebralcoach.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import org.junit.Test;

public class MenuTest extends AppTest {

	TextView row(MainActivity a, int position) {
		ListView list = a.findViewById(R.id.listviewperso);
		// Builds the row's view fresh from the adapter and reads its title from the holder kept in
		// the view's tag.
		View v = list.getAdapter().getView(position, null, list);
		return ((MainActivity.MenuAdapter.ViewHolder) v.getTag()).titre;
	}

	@Test
	public void homeMenu() {
		put("LevelMax", 9);
		put("Couleur0", 2);
		put("Couleur1", 1);
		MainActivity a = start(MainActivity.class);
		// One score row followed by four park rows; with LevelMax 9, parks 0 and 1 are open and
		// show their titles.
		assertEquals(5, ((ListView) a.findViewById(R.id.listviewperso)).getAdapter().getCount());
		String[] titles = {a.getString(R.string.score), a.getString(R.string.level0), a.getString(R.string.level1), "", ""};
		// Couleur0 = 2 gives park 0 gold and Couleur1 = 1 gives park 1 silver; closed parks show
		// ferme and no title.
		int[] backgrounds = {R.drawable.roundedmenu, R.drawable.roundedgold, R.drawable.roundedsilver, R.drawable.ferme, R.drawable.ferme};
		for (int p = 0; p < 5; p++) {
			assertEquals(titles[p], row(a, p).getText().toString());
			assertEquals(backgrounds[p], drawable(row(a, p)));
		}
		assertEquals(R.drawable.parc1, drawable(a.findViewById(R.id.relativemain)));
		put("LevelMax", 8);
		// The background moves from parc0 to parc1 once LevelMax goes past 8.
		assertEquals(R.drawable.parc0, drawable(start(MainActivity.class).findViewById(R.id.relativemain)));
	}

	@Test
	public void menuToPark() {
		put("LevelMax", 9);
		MainActivity a = start(MainActivity.class);
		ListView list = a.findViewById(R.id.listviewperso);
		// Row p is park p - 1, so row 3, park 2, is still closed at LevelMax 9 and leads to Achat.
		list.performItemClick(null, 3, 3);
		follow(a, Achat.class);
		list.performItemClick(null, 2, 2);
		assertEquals(1, prefs.getInt("parcChoisi", 0));
		follow(a, Parc.class);
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void menuToScores() {
		MainActivity a = start(MainActivity.class);
		((ListView) a.findViewById(R.id.listviewperso)).performItemClick(null, 0, 0);
		Intent achat = shadowOf(a).peekNextStartedActivity();
		// At the default LevelMax the score row is locked and sends key "bloquescore".
		assertEquals("bloquescore", achat.getStringExtra("key"));
		follow(a, Achat.class);
		put("LevelMax", 3);
		a = start(MainActivity.class);
		((ListView) a.findViewById(R.id.listviewperso)).performItemClick(null, 0, 0);
		follow(a, TopScores.class);
	}

	@Test
	public void promoImages() {
		MainActivity a = start(MainActivity.class);
		click(a, R.id.memoryapp);
		assertEquals("memory_download", EasyTracker.getInstance(a).lastSent.get("label"));
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.melmelia.cerebralcoach.memory", store.getDataString());
		click(a, R.id.capitalapp);
		assertEquals("capitales_download", EasyTracker.getInstance(a).lastSent.get("label"));
		assertEquals("https://play.google.com/store/apps/details?id=com.melmelia.example.quiz", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void showAchatOnce() {
		put("showAchat", true);
		MainActivity a = start(MainActivity.class);
		follow(a, Achat.class);
		assertFalse(prefs.getBoolean("showAchat", true));
		// Achat clears showAchat, so a second start sends nothing.
		assertNull(shadowOf(start(MainActivity.class)).getNextStartedActivity());
	}

	@Test
	public void achatMessages() {
		Achat score = start(Achat.class, new Intent(app, Achat.class).putExtra("key", "bloquescore"));
		assertEquals(app.getString(R.string.achatscore), ((TextView) score.findViewById(R.id.achattexte)).getText().toString());
		Achat locked = start(Achat.class);
		assertEquals(app.getString(R.string.achatniveau), ((TextView) locked.findViewById(R.id.achattexte)).getText().toString());
		locked.onBackPressed();
		assertEquals(true, locked.isFinishing());
	}
}
