/*
 * Casting a class_1665 instance to this interface lets other code call its setPierceLevel method
 * with a byte level.
 */
package com.garnovel.garnovel_affixes.mixin;

import net.minecraft.class_1665;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1665.class)
public interface PersistentProjectileEntityInvoker {
    @Invoker("setPierceLevel")
    void garnovel_affixes$invokeSetPierceLevel(byte pierceLevel);
}
