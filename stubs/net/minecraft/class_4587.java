package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;

/** Stand-in for Minecraft 1.21.1 client.util.math.MatrixStack (intermediary class_4587): a stack of position matrices. */
public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() { stack.push(new class_4665(new Matrix4f())); }

    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().position))); }    // push
    public void method_22909() { stack.pop(); }    // pop
    public net.minecraft.class_4587.class_4665 method_23760() { return stack.peek(); }    // peek
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }    // translate
    public void method_22905(float x, float y, float z) { stack.peek().position.scale(x, y, z); }    // scale
    public void method_22907(org.joml.Quaternionf rotation) { stack.peek().position.rotate(rotation); }    // multiply

    /** Stand-in for client.util.math.MatrixStack$Entry. */
    public static class class_4665 {
        /**
         * Only the position matrix is kept; the game's entry also holds a normal matrix that
         * scaling and rotation update.
         */
        private final Matrix4f position;

        class_4665(Matrix4f position) { this.position = position; }

        public org.joml.Matrix4f method_23761() { return position; }    // getPositionMatrix
    }
}
