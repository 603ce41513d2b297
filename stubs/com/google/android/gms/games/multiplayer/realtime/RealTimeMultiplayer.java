// Stand-in for Google Play Games services (not the real library): no Play services app here.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The process's one room server, for two-player rooms; a leave closes the room. Callbacks are
 * posted on the main looper, and dropped if their client is no longer connected then.
 */
public final class RealTimeMultiplayer {
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private int lastId;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /**
     * With invitees: a new room and an invitation (id = room id) for each. With auto-match only:
     * enters another player's waiting auto-match room, or opens a new one.
     */
    public void create(GoogleApiClient client, RoomConfig config) {
        if (!client.isConnected()) {
            return;
        }
        String me = participant(client).getParticipantId();
        boolean autoMatchOnly = config.invitees.isEmpty() && config.autoMatchCriteria != null;
        Room room = null;
        for (Room r : rooms.values()) {
            if (autoMatchOnly && room == null && r.autoMatch && r.getParticipant(me) == null) {
                room = r;
            }
        }
        if (room == null) {
            room = new Room("room" + ++lastId);
            room.invitees.addAll(config.invitees);
            room.autoMatch = config.autoMatchCriteria != null;
            rooms.put(room.id, room);
        }
        Room created = room;
        int ok = GamesStatusCodes.STATUS_OK;
        post(client, () -> config.updateListener.onRoomCreated(ok, created));
        enter(client, config, room);
    }

    /** Accepts the invitation set by setInvitationIdToAccept. */
    public void join(GoogleApiClient client, RoomConfig config) {
        if (!client.isConnected()) {
            return;
        }
        Room room = rooms.get(config.invitationId);
        if (room == null || !room.invitees.remove(client.getAccountName())) {
            post(client, () -> config.updateListener.onJoinedRoom(
                    GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
            return;
        }
        post(client, () -> config.updateListener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
        enter(client, config, room);
    }

    /** The leaver gets onLeftRoom; the room closes and the one left behind is disconnected. */
    public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        if (!client.isConnected()) {
            return;
        }
        Room room = rooms.get(roomId);
        String me = participant(client).getParticipantId();
        if (room != null && room.participants.remove(room.getParticipant(me))) {
            rooms.remove(roomId);
            for (String id : room.getParticipantIds()) {
                RoomConfig c = room.configs.get(id);
                RoomStatusUpdateListener s = c.statusListener;
                if (s != null) {
                    post(c.client, () -> {
                        s.onDisconnectedFromRoom(room);
                        s.onPeerLeft(room, list(me));
                        s.onPeersDisconnected(room, list(me));
                    });
                }
            }
        }
        post(client, () -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
    }

    /** Delivers data to the recipient's listener; gives a token, or -1 if not connected. */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
            byte[] data, String roomId, String recipientParticipantId) {
        if (!client.isConnected()) {
            return -1;
        }
        int token = ++lastId;
        String me = participant(client).getParticipantId();
        Room room = rooms.get(roomId);
        RoomConfig to = room == null || room.getParticipant(me) == null
                ? null : room.configs.get(recipientParticipantId);
        if (to != null && to.messageListener != null) {
            RealTimeMessage message = new RealTimeMessage(me, data.clone());
            post(to.client, () -> to.messageListener.onRealTimeMessageReceived(message));
        }
        if (callback != null) {
            int status = to != null ? GamesStatusCodes.STATUS_OK
                    : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
            post(client, () -> callback.onRealTimeMessageSent(
                    status, token, recipientParticipantId));
        }
        return token;
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
    }

    /** The waiting-room screen's Intent, with the room's id as extra "room_id". */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipants) {
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM")
                .putExtra("room_id", room.id);
    }

    /** Backs Games.Invitations.loadInvitations. */
    public ArrayList<Invitation> pendingInvitations(GoogleApiClient client) {
        ArrayList<Invitation> result = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (client.isConnected() && r.invitees.contains(client.getAccountName())) {
                result.add(new Invitation(r.id));
            }
        }
        return result;
    }

    /** Closes all rooms (called by Games.resetForTests). */
    public void reset() {
        rooms.clear();
        lastId = 0;
    }

    /**
     * Adds the client's player; when it is the second, both get connected callbacks, and only the
     * one already there gets onPeerJoined.
     */
    private void enter(GoogleApiClient client, RoomConfig config, Room room) {
        Participant p = participant(client);
        String me = p.getParticipantId();
        ArrayList<String> others = room.getParticipantIds();
        room.participants.add(p);
        config.client = client;
        room.configs.put(me, config);
        if (others.isEmpty()) {
            return;
        }
        room.autoMatch = false;
        for (String id : room.getParticipantIds()) {
            RoomConfig c = room.configs.get(id);
            ArrayList<String> peers = id.equals(me) ? others : list(me);
            post(c.client, () -> {
                RoomStatusUpdateListener s = c.statusListener;
                if (s != null) {
                    if (!id.equals(me)) {
                        s.onPeerJoined(room, new ArrayList<>(peers));
                    }
                    s.onConnectedToRoom(room);
                    s.onPeersConnected(room, new ArrayList<>(peers));
                }
                c.updateListener.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
            });
        }
    }

    private static Participant participant(GoogleApiClient client) {
        return new Participant(Games.Players.getCurrentPlayer(client));
    }

    private static ArrayList<String> list(String id) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(id);
        return ids;
    }

    private static void post(GoogleApiClient client, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (client.isConnected()) {
                callback.run();
            }
        });
    }
}
