// Stand-in for Minecraft 1.12.2's BufferBuilder: draws nothing, but counts each batch's vertices and their bounds.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    /** One finished batch: GL mode (1 lines, 3 line strip, 7 quads), vertex count, bounds and last colour. */
    public static final class Batch {
        public final int mode;
        public final VertexFormat format;
        public final int vertices;
        public final double minX, minY, minZ, maxX, maxY, maxZ;
        public final float red, green, blue, alpha;

        Batch(BufferBuilder b) {
            mode = b.mode;
            format = b.format;
            vertices = b.count;
            minX = b.minX; minY = b.minY; minZ = b.minZ;
            maxX = b.maxX; maxY = b.maxY; maxZ = b.maxZ;
            red = b.red; green = b.green; blue = b.blue; alpha = b.alpha;
        }

        @Override
        public String toString() {
            return String.format("mode %d, %d vertices, (%.2f, %.2f, %.2f) to (%.2f, %.2f, %.2f)", mode, vertices, minX, minY, minZ, maxX, maxY, maxZ);
        }
    }

    private final List<Batch> finished = new ArrayList<>();
    private boolean building;
    private int mode;
    private VertexFormat format;
    private int count;
    private double x, y, z;
    private double minX, minY, minZ, maxX, maxY, maxZ;
    private float red, green, blue, alpha;

    /** begin. */
    public void func_181668_a(int glMode, VertexFormat vertexFormat) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        mode = glMode;
        format = vertexFormat;
        count = 0;
        minX = minY = minZ = Double.POSITIVE_INFINITY;
        maxX = maxY = maxZ = Double.NEGATIVE_INFINITY;
    }

    /** pos. */
    public BufferBuilder func_181662_b(double px, double py, double pz) {
        // Only the last position is kept, for endVertex to fold into the batch bounds. Minecraft's
        // BufferBuilder writes each element into its vertex byte buffer instead, and tex here
        // ignores u and v altogether.
        x = px;
        y = py;
        z = pz;
        return this;
    }

    /** color. */
    public BufferBuilder func_181666_a(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
        return this;
    }

    /** tex. */
    public BufferBuilder func_187315_a(double u, double v) { return this; }

    /** endVertex. */
    public void func_181675_d() {
        count++;
        minX = Math.min(minX, x); minY = Math.min(minY, y); minZ = Math.min(minZ, z);
        maxX = Math.max(maxX, x); maxY = Math.max(maxY, y); maxZ = Math.max(maxZ, z);
    }

    /** Called by Tessellator.draw. */
    void finish() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        finished.add(new Batch(this));
    }

    /** Host: the batches drawn since the last call; the record is then cleared. */
    public List<Batch> hostTakeBatches() {
        List<Batch> out = new ArrayList<>(finished);
        finished.clear();
        return out;
    }
}
