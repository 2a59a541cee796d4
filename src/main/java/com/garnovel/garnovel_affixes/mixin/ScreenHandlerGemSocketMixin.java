package com.garnovel.garnovel_affixes.mixin;

import com.garnovel.garnovel_affixes.AffixHelper;
import com.garnovel.garnovel_affixes.BindingHelper;
import com.garnovel.garnovel_affixes.ConstructedWeaponHelper;
import com.garnovel.garnovel_affixes.EnhancementHelper;
import com.garnovel.garnovel_affixes.EnhancementStoneItem;
import com.garnovel.garnovel_affixes.EquipmentCategoryResolver;
import com.garnovel.garnovel_affixes.ModItems;
import com.garnovel.garnovel_affixes.gem.GemHelper;
import com.garnovel.garnovel_affixes.gem.GemItem;
import com.garnovel.garnovel_affixes.gem.GemRarity;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Places a gem into an empty socket with a single pickup click on the server,
 * in any screen handler.
 *
 * Behaviour:
 *   - a gem on the cursor clicked onto an item is socketed into that item
 *   - otherwise, a clicked gem in a slot is socketed into the item on the cursor
 *   - the target needs a free socket and must accept the gem
 *
 * On success one gem is consumed from the cursor/slot, the target is updated
 * in place and the vanilla click is cancelled; otherwise vanilla behaviour
 * runs untouched.
 */
@Mixin(class_1703.class)
public abstract class ScreenHandlerGemSocketMixin {

    /**
     * The handler's slot list, shadowed so the clicked index can be bounds-checked.
     */
    @Shadow @Final public class_2371<class_1735> field_7761;

    @Shadow public abstract class_1799 method_34255();
    @Shadow public abstract void method_34254(class_1799 stack);

    @Inject(method = "onSlotClick", at = @At("HEAD"), cancellable = true)
    private void garnovel_affixes$socketGemOnClick(int slotIndex, int button, class_1713 actionType, class_1657 player, CallbackInfo ci) {
        // Socketing runs only on the server, so the client simply sees the result of the vanilla
        // click.
        if (player == null || player.method_37908().method_8608()) return;
        // Only plain pickup clicks are handled; shift, swap, throw and drag clicks keep vanilla
        // behaviour.
        if (actionType != class_1713.field_7790) return;
        if (slotIndex < 0 || slotIndex >= this.field_7761.size()) return;

        class_1735 slot = this.field_7761.get(slotIndex);
        // Output slots, which take nothing in, are skipped: their item is only a preview until taken.
        if (slot == null || !slot.method_7681() || !slot.method_7680(slot.method_7677())) return;

        class_1799 target = slot.method_7677();
        if (target.method_7960()) return;

        class_1799 cursor = this.method_34255();
        boolean cursorIsGem = !cursor.method_7960() && cursor.method_7909() instanceof GemItem;
        boolean targetIsGem = target.method_7909() instanceof GemItem;

        // An enhancement stone clicked onto gear takes one enhancement step (the supreme stone never
        // fails), or clears a failed item; a refused item keeps the vanilla click.
        if (!cursor.method_7960() && cursor.method_7909() instanceof EnhancementStoneItem) {
            class_1799 result = EnhancementHelper.isFailed(target) ? EnhancementHelper.clearFailure(target)
                    : EnhancementHelper.tryEnhance(target, cursor.method_31574(ModItems.SUPREME_ENHANCEMENT_STONE));
            if (!result.method_7960()) garnovel_affixes$putBackAndSpendCursor(slot, result, cursor, ci);
            return;
        }

        if (!cursorIsGem && !targetIsGem) return;

        // Cursor gem -> clicked item.
        if (cursorIsGem && socketGemIntoTarget(target, cursor)) {
            garnovel_affixes$putBackAndSpendCursor(slot, target, cursor, ci);
            return;
        }

        // Clicked gem -> cursor item.
        if (targetIsGem && socketGemIntoTarget(cursor, target)) {
            this.method_34254(cursor);
            target.method_7934(1);
            slot.method_53512(target.method_7960() ? class_1799.field_8037 : target);
            slot.method_7668();
            ((class_1703) (Object) this).method_7623();
            ci.cancel();
        }
    }

    /** The clicked item goes back into its slot and one of the cursor stack is spent, and the click ends there. */
    private void garnovel_affixes$putBackAndSpendCursor(class_1735 slot, class_1799 item, class_1799 cursor, CallbackInfo ci) {
        // The slot is written back and marked dirty, and contents are resent, so the change
        // reaches the client and any backing inventory.
        slot.method_53512(item);
        slot.method_7668();
        ((class_1703) (Object) this).method_7623();
        // Only one is used; a cursor stack of 3 leaves 2 on the cursor.
        cursor.method_7934(1);
        this.method_34254(cursor.method_7960() ? class_1799.field_8037 : cursor);
        ci.cancel();
    }

    /**
     * Validates and performs the insertion of {@code gemStack} into the
     * first empty socket of {@code target}. Returns true when the gem was
     * actually socketed (target mutated); false when the combination is
     * refused (no socket, full, constructed or bound target, gem not
     * accepted, etc.) and the caller should fall back to vanilla behaviour.
     */
    private static boolean socketGemIntoTarget(class_1799 target, class_1799 gemStack) {
        // Returning false at any point leaves both stacks untouched, so the vanilla click can run.
        if (target == null || target.method_7960() || gemStack == null || gemStack.method_7960()) return false;
        if (ConstructedWeaponHelper.isConstructed(target)) return false;
        if (BindingHelper.isSocketingBound(target)) return false;

        if (!(gemStack.method_7909() instanceof GemItem)) return false;

        boolean eligible = AffixHelper.isEligibleWeapon(target)
                || AffixHelper.isArmorItem(target)
                || EquipmentCategoryResolver.resolve(target)
                        == EquipmentCategoryResolver.Category.ACCESSORY;
        if (!eligible) return false;

        // Sockets are set up before counting, so items that were never socketed still get their
        // slots first.
        GemHelper.ensureSocketsInitialized(target);
        int total = GemHelper.getSocketCount(target);
        if (total <= 0) return false;

        String gemId = GemHelper.getGemItemId(gemStack);
        if (gemId == null || gemId.isBlank()) return false;

        int targetIdx = -1;
        List<GemHelper.GemEntry> gems = GemHelper.getGemEntries(target);
        // Entries may be fewer than the socket count; an index past the list counts as empty, so
        // with 3 sockets and 1 entry, index 1 is chosen.
        for (int i = 0; i < total; i++) {
            if (i >= gems.size() || gems.get(i) == null || gems.get(i).isEmpty()) {
                targetIdx = i;
                break;
            }
        }
        if (targetIdx < 0) return false;

        GemRarity gemRarity = GemHelper.getGemItemRarity(gemStack);
        if (!GemHelper.canInsertGem(target, targetIdx, gemId, gemRarity)) return false;

        // Writes the gem at count 1; taking it off the source stack is left to the caller.
        GemHelper.setGem(target, targetIdx, gemId, gemRarity, 1);
        return true;
    }
}
