package net.minecraft;

/** Stand-in for Minecraft 1.21.1 network.RegistryByteBuf (intermediary class_9129): a packet buffer that knows the registries. */
public class class_9129 extends class_2540 {
    private final class_5455 registryManager;

    public class_9129(class_5455 registryManager) {
        this.registryManager = registryManager;
    }

    public class_5455 method_56349() {    // getRegistryManager
        return registryManager;
    }
}
