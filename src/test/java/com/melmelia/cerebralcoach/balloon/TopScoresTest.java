/*
 * Tests of TopScores, which lists level scores, asks for sign-in and opens leaderboards. scores()
 * fills LevelMax and listScores; a row tap submits that level's score to the in-memory GamesClient
 * and starts its leaderboard intent, whose "score" extra holds the best score kept so far. That
 * best score lives for the whole run, so each test uses its own score base and leaderboards.
 */
package com.melmelia.cerebralcoach.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class TopScoresTest extends AppTest {

	/** LevelMax, and scores where level n scores base + n. */
	void scores(int levelMax, int base) {
		put("LevelMax", levelMax);
		StringBuilder s = new StringBuilder();
		// Level n scores base + n, so with base 500, level 2 shows 502.
		for (int n = 1; n <= 32; n++) s.append(n == 1 ? "" : ";").append(base + n);
		put("listScores", s.toString());
	}

	static ListView list(TopScores a) {
		return a.findViewById(R.id.listviewscores);
	}

	static TopScores.MenuAdapter.ViewHolder row(TopScores a, int row) {
		return (TopScores.MenuAdapter.ViewHolder) list(a).getAdapter().getView(row, null, list(a)).getTag();
	}

	static String title(TopScores a, int row) {
		return row(a, row).titre.getText().toString();
	}

	/** Taps a row and returns the leaderboard intent it starts. */
	static Intent tap(TopScores a, int row) {
		list(a).performItemClick(null, row, row);
		// The leaderboard is started for a result, so it is read from the for-result queue.
		return shadowOf(a).getNextStartedActivityForResult().intent;
	}

	@Test
	public void scoresList() {
		scores(11, 500);
		TopScores a = start(TopScores.class);
		// With LevelMax 11, there is no row for levels 1, 9 or 11.
		int[] levels = {2, 3, 4, 5, 6, 7, 8, 10};
		int[] pictures = {R.drawable.attraction2, R.drawable.attraction3, R.drawable.attraction4, R.drawable.attraction5,
				R.drawable.attraction6, R.drawable.attraction7, R.drawable.attraction8, R.drawable.attraction10};
		assertEquals(levels.length, list(a).getAdapter().getCount());
		for (int r = 0; r < levels.length; r++) {
			assertEquals(String.valueOf(500 + levels[r]), title(a, r));
			assertEquals(pictures[r], shown(row(a, r).imgmenu1));
		}
	}

	@Test
	public void signIn() {
		TopScores a = start(TopScores.class);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.googleplay), shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(16);
		assertTrue(a.getSignedIn());
		// Accepting the prompt signs in and saves bLogin as false.
		assertFalse(prefs.getBoolean("bLogin", true));
		new GameHelper(null).signOut();
		start(TopScores.class);
		// With bLogin false, a later start shows no new prompt, even signed out.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rowTapSubmits() {
		// GamesClient keeps each leaderboard's best score for the whole run: the other tests
		// tap other rows.
		scores(4, 4000);
		new GameHelper(null).beginUserInitiatedSignIn();
		Intent board = tap(start(TopScores.class), 1);
		assertEquals(app.getString(R.string.leaderBoardID2), board.getStringExtra("leaderboard_id"));
		// Row 1 is level 3, scoring 4000 + 3.
		assertEquals(4003, board.getLongExtra("score", 0));
	}

	@Test
	public void googleInterface() {
		scores(5, 5000);
		new GameHelper(null).beginUserInitiatedSignIn();
		TopScores a = start(TopScores.class);
		tap(a, 2);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// getScoresData prints the loaded scores; System.out is swapped so the output can be read,
		// and the finally block puts it back even if the call throws.
		System.setOut(new PrintStream(printed, true));
		try {
			a.getScoresData();
		} finally {
			System.setOut(out);
		}
		// Row 2 is level 4, so 5000 + 4 is the score just submitted.
		assertTrue(printed.toString(), printed.toString().contains("Player : 5004"));
		assertTrue(a.getSignedIn());
		a.LogOut();
		idle(16);
		assertFalse(a.getSignedIn());
	}

	@Test
	public void eachRowSubmitsItsScore() {
		scores(32, 1000);
		new GameHelper(null).beginUserInitiatedSignIn();
		TopScores a = start(TopScores.class);
		// {row, level it shows, leaderboard}
		int[][] rows = {{0, 2, R.string.leaderBoardID1}, {6, 8, R.string.leaderBoardID7},
				{7, 10, R.string.leaderBoardID8}, {21, 26, R.string.leaderBoardID22}};
		// These rows keep away from leaderboards 2 and 3, where other tests leave higher scores
		// that the client would keep as best.
		for (int[] r : rows) {
			assertEquals(String.valueOf(1000 + r[1]), title(a, r[0]));
			Intent board = tap(a, r[0]);
			assertEquals(app.getString(r[2]), board.getStringExtra("leaderboard_id"));
			assertEquals(1000 + r[1], board.getLongExtra("score", 0));
		}
	}
}
