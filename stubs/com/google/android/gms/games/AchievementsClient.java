// Stand-in for Play Games achievements: unlocks for a signed-in player.
package com.google.android.gms.games;

import android.util.Log;

public class AchievementsClient {
    public void unlock(String id) {
        if (GamesSignInClient.signedIn) {
            Log.i("PlayGames", "unlock " + id);
        }
    }
}
