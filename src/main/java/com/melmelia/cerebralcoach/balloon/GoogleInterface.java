/*
 * Declares the calls for submitting and fetching scores and for signing in and out.
 */
package com.melmelia.cerebralcoach.balloon;

public interface GoogleInterface {
	public void submitScore(int score);
	public void getScores();
	public void getScoresData();

	public void Login();
	public void LogOut();
	
	public boolean getSignedIn();
}
