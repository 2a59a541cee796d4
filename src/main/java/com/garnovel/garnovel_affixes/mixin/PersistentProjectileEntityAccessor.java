/*
 * Casting a class_1665 instance to this interface lets other code call its asItemStack method as
 * garnovel$asItemStack.
 */
package com.garnovel.garnovel_affixes.mixin;

import net.minecraft.class_1665;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1665.class)
public interface PersistentProjectileEntityAccessor {
    @Invoker("asItemStack")
    class_1799 garnovel$asItemStack();
}
