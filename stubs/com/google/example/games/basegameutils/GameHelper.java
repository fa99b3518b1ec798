// Stand-in for BaseGameUtils' GameHelper: signs in locally at once, no account, nothing leaves the machine.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.GamesClient;

public class GameHelper {
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	// Sign-in lasts while the app runs, across activities, as the real service remembers the account.
	private static boolean signedIn = false;

	private GameHelperListener listener = null;
	private GamesClient gamesClient = new GamesClient();
	private boolean debugLog = false;
	private String debugTag = "GameHelper";

	public GameHelper(Activity activity) {
	}

	public void enableDebugLog(boolean enabled, String tag) {
		debugLog = enabled;
		debugTag = tag;
	}

	public void setup(GameHelperListener listener) {
		this.listener = listener;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	/**
	 * Unlike the real GameHelper, which connects to Google Play services and may show account
	 * screens, this stub marks the user signed in and reports success at once.
	 */
	public void beginUserInitiatedSignIn() {
		signedIn = true;
		debugLog("signed in");
		if (listener != null)
			listener.onSignInSucceeded();
	}

	public void signOut() {
		signedIn = false;
		debugLog("signed out");
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}

	public void onStart(Activity activity) {
		debugLog("onStart " + activity.getClass().getSimpleName());
	}

	public void onStop() {
		debugLog("onStop");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		debugLog("onActivityResult " + requestCode + " " + resultCode);
	}

	private void debugLog(String message) {
		if (debugLog)
			Log.d(debugTag, message);
	}
}
