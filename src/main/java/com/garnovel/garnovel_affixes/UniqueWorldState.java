/*
 * Keeps a saved map from each unique type to the instance id that owns it. get always resolves the
 * state through the server's overworld, so every dimension shares one map. fromNbt and method_75
 * convert the map to and from a "claims" compound and skip blank keys or values. claimOrValidate
 * lets the first id claim a type and afterwards accepts only that id, while releaseClaim frees a
 * type only for its owner.
 */
package com.garnovel.garnovel_affixes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_7225;

public final class UniqueWorldState extends class_18 {
    private static final String DATA_NAME = "garnovel_affixes_unique_items";
    private static final String KEY_CLAIMS = "claims";

    private static final class_18.class_8645<UniqueWorldState> TYPE = new class_18.class_8645<>(
            UniqueWorldState::new,
            UniqueWorldState::fromNbt,
            class_4284.field_45077
    );

    /**
     * Maps a unique type to the owning instance UUID string, so there is at most one owner per
     * type.
     */
    private final Map<String, String> claims = new HashMap<>();

    public static UniqueWorldState get(class_3218 world) {
        class_3218 overworld = world.method_8503().method_30002();
        class_26 manager = overworld.method_17983();
        return manager.method_17924(TYPE, DATA_NAME);
    }

    /**
     * A null input or a missing "claims" compound yields an empty state rather than failing.
     */
    private static UniqueWorldState fromNbt(class_2487 nbt, class_7225.class_7874 lookup) {
        UniqueWorldState state = new UniqueWorldState();
        // 10 = compound tag type
        if (nbt == null || !nbt.method_10573(KEY_CLAIMS, 10)) return state;

        class_2487 compound = nbt.method_10562(KEY_CLAIMS);
        for (String key : compound.method_10541()) {
            String value = compound.method_10558(key);
            if (!key.isBlank() && !value.isBlank()) {
                state.claims.put(key, value);
            }
        }
        return state;
    }

    @Override
    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
        class_2487 compound = new class_2487();
        for (Map.Entry<String, String> entry : claims.entrySet()) {
            if (entry.getKey().isBlank() || entry.getValue().isBlank()) continue;
            compound.method_10582(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(KEY_CLAIMS, compound);
        return nbt;
    }

    /**
     * Blank input is rejected. For example, with {"noname": "A"}, ("noname", "A") gives true and
     * ("noname", "B") gives false. If "noname" were unclaimed, B would take it and get true.
     */
    public boolean claimOrValidate(String uniqueType, String instanceId) {
        if (uniqueType == null || uniqueType.isBlank()) return false;
        if (instanceId == null || instanceId.isBlank()) return false;

        String current = claims.get(uniqueType);
        if (current == null || current.isBlank()) {
            claims.put(uniqueType, instanceId);
            // The new claim marks the state as changed so that it is saved. Matching or rejected
            // checks change nothing and skip this.
            method_80();
            return true;
        }

        return current.equals(instanceId);
    }

    /**
     * A release by any id other than the owner's is ignored, so a rejected copy cannot free the
     * owner's slot.
     */
    public void releaseClaim(String uniqueType, String instanceId) {
        if (uniqueType == null || uniqueType.isBlank()) return;
        if (instanceId == null || instanceId.isBlank()) return;

        String current = claims.get(uniqueType);
        if (current == null) return;
        if (current.equals(instanceId)) {
            claims.remove(uniqueType);
            method_80();
        }
    }

}
