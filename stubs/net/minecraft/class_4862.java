package net.minecraft;

/**
 * Stand-in for Minecraft 1.21.1 screen.SmithingScreenHandler (intermediary class_4862): slots 0 template, 1 base, 2 addition,
 * 3 result. The stand-in has no recipe data; its one recipe is the netherite upgrade (netherite upgrade template + diamond gear
 * + netherite ingot gives the netherite item carrying the base's components).
 */
public class class_4862 extends class_4861 {
    public class_4862(int syncId, class_1661 playerInventory) {
        super(class_3917.SMITHING, syncId, playerInventory, 3);
    }

    private static String path(class_1799 stack) {
        return stack.method_7960() ? "" : class_7923.field_41178.method_10221(stack.method_7909()).method_12832();
    }

    @Override
    protected boolean accepts(int slot, class_1799 stack) {
        boolean template = path(stack).endsWith("smithing_template");
        return slot == 0 ? template : !template && (slot == 1) == stack.method_7963();
    }

    @Override
    protected void updateResult() {
        output.method_5447(0, upgrade(input.method_5438(0), input.method_5438(1), input.method_5438(2)));
    }

    /** The netherite upgrade result for these inputs, or EMPTY. */
    public static class_1799 upgrade(class_1799 template, class_1799 base, class_1799 addition) {
        String basePath = path(base);
        if (!path(template).equals("netherite_upgrade_smithing_template") || !path(addition).equals("netherite_ingot") || !basePath.startsWith("diamond_"))
            return class_1799.field_8037;
        class_2960 id = class_2960.method_60655("minecraft", "netherite_" + basePath.substring(8));
        class_1792 item = class_7923.field_41178.method_10223(id);
        return item == null || item == class_1802.field_8162 ? class_1799.field_8037 : base.copyComponentsToNewStack(item, 1);
    }

    @Override
    protected void method_24923(class_1657 player, class_1799 stack) {    // onTakeOutput
        for (int i = 0; i < 3; i++) {
            class_1799 used = input.method_5438(i);
            if (used.method_7960()) continue;
            used.method_7934(1);
            input.method_5447(i, used);
        }
    }
}
