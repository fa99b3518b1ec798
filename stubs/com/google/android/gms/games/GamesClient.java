// Stand-in for Google Play Games services' GamesClient: keeps scores in memory, sends nothing.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GamesClient {
	private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	private static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	private static final String EXTRA_SCORE = "score";
	private static final String PLAYER_NAME = "Player";

	// Best score per leaderboard id, kept while the app runs.
	private static final Map<String, Long> bestScores = new HashMap<String, Long>();

	public void submitScore(String leaderboardId, long score) {
		synchronized (bestScores) {
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best)
				bestScores.put(leaderboardId, score);
		}
	}

	// The score extra is only there once a score was submitted to that leaderboard.
	public Intent getLeaderboardIntent(String leaderboardId) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
		intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		Long best = getBest(leaderboardId);
		if (best != null)
			intent.putExtra(EXTRA_SCORE, best.longValue());
		return intent;
	}

	// span, collection and maxResults are ignored: the only entry is the player's own.
	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
			int span, int collection, int maxResults) {
		ArrayList<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		Long best = getBest(leaderboardId);
		if (best != null)
			scores.add(new LeaderboardScore(PLAYER_NAME, String.valueOf(best)));
		listener.onLeaderboardScoresLoaded(0, new LeaderboardBuffer(), new LeaderboardScoreBuffer(scores));
	}

	private Long getBest(String leaderboardId) {
		synchronized (bestScores) {
			return bestScores.get(leaderboardId);
		}
	}
}
