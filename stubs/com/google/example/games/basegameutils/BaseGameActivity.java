// Stand-in for BaseGameUtils' BaseGameActivity: a plain Activity that listens for sign-in.
package com.google.example.games.basegameutils;

import android.app.Activity;

public abstract class BaseGameActivity extends Activity implements GameHelper.GameHelperListener {
}
