package net.fabric_extras.ranged_weapon.mixin;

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
 * Stand-in for the Ranged Weapon API mod (id ranged_weapon_api), reduced to what the mod reaches: its attributes
 * ranged_weapon:damage and pull_time, which every player carries.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "method_26956", at = @At("RETURN"))    // createPlayerAttributes
    private static void ranged_weapon$attributes(CallbackInfoReturnable<class_5132.class_5133> cir) {
        for (String name : List.of("damage", "pull_time")) {
            class_2960 id = class_2960.method_60655("ranged_weapon", name);
            cir.getReturnValue().method_26867(class_7923.field_41190.method_55841(id).<class_6880<class_1320>>map(e -> e).orElseGet(() ->
                    class_2378.method_47985(class_7923.field_41190, id, new class_1329("attribute.name.ranged_weapon." + name, 0.0, 0.0, 1.0E6))));
        }
    }
}
