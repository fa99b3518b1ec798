/*
 * Robolectric tests that drive Jeu, the level screen, from Parc's map and check balloons, tokens,
 * obstacles, the end dialog and the preferences a level leaves behind. Each test opens its level
 * through level(), so LevelMax, parcChoisi and LevelChoisi in the shared prefs are set as a
 * player's taps would set them. The spawning thread and timers run in real time: until() and
 * play() sleep while the main looper advances in step. runOut() and answer() take a level to its
 * end, and answer() taps one button of the end dialog.
 */
package com.melmelia.cerebralcoach.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

public class JeuTest extends AppTest {

	/** Opens level n from its park's map, as a player does. */
	Jeu level(int n) {
		// LevelMax is only ever raised here, so a higher value a test saved earlier stays:
		// level(2) after LevelMax 5 leaves 5.
		if (prefs.getInt("LevelMax", 1) < n) put("LevelMax", n);
		// Eight levels per park: level 10 gives park (10 - 1) / 8 = 1 and map index (10 - 1) % 8 =
		// 1, the park's second level.
		put("parcChoisi", (n - 1) / 8);
		Parc p = start(Parc.class);
		levels(p).get((n - 1) % 8).performClick();
		// follow() fails unless the tap started Jeu, and it starts Jeu with the very intent Parc
		// sent.
		return follow(p, Jeu.class);
	}

	static GameBoard board(Jeu j) {
		return j.findViewById(R.id.gameboard);
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// At most 600 rounds of play(50), about 30 seconds of real time, before the assertion
		// below fails.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) play(50);
		assertTrue(done.getAsBoolean());
	}

	/** A balloon of that colour on the board; -1 takes any of colours 1 to 5. */
	static Balloon balloon(GameBoard b, int colour) {
		for (int c = 0; c < b.getChildCount(); c++) {
			View v = b.getChildAt(c);
			if (v instanceof Balloon) {
				// Zones of 7 and above fold back onto 0 to 6, so balloon(b, 6) also matches zone
				// 13.
				int zone = ((Balloon) v).getZone() % 7;
				if (colour < 0 ? zone > 0 && zone < 6 : zone == colour) return (Balloon) v;
			}
		}
		return null;
	}

	/** A token of that colour landing at the board's bottom. */
	void token(GameBoard b, int zone) {
		// The token never travels; addScore counts it at once, as if it had landed.
		Jeton t = new Jeton(app);
		t.setJeton(zone);
		b.addScore(t);
	}

	static String text(Jeu j, int id) {
		return ((TextView) j.findViewById(id)).getText().toString();
	}

	/** Scores above the level's minimum with plain tokens, then runs out its clicks or seconds. */
	void runOut(Jeu j, boolean won) throws InterruptedException {
		GameBoard b = board(j);
		while (won && b.getScore() <= b.nbCase) token(b, 1);
		// Even levels are cut off by their clicks and odd ones by their seconds; tutorial() sees
		// seconds on level 1 and playingALevel() sees clicks on level 2.
		if (prefs.getInt("LevelChoisi", 1) % 2 == 0) b.setClic(0);
		else b.levelTime = 0;
		play(200);
	}

	/** Lets the board end the level and answers the end dialog. */
	AlertDialog answer(Jeu j, boolean won, int button) throws InterruptedException {
		runOut(j, won);
		// Waits for bfond to drop, then advances the looper 5.3 seconds and waits for restart;
		// only then is the end dialog the latest one.
		until(() -> !board(j).bfond);
		idle(5300);
		until(() -> board(j).restart);
		play(200);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(button).performClick();
		idle(16);
		return d;
	}

	@Test
	public void playingALevel() throws Exception {
		Jeu j = level(2);
		GameBoard b = board(j);
		until(() -> balloon(b, -1) != null);
		Balloon first = balloon(b, -1);
		float y = first.getTranslationY();
		play(200);
		// A rising balloon's translationY shrinks.
		assertTrue(first.getTranslationY() < y);
		first.performClick();
		// The tap removes the balloon at once; its point only shows after the 2.1 seconds idled
		// below.
		assertNull(first.getParent());
		idle(2100);
		assertEquals(1, b.getScore());
		play(200);
		// One tap leaves 39 clicks.
		assertEquals("39 " + j.getString(R.string.clics), text(j, R.id.clic));
		assertEquals("1 " + j.getString(R.string.jetons), text(j, R.id.score));
		int uncovered = 0;
		for (int c = 0; c < b.getChildCount(); c++) {
			View v = b.getChildAt(c);
			// getClass() == View.class skips Balloon and other subclasses; every plain View child
			// must have a ColorDrawable background, and colour 0 is fully transparent.
			if (v.getClass() == View.class && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor() == 0) uncovered++;
		}
		assertEquals(2, uncovered);
	}

