// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** A live room of the in-process server; participants are those who entered and have not left. */
public final class Room {
    final String id;
    final ArrayList<Participant> participants = new ArrayList<>();
    /** Each participant's config (by participant id), holding its client once entered. */
    final Map<String, RoomConfig> configs = new HashMap<>();
    /** Invited player ids that have not joined yet. */
    final ArrayList<String> invitees = new ArrayList<>();
    /** True while waiting for an auto-matched player. */
    boolean autoMatch;

    Room(String id) {
        this.id = id;
    }

    public String getRoomId() {
        return id;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    /** The participant with that id, or null. */
    public Participant getParticipant(String participantId) {
        for (Participant p : participants) {
            if (p.getParticipantId().equals(participantId)) {
                return p;
            }
        }
        return null;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant p : participants) {
            ids.add(p.getParticipantId());
        }
        return ids;
    }
}
