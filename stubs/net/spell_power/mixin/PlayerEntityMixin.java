package net.spell_power.mixin;

import java.util.List;
import net.minecraft.class_1320;
import net.minecraft.class_1329;
import net.minecraft.class_1657;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5132;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Stand-in for the Spell Power Attributes mod (id spell_power), reduced to what the mod reaches: its attributes
 * spell_power:&lt;name&gt; (the schools' power, haste in percent, critical chance), which every player carries.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "method_26956", at = @At("RETURN"))    // createPlayerAttributes
    private static void spell_power$attributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        for (String name : List.of("generic", "fire", "frost", "lightning", "arcane", "soul", "nature", "healing", "earth", "air",
                "haste", "critical_chance")) {
            class_2960 id = class_2960.method_60655("spell_power", name);
            double base = name.equals("haste") ? 100.0 : 0.0;
            cir.getReturnValue().method_26867(class_7923.field_41190.method_55841(id).<class_6880<class_1320>>map(e -> e).orElseGet(() ->
                    class_2378.method_47985(class_7923.field_41190, id, new class_1329("attribute.name.spell_power." + name, base, 0.0, 1.0E6))));
        }
    }
}
