package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft 1.21.1 server.PlayerManager (intermediary class_3324): the connected players. */
public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public net.minecraft.class_3222 method_14602(java.util.UUID uuid) {    // getPlayer
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
    public java.util.List<net.minecraft.class_3222> method_14571() { return players; }    // getPlayerList
    public void add(class_3222 player) { players.add(player); }
    /** A player leaves (PlayerManager.remove): the open screen closes and the player leaves the world. */
    public void remove(class_3222 player) {
        players.remove(player);
        player.method_7346();
        player.method_5650(class_1297.class_5529.field_27001);
    }
}