	@Test
	public void levelEnd() throws Exception {
		Jeu j = level(2);
		AlertDialog d = answer(j, true, DialogInterface.BUTTON_POSITIVE);
		assertEquals(j.getString(R.string.gagne), shadowOf(d).getTitle().toString());
		// listScores keeps level n's score at index n - 1, so index 1 is level 2.
		assertEquals(String.valueOf(board(j).getScore()), prefs.getString("listScores", "").split(";")[1]);
		assertEquals(3, prefs.getInt("LevelMax", 0));
		assertEquals(3, prefs.getInt("LevelChoisi", 0));
		// The positive answer to a won level starts the next Jeu.
		follow(j, Jeu.class);
	}

	@Test
	public void tutorial() throws Exception {
		Jeu j = level(1);
		GameBoard b = board(j);
		play(200);
		// Level 1's explanation text moves on after a balloon tap, then after two zone-3 tokens.
		assertEquals(j.getString(R.string.explicationl1p0), text(j, R.id.explication));
		until(() -> balloon(b, -1) != null);
		balloon(b, -1).performClick();
		play(200);
		assertEquals(j.getString(R.string.explicationl2p0), text(j, R.id.explication));
		token(b, 3);
		token(b, 3);
		play(200);
		assertEquals(j.getString(R.string.explicationl3p0), text(j, R.id.explication));
		String[] seconds = text(j, R.id.clic).split(" ");
		assertTrue(Integer.parseInt(seconds[0]) < 120);
		assertEquals(j.getString(R.string.secondes), seconds[1]);
	}

	@Test
	public void spider() throws Exception {
		Jeu j = level(10);
		until(() -> j.obstacle != null);
		View spider = j.obstacle;
		TextView count = j.findViewById(R.id.obstacletext);
		// The spider's countdown starts between 4 and 9.
		assertTrue(count.getText().toString().matches("[4-9]"));
		spider.performClick();
		assertEquals(View.GONE, count.getVisibility());
		idle(4100);
		// About four seconds after the tap, a new view takes the obstacle's place.
		assertNotSame(spider, j.obstacle);
		assertEquals(View.VISIBLE, count.getVisibility());
		// Not tapped before its countdown ends, it shoots and takes its next look.
		until(() -> shown(j.obstacle) == R.drawable.obstacle1bis);
	}

	@Test
	public void snow() throws Exception {
		Jeu j = level(18);
		GameBoard b = board(j);
		until(() -> j.obstacle != null);
		// The snow's countdown starts between 5 and 9.
		assertTrue(text(j, R.id.obstacletext).matches("[5-9]"));
		token(b, 2);
		token(b, 2);
		until(() -> balloon(b, 6) != null);
		j.obstacle.performClick();
		balloon(b, 6).performClick();
		play(200);
		// After the snow and a zone-6 balloon are tapped, obstacleOk is false and no balloon of
		// zone 7 or above remains.
		assertEquals(false, b.obstacleOk);
		for (int c = 0; c < b.getChildCount(); c++)
			assertTrue(!(b.getChildAt(c) instanceof Balloon) || ((Balloon) b.getChildAt(c)).getZone() < 7);
	}

	@Test
	public void jackpot() throws Exception {
		Jeu j = level(26);
		GameBoard b = board(j);
		until(() -> j.obstacle != null);
		assertEquals(15, b.getClic());
		j.obstacle.performClick();
		// Tapping the obstacle adds the number it shows, which may be negative, to the 15 clicks,
		// and the clicks never drop below 0.
		assertEquals(Math.max(0, 15 + Integer.parseInt(text(j, R.id.obstacletext))), b.getClic());
	}

	@Test
	public void colourTriggers() throws Exception {
		Jeu j = level(2);
		GameBoard b = board(j);
		until(() -> balloon(b, 1) != null);
		Balloon green = balloon(b, 1);
		token(b, 1);
		token(b, 6);
		token(b, 1);
		play(200);
		View trigger = j.findViewById(R.id.trigger1);
		assertEquals(View.VISIBLE, trigger.getVisibility());
		trigger.performClick();
		// The trigger takes out the green balloon found earlier and every other green one.
		assertNull(green.getParent());
		assertNull(balloon(b, 1));
		// The gold token counted green twice, so one shot is left.
		assertEquals(View.VISIBLE, trigger.getVisibility());
		trigger.performClick();
		play(200);
		assertEquals(View.GONE, trigger.getVisibility());
	}

