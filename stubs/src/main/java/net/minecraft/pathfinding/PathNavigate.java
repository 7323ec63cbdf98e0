// Stand-in for Minecraft 1.12.2's PathNavigate: walks straight toward the target at the entity's movement speed.
package net.minecraft.pathfinding;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

public class PathNavigate {
    protected final EntityLiving field_75515_a;
    private double targetX, targetY, targetZ, speed;
    private boolean moving;

    public PathNavigate(EntityLiving entity, World world) { this.field_75515_a = entity; }

    public boolean func_75492_a(double x, double y, double z, double speed) {
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.speed = speed;
        this.moving = true;
        // Always reports success, unlike the game, which returns false when it finds no path to
        // the point.
        return true;
    }

    public void func_75499_g() { moving = false; }

    /** One step of at most movementSpeed × speed blocks toward the target; the path ends on arrival. */
    public void func_75501_e() {
        if (!moving) return;
        EntityLiving e = field_75515_a;
        double dx = targetX - e.field_70165_t, dy = targetY - e.field_70163_u, dz = targetZ - e.field_70161_v;
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = e.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() * speed;
        if (dist <= step || dist < 1.0E-4) {
            e.func_70107_b(targetX, targetY, targetZ);
            moving = false;
        } else {
            // Moves by setting the position, so blocks don't stop it, unlike the game's
            // navigation.
            e.func_70107_b(e.field_70165_t + dx / dist * step, e.field_70163_u + dy / dist * step, e.field_70161_v + dz / dist * step);
            e.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
        }
    }
}
