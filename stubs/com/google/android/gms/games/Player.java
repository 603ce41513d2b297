// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games;

import android.net.Uri;

/** The id is the account name; the display name is its part before '@'. */
public final class Player {
    private final String playerId;

    Player(String accountName) {
        playerId = accountName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        int at = playerId.indexOf('@');
        return at < 0 ? playerId : playerId.substring(0, at);
    }

    public Uri getHiResImageUri() {
        return Uri.parse("player-image:" + playerId);
    }
}