	@Test
	public void soundButton() {
		Jeu j = level(2);
		View sound = j.findViewById(R.id.sonbutton);
		assertEquals(R.drawable.sonore, shown(sound));
		sound.performClick();
		// etatSon flips between 1 and 0, and the button's picture follows it.
		assertEquals(0, prefs.getInt("etatSon", 1));
		assertEquals(R.drawable.muet, shown(sound));
		sound.performClick();
		assertEquals(1, prefs.getInt("etatSon", 0));
		assertEquals(R.drawable.sonore, shown(sound));
	}

	@Test
	public void backKeyAsks() throws Exception {
		Jeu j = level(2);
		back(j);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(j.getString(R.string.hello_world), shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(16);
		follow(j, Parc.class);
		assertTrue(j.isFinishing());
		destroy(j);
		// Once the activity is destroyed, the board's thread must end within two seconds.
		board(j).thread.join(2000);
		assertFalse(board(j).thread.isAlive());
	}

	@Test
	public void backKeyWithNoClicksLeft() throws Exception {
		Jeu lost = level(2);
		runOut(lost, false);
		// With the clicks run out, back goes straight to Parc and no dialog is answered; only a
		// won level raises LevelMax.
		back(lost);
		follow(lost, Parc.class);
		assertEquals(2, prefs.getInt("LevelMax", 0));
		Jeu won = level(2);
		runOut(won, true);
		back(won);
		follow(won, Parc.class);
		assertEquals(3, prefs.getInt("LevelMax", 0));
		assertEquals(3, prefs.getInt("LevelChoisi", 0));
	}

	@Test
	public void addScoreRules() {
		// A board built without an activity tests addScore's scoring directly.
		GameBoard b = new GameBoard(app, null);
		b.setLevel(5);
		b.idexp = 2;
		token(b, 2);
		// At level 5 with idexp 2, a zone-2 token scores nothing, while a zone-1 token scores 1.
		assertEquals(0, b.getScore());
		token(b, 1);
		assertEquals(1, b.getScore());
		b.setLevel(7);
		b.idexp = 6;
		token(b, 6);
		assertEquals(2, b.getScore());
		for (int i = 0; i < 4; i++) token(b, 0);
		// Four zone-0 tokens bring 2 down to 0, yet after seven zone-3 tokens one zone-0 token
		// leaves 2.
		assertEquals(0, b.getScore());
		for (int i = 0; i < 7; i++) token(b, 3);
		token(b, 0);
		assertEquals(2, b.getScore());
		GameBoard gold = new GameBoard(app, null);
		gold.setLevel(2);
		token(gold, 6);
		assertEquals(5, gold.getScore());
		token(gold, 6);
		// On level 2, one zone-6 token makes 5 and a second makes 30.
		assertEquals(30, gold.getScore());
		MediaPlayer sound = gold.mPlayer;
		token(gold, 1);
		// The player of the earlier sound has reached END once the next token plays.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void playRules() throws Exception {
		put("LevelMax", 5);
		put("listScores", "0;500;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0");
		answer(level(2), true, DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, prefs.getInt("LevelMax", 0));
		// A win below the saved 500 keeps 500 and does not lower LevelMax 5.
		assertEquals("500", prefs.getString("listScores", "").split(";")[1]);
		Jeu lost = level(5);
		answer(lost, false, DialogInterface.BUTTON_POSITIVE);
		assertEquals(5, prefs.getInt("LevelMax", 0));
		// Losing and answering yes replays the same level; answering no goes back to the park.
		assertEquals(5, prefs.getInt("LevelChoisi", 0));
		follow(lost, Jeu.class);
		Jeu no = level(5);
		answer(no, false, DialogInterface.BUTTON_NEGATIVE);
		follow(no, Parc.class);
		assertTrue(no.isFinishing());
		put("LevelMax", 8);
		answer(level(8), true, DialogInterface.BUTTON_POSITIVE);
		// Winning level 8, a park's last level, moves to park 1 and level 9.
		assertEquals(9, prefs.getInt("LevelMax", 0));
		assertEquals(1, prefs.getInt("parcChoisi", 0));
		assertEquals(9, prefs.getInt("LevelChoisi", 0));
		Jeu last = level(32);
		answer(last, true, DialogInterface.BUTTON_POSITIVE);
		assertEquals(32, prefs.getInt("LevelMax", 0));
		// Winning level 32 leaves LevelMax at 32 and opens the home menu.
		follow(last, MainActivity.class);
	}
}
