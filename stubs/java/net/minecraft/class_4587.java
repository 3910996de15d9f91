// Stand-in for Minecraft's class_4587 (the matrix/pose stack), for building and running this mod without the game.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/** Keeps a translation and a scale per level, which is all the callers use. */
public class class_4587 {
    private final Deque<double[]> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new double[]{0, 0, 0, 1, 1, 1});
    }

    /** Push. */
    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    /** Pop. */
    public void method_22909() {
        if (stack.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        stack.pop();
    }

    /** Translate. */
    public void method_46416(float x, float y, float z) {
        double[] top = stack.peek();
        top[0] += x * top[3];
        top[1] += y * top[4];
        top[2] += z * top[5];
    }

    /** Scale. */
    public void method_22905(float x, float y, float z) {
        double[] top = stack.peek();
        top[3] *= x;
        top[4] *= y;
        top[5] *= z;
    }

    /** Stand-in host helper: depth of the stack (1 when balanced). */
    public int depth() {
        return stack.size();
    }

    /** Stand-in host helper: a GUI x coordinate under the current transform. */
    public double transformX(double x) {
        double[] top = stack.peek();
        return top[0] + x * top[3];
    }

    /** Stand-in host helper: a GUI y coordinate under the current transform. */
    public double transformY(double y) {
        double[] top = stack.peek();
        return top[1] + y * top[4];
    }

    /** Stand-in host helper: the current z translation. */
    public double translationZ() {
        return stack.peek()[2];
    }
}
