// Stand-in for Minecraft 1.12.2's GlStateManager: GL state calls that draw nothing.
package net.minecraft.client.renderer;

public class GlStateManager {

    /**
     * Every method in this stub has an empty body, so no matrix, colour, blend, depth or lighting
     * state is kept or applied. Minecraft's GlStateManager tracks that state and passes these
     * calls on to OpenGL.
     */
    public static void func_179094_E() { }

    public static void func_179121_F() { }

    public static void func_179137_b(double x, double y, double z) {
    }

    public static void func_179114_b(float angle, float x, float y, float z) {
    }

    public static void func_179139_a(double x, double y, double z) {
    }

    public static void func_179152_a(float x, float y, float z) {
    }

    public static void func_179131_c(float red, float green, float blue, float alpha) {
    }

    public static void func_179147_l() {
    }

    public static void func_179084_k() {
    }

    public static void func_179145_e() {
    }

    public static void func_179140_f() {
    }

    public static void func_179098_w() {
    }

    public static void func_179090_x() {
    }

    public static void func_179089_o() {
    }

    public static void func_179129_p() {
    }

    public static void func_179132_a(boolean flag) {
    }

    public static void func_187441_d(float width) {
    }

    public static void func_187401_a(SourceFactor source, DestFactor dest) {
    }

    public static void func_187428_a(SourceFactor source, DestFactor dest, SourceFactor sourceAlpha, DestFactor destAlpha) {
    }

    public enum SourceFactor { ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

    public enum DestFactor { ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }
}
