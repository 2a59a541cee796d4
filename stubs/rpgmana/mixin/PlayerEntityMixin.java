package rpgmana.mixin;

import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5132;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for the RPG Mana mod (id rpgmana; the package is the stand-in's own), reduced to what the mod reaches: its
 * attributes rpgmana:mana (the most mana), manaregen and manacost, which every player carries, and the player's mana
 * pool behind the public getMana, getMaxMana and setMana it adds to players. Spells spend mana through setMana.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Unique private double mana;

    public double getMana() { return mana; }
    public double getMaxMana() { return ((class_1657) (Object) this).method_45325(attribute("mana", 100.0)); }
    public void setMana(double value) { mana = Math.max(0.0, Math.min(value, getMaxMana())); }

    @Inject(method = "method_26956", at = @At("RETURN"))    // createPlayerAttributes
    private static void rpgmana$attributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        cir.getReturnValue().method_26867(attribute("mana", 100.0)).method_26867(attribute("manaregen", 1.0)).method_26867(attribute("manacost", 100.0));
    }

    @Unique
    private static class_6880<class_1320> attribute(String name, double base) {
        class_2960 id = class_2960.method_60655("rpgmana", name);
        return class_7923.field_41190.method_55841(id).<class_6880<class_1320>>map(e -> e)
                .orElseGet(() -> class_2378.method_47985(class_7923.field_41190, id, new class_1329("attribute.name.rpgmana." + name, base, 0.0, 1.0E6)));
    }
}
