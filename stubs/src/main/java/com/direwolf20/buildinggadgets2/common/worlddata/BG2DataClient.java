// Stand-in for Building Gadgets 2's client copy store: copied positions by copy UUID (reached by reflection).
package com.direwolf20.buildinggadgets2.common.worlddata;

import com.direwolf20.buildinggadgets2.util.datatypes.StatePos;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BG2DataClient {
    private static final Map<UUID, ArrayList<StatePos>> LOOKUPS = new ConcurrentHashMap<>();

    public static ArrayList<StatePos> getLookupFromUUID(UUID uuid) {
        return LOOKUPS.get(uuid);
    }

    /** Host: the copy the client holds for this UUID (null removes it). */
    public static void updateLookupFromUUID(UUID uuid, ArrayList<StatePos> positions) {
        if (positions == null) {
            LOOKUPS.remove(uuid);
        } else {
            LOOKUPS.put(uuid, positions);
        }
    }
}
