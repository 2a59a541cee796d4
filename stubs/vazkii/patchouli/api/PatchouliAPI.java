package vazkii.patchouli.api;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Stand-in for Patchouli's API (vazkii.patchouli.api.PatchouliAPI), holding only what GuidebookHooks reflects on: get() and
 * getBookStack. As the API jar does without Patchouli loaded, book stacks are empty then; otherwise a book exists when its
 * data/&lt;ns&gt;/patchouli_books/&lt;name&gt;/book.json is on the class path, and its stack is Patchouli's guide_book naming it.
 */
public final class PatchouliAPI {
    private static final PatchouliAPI INSTANCE = new PatchouliAPI();

    public static PatchouliAPI get() { return INSTANCE; }

    public class_1799 getBookStack(class_2960 book) {
        if (!FabricLoader.getInstance().isModLoaded("patchouli")
                || PatchouliAPI.class.getClassLoader().getResource("data/" + book.method_12836() + "/patchouli_books/" + book.method_12832() + "/book.json") == null)
            return class_1799.field_8037;
        class_1799 stack = new class_1799(GuideBook.ITEM);
        class_2487 data = new class_2487();
        data.method_10582("patchouli:book", book.toString());
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        return stack;
    }

    /** Patchouli's guide_book item, registered when Patchouli first makes a book. */
    private static final class GuideBook {
        static final class_1792 ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("patchouli", "guide_book"),
                new class_1792(new class_1792.class_1793().method_7889(1)));
    }
}
