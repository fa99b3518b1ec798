// Stand-in for Google Play Games services' LeaderboardBuffer: an empty placeholder, the app never reads it.
package com.google.android.gms.games.leaderboard;

public class LeaderboardBuffer {
}
