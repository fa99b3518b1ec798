// Stand-in for Google Play Games services' OnLeaderboardScoresLoadedListener.
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {
	public void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboards, LeaderboardScoreBuffer scores);
}
