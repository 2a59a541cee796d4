package net.spell_engine.mixin;

import net.minecraft.class_746;
import net.spell_engine.internals.casting.SpellCasterClient;
import org.spongepowered.asm.mixin.Mixin;

/** Stand-in for Spell Engine's client player mixin: the client's player starts casts (SpellCasterClient). */
@Mixin(class_746.class)
public abstract class ClientPlayerEntityMixin implements SpellCasterClient {
}
