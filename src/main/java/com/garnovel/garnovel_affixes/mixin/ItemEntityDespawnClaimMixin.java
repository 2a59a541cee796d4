/*
 * Releases a unique item's claim in UniqueWorldState when an item entity holding it is removed for
 * good. The hook sits at the head of the entity remove method and acts only on item entities in a
 * server world. It skips removal reasons that only unload or move the entity. It then passes the
 * item's unique type and instance id to releaseClaim.
 */
package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.UniqueItemHelper;
import com.garnovel.garnovel_affixes.UniqueWorldState;

import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public abstract class ItemEntityDespawnClaimMixin {

    @Inject(method = "remove", at = @At("HEAD"))
    private void garnovel_affixes$releaseClaimOnDestroy(class_1297.class_5529 reason, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;
        if (!(self instanceof class_1542 item)) {
            return;
        }

        // Removals that only unload or move the entity keep the unique claim.
        if (reason == class_1297.class_5529.field_27000
                || reason == class_1297.class_5529.field_27001
                || reason == class_1297.class_5529.field_27002) {
            return;
        }

        class_1799 stack = item.method_6983();
        if (stack.method_7960() || !UniqueItemHelper.isUnique(stack)) {
            return;
        }
        // The claim store is read from a server world, so item entities in any other kind of world
        // are ignored.
        if (!(item.method_37908() instanceof class_3218 world)) {
            return;
        }

        String type = UniqueItemHelper.getUniqueType(stack);
        // Without a type there is no claim key, so nothing is released.
        if (type == null || type.isBlank()) return;
        String instance = UniqueItemHelper.getOrCreateInstanceId(stack);
        UniqueWorldState.get(world).releaseClaim(type, instance);
    }
}
