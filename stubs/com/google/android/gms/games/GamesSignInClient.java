// Stand-in for Play Games sign-in: it lets the player in.
package com.google.android.gms.games;

import android.util.Log;

public class GamesSignInClient {
    static boolean signedIn;

    public void signIn() {
        signedIn = true;
        Log.i("PlayGames", "signIn");
    }
}
