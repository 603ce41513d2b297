// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;

/** What create/join needs: listeners, invitees (player ids), auto-match, or an invitation. */
public final class RoomConfig {
    RoomUpdateListener updateListener;
    RoomStatusUpdateListener statusListener;
    OnRealTimeMessageReceivedListener messageListener;
    final ArrayList<String> invitees = new ArrayList<>();
    Bundle autoMatchCriteria;
    String invitationId;
    /** The client that entered a room with this config. */
    GoogleApiClient client;

    private RoomConfig() {
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
            long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static final class Builder {
        private final RoomConfig config = new RoomConfig();

        private Builder(RoomUpdateListener listener) {
            config.updateListener = listener;
        }

        public Builder setMessageReceivedListener(OnRealTimeMessageReceivedListener listener) {
            config.messageListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            config.statusListener = listener;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitees.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            config.autoMatchCriteria = criteria;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        /**
         * This stub's build hands back the builder's single config object, so a second build
         * returns that same object and later setter calls still change it, unlike Play Games
         * services, whose build creates a new config.
         */
        public RoomConfig build() {
            return config;
        }
    }
}
