// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import com.google.android.gms.games.Player;

/** A player in a room; the participant id is "p_" + the player id. */
public final class Participant {
    private final Player player;

    public Participant(Player player) {
        this.player = player;
    }

    public String getParticipantId() {
        return "p_" + player.getPlayerId();
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public Uri getHiResImageUri() {
        return player.getHiResImageUri();
    }
}
