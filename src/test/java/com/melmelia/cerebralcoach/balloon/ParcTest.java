/*
 * Tests of Parc, the map of one park's eight levels. Parc reads parcChoisi, LevelMax and
 * listScores from the prefs, shows open and closed levels, adds a score badge after each level
 * that has one, and saves the park's colour as Couleur<park>. A tap on an open level starts Jeu,
 * and a tap on a closed one starts Achat.
 */
package com.melmelia.cerebralcoach.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcTest extends AppTest {

	/** A listScores with the given scores from level 1 on, and 0 for the rest of the 32 levels. */
	static String scores(int... from1) {
		StringBuilder s = new StringBuilder();
		// Example: scores(5, 7) gives "5;7;0;…" with 32 entries in all.
		for (int i = 0; i < 32; i++) s.append(i == 0 ? "" : ";").append(i < from1.length ? from1[i] : 0);
		return s.toString();
	}

	/** Badges by level number: Parc adds each badge right after its level. */
	static Map<Integer, TextView> badges(Parc a) {
		ViewGroup park = a.findViewById(R.id.relativeparc);
		Map<Integer, TextView> badges = new HashMap<>();
		int level = 0;
		for (int i = 0; i < park.getChildCount(); i++) {
			View v = park.getChildAt(i);
			// A badge is credited to the last Level seen before it; one before any Level would
			// land under key 0.
			if (v instanceof Level) level = ((Level) v).getniveau();
			else if (v instanceof TextView) badges.put(level, (TextView) v);
		}
		return badges;
	}

	@Test
	public void parkMap() {
		// Park 1 holds levels 9 to 16; level 10's minimum is 200.
		put("parcChoisi", 1);
		put("LevelMax", 11);
		put("listScores", scores(0, 0, 0, 0, 0, 0, 0, 0, 0, 250));
		put("Couleur1", 7);
		Parc a = start(Parc.class);
		List<Level> levels = levels(a);
		assertEquals(8, levels.size());
		for (int i = 0; i < 8; i++) {
			assertEquals(9 + i, levels.get(i).getniveau());
			// With LevelMax 11, levels 9 to 11 show no image (-1) and levels 12 to 16 show ferme.
			assertEquals(i < 3 ? -1 : R.drawable.ferme, shown(levels.get(i)));
		}
		Map<Integer, TextView> badges = badges(a);
		// Only level 10, the one with a nonzero score, gets a badge.
		assertEquals(Collections.singleton(10), badges.keySet());
		assertEquals("250", badges.get(10).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.begin).getVisibility());
		// Couleur1 saved as 7 is rewritten as 0.
		assertEquals(0, prefs.getInt("Couleur1", 7));
		back(a);
		follow(a, MainActivity.class);
		assertTrue(a.isFinishing());
		put("parcChoisi", 0);
		put("LevelMax", 1);
		// begin shows only in park 0 while LevelMax is 1.
		assertEquals(View.VISIBLE, start(Parc.class).findViewById(R.id.begin).getVisibility());
	}

	@Test
	public void parkToLevel() {
		put("LevelMax", 3);
		Parc a = start(Parc.class);
		// At LevelMax 3, index 3 (level 4) is closed, while index 2 (level 3) opens Jeu and sets
		// LevelChoisi.
		levels(a).get(3).performClick();
		assertEquals(Achat.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		levels(a).get(2).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Jeu.class.getName(), next.getComponent().getClassName());
		assertEquals(3, prefs.getInt("LevelChoisi", 0));
		assertTrue(a.isFinishing());
	}

	@Test
	public void badgesAndParkColour() {
		int bronze = R.drawable.jeton_obstacle1bis, silver = R.drawable.levelsilver, gold = R.drawable.jeton_obstacle1ter;
		// Park 0's minimums for levels 2 to 8: 80, 80, 70, 70, 70, 60, 60. Level 1 never has a badge.
		put("listScores", scores(500, 240, 240, 210, 210, 210, 180, 180));
		assertBadges(2, 0, gold, gold, gold, gold, gold, gold, gold);
		put("listScores", scores(0, 160, 239, 210, 210, 210, 180, 180));
		// Badges follow the minimum: level 2 at 160 = 2 × 80 gets silver and at 240 gets gold, and
		// level 3 at 239 gets silver; seven gold badges give colour 2, and a silver among them
		// gives 1.
		assertBadges(1, 0, silver, silver, gold, gold, gold, gold, gold);
		put("listScores", scores(0, 79, 80, 139, 140, 209, 180, 180));
		// Level 2 at 79 gets no badge and level 3 at 80 gets bronze; level 4 at 139 gets bronze
		// and level 5 at 140 gets silver, with minimum 70; with a level missing its badge and two
		// on bronze, the colour is 0.
		assertBadges(0, 0, 0, bronze, bronze, silver, silver, gold, gold);
	}

	/** Starts park 0 and checks each level's badge drawable (0: none) and the park colour. */
	void assertBadges(int colour, int... drawables) {
		Map<Integer, TextView> badges = badges(start(Parc.class));
		for (int n = 1; n <= 8; n++)
			assertEquals(drawables[n - 1], badges.containsKey(n) ? drawable(badges.get(n)) : 0);
		assertEquals(colour, prefs.getInt("Couleur0", -1));
	}
}
