package net.spell_engine.mixin;

import java.util.LinkedHashMap;
import java.util.List;
import net.minecraft.class_1657;
import net.spell_engine.api.spell.container.SpellContainer;
import net.spell_engine.internals.SpellHelper;
import net.spell_engine.internals.casting.SpellCast;
import net.spell_engine.internals.casting.SpellCasterEntity;
import net.spell_engine.internals.container.SpellContainerSource;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Stand-in for Spell Engine's player mixin: every player is a spell caster and owns spell container sources. */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin implements SpellCasterEntity, SpellContainerSource.Owner {
    @Unique private SpellCast.Process spellCastProcess;
    @Unique private final LinkedHashMap<String, SpellContainer> serverSideSpellContainers = new LinkedHashMap<>();
    @Unique private List<String> spellIds = List.of();

    @Override public SpellCast.Process getSpellCastProcess() { return spellCastProcess; }
    @Override public void setSpellCastProcess(SpellCast.Process process) { spellCastProcess = process; }
    @Override public LinkedHashMap<String, SpellContainer> serverSideSpellContainers() { return serverSideSpellContainers; }
    @Override public List<String> spellIds() { return spellIds; }
    @Override public void setSpellIds(List<String> ids) { spellIds = ids; }

    /**
     * This stub ends a cast from the server's tick once its length has run out; in Spell Engine
     * the client ends a cast and sends the release to the server.
     */
    @Inject(method = "method_5773", at = @At("TAIL"))
    private void spell_engine$tickCast(CallbackInfo ci) {
        SpellHelper.tickCast((class_1657) (Object) this);
    }
}
