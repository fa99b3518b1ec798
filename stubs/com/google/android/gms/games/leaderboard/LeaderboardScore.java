// Stand-in for Google Play Games services' LeaderboardScore: one player's name and score.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
	private String displayName;
	private String displayScore;

	public LeaderboardScore(String displayName, String displayScore) {
		this.displayName = displayName;
		this.displayScore = displayScore;
	}

	public String getScoreHolderDisplayName() {
		return displayName;
	}

	public String getDisplayScore() {
		return displayScore;
	}
}
