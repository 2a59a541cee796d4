package net.minecraft;

/** Stand-in for Minecraft 1.21.1 client.render.VertexConsumerProvider (intermediary class_4597): hands out vertex consumers per render layer. */
public interface class_4597 {
    net.minecraft.class_4588 getBuffer(net.minecraft.class_1921 layer);

    /** Stand-in for client.render.VertexConsumerProvider$Immediate: one consumer, which draws nothing, for every layer. */
    public static class class_4598 implements net.minecraft.class_4597 {
        private static final class_4588 NOTHING = new class_4588() { };

        public net.minecraft.class_4588 getBuffer(net.minecraft.class_1921 layer) { return NOTHING; }
    }
}
