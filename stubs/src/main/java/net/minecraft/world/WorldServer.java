// Stand-in for Minecraft 1.12.2's WorldServer: the one world of the game here, with scheduled tasks.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.IThreadListener;

public class WorldServer extends World implements IThreadListener {
    public WorldServer() { super(false); }

    @Override
    public Object func_152344_a(Runnable task) {
        scheduledTasks.add(task);
        // Only queues the task and returns null, whereas the game's scheduling call returns a
        // future for the task.
        return null;
    }

    public Entity func_175733_a(UUID id) {
        for (Entity e : field_72996_f) if (e.func_110124_au().equals(id)) return e;
        return null;
    }

    public void func_175739_a(EnumParticleTypes type, double x, double y, double z, int count, double dx, double dy, double dz, double speed, int... params) {
    }
}
