package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.world.ClientWorld (intermediary class_638): a client-side world sharing the server's registries. */
public class class_638 extends net.minecraft.class_1937 {
    public class_638(class_5455 registryManager) { super(true, registryManager); }
}
