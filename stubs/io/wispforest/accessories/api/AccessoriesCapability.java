package io.wispforest.accessories.api;

import io.wispforest.accessories.api.slot.SlotEntryReference;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_1799;

/**
 * Stand-in for the Accessories mod's AccessoriesCapability: the accessory slots of one living entity, reached through
 * the {@code accessoriesCapability()} that the mod adds to every living entity. Holds only what the mod reflects on
 * ({@link #getAllEquipped}); {@link #equip} stands in for a player putting an accessory on.
 */
public final class AccessoriesCapability {
    private final List<class_1799> slots = new ArrayList<>();

    public void equip(class_1799 stack) { slots.add(stack); }

    public List<SlotEntryReference> getAllEquipped() {
        List<SlotEntryReference> out = new ArrayList<>();
        for (class_1799 stack : slots) if (!stack.method_7960()) out.add(new SlotEntryReference(stack));
        return out;
    }
}
