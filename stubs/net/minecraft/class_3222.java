package net.minecraft;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for Minecraft 1.21.1 server.network.ServerPlayerEntity (intermediary class_3222). The player acts through
 * {@link #method_7324} (attack), {@link #useItem}, {@link #useEntity}, {@link #useBlock}, {@link #dropHeldItem} and
 * {@link #method_5768} (die), each doing what the game's packet handling and interaction code do, Fabric events first.
 */
public class class_3222 extends net.minecraft.class_1657 {
    public final MinecraftServer field_13995;    // server
    public class_3244 field_13987;    // networkHandler
    private int screenHandlerSyncId;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, new class_2338(0, 64, 0), 0, profile);
        field_13995 = server;
    }

    public net.minecraft.class_3218 method_51469() { return (class_3218) method_37908(); }    // getServerWorld
    /** The source of the commands this player types: its permission level, feedback to its chat. */
    public class_2168 method_5671() { return new class_2168(this, text -> method_7353(text, false)); }    // getCommandSource

    @Override
    public OptionalInt method_17355(class_3908 factory) {    // openHandledScreen
        if (factory == null) return OptionalInt.empty();
        if (field_7512 != field_7498) method_7346();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        class_310.onServerOpenedScreen(this, handler, factory.method_5476());
        return OptionalInt.of(screenHandlerSyncId);
    }

    @Override
    public void method_7346() {    // closeHandledScreen
        field_7512.method_7595(this);
        field_7512 = field_7498;
    }

    @Override
    public void method_7324(class_1297 target) {    // attack
        if (AttackEntityCallback.EVENT.invoker().interact(this, method_37908(), class_1268.field_5808, target, new class_3966(target)) != class_1269.field_5811) return;
        super.method_7324(target);
    }

    /** Right-click with the item in the hand (ServerPlayerInteractionManager.interactItem): Fabric's UseItemCallback, then Item.use. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        class_1271<class_1799> callback = UseItemCallback.EVENT.invoker().interact(this, method_37908(), hand);
        if (callback.method_5467() != class_1269.field_5811) {
            if (callback.method_5466() != stack) method_6122(hand, callback.method_5466());
            return callback.method_5467();
        }
        // Unlike the game, a player in spectator mode is not turned away with PASS here.
        if (stack.method_7960() || method_7357().method_7904(stack.method_7909())) return class_1269.field_5811;
        int count = stack.method_7947(), damage = stack.method_7919();
        class_1271<?> result = stack.method_7909().method_7836(method_37908(), this, hand);
        class_1799 after = (class_1799) result.method_5466();
        if (after == stack && after.method_7947() == count && after.method_7935(this) <= 0 && after.method_7919() == damage) return result.method_5467();
        if (result.method_5467() == class_1269.field_5814 && after.method_7935(this) > 0 && !method_6115()) return result.method_5467();
        if (after != stack) method_6122(hand, after);
        if (after.method_7960()) method_6122(hand, class_1799.field_8037);
        return result.method_5467();
    }

    /** Right-click on an entity: Fabric's UseEntityCallback, then the entity's own interaction. */
    public class_1269 useEntity(class_1297 entity, class_1268 hand) {
        class_1269 r = UseEntityCallback.EVENT.invoker().interact(this, method_37908(), hand, entity, null);
        // Only the entity's own interaction runs; the game then tries the held item's useOnEntity
        // when that passes.
        return r != class_1269.field_5811 ? r : entity.method_5688(this, hand);
    }

    /** Right-click on a block: Fabric's UseBlockCallback, then (main hand) the block's onUse. */
    public class_1269 useBlock(class_2338 pos, class_1268 hand) {
        class_3965 hit = new class_3965(pos.center(), pos);
        class_1269 r = UseBlockCallback.EVENT.invoker().interact(this, method_37908(), hand, hit);
        if (r != class_1269.field_5811 || hand != class_1268.field_5808) return r;
        // Only onUse runs here; the game first tries onUseWithItem, skips both when sneaking with
        // an item in hand, then tries the item's useOnBlock.
        class_2680 state = method_37908().method_8320(pos);
        return state.method_26204().method_55766(state, method_37908(), pos, this, hit);
    }

    /** Drops one item (or the whole stack) of the selected hotbar slot. */
    public boolean dropHeldItem(boolean entireStack) {
        class_1661 inv = method_31548();
        class_1799 held = inv.method_7391();
        if (held.method_7960()) return false;
        class_1799 dropped = entireStack ? held : held.method_7971(1);
        if (entireStack) inv.method_5447(inv.field_7545, class_1799.field_8037);
        return method_7329(dropped, false, true) != null;
    }
}
