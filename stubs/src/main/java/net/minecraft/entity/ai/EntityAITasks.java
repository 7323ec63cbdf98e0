// Stand-in for Minecraft 1.12.2's EntityAITasks: prioritised behaviours, run while they want to.
package net.minecraft.entity.ai;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class EntityAITasks {
    public final Set<EntityAITaskEntry> field_75782_a = new LinkedHashSet<>();

    public void func_75776_a(int priority, EntityAIBase task) { field_75782_a.add(new EntityAITaskEntry(priority, task)); }

    public void func_85156_a(EntityAIBase task) {
        Iterator<EntityAITaskEntry> it = field_75782_a.iterator();
        while (it.hasNext()) {
            EntityAITaskEntry e = it.next();
            if (e.field_75733_a == task) {
                if (e.field_188524_c) e.field_75733_a.func_75251_c();
                it.remove();
            }
        }
    }

    /**
     * Priority is stored but never read, so tasks never block or stop each other; Minecraft uses
     * priority and mutex bits to choose which tasks run together.
     */
    public void func_75774_a() {
        for (EntityAITaskEntry e : new ArrayList<>(field_75782_a)) {
            if (e.field_188524_c) {
                if (e.field_75733_a.func_75253_b()) e.field_75733_a.func_75246_d();
                else {
                    e.field_188524_c = false;
                    e.field_75733_a.func_75251_c();
                }
            } else if (e.field_75733_a.func_75250_a()) {
                e.field_188524_c = true;
                e.field_75733_a.func_75249_e();
            }
        }
    }

    public class EntityAITaskEntry {
        public final EntityAIBase field_75733_a;
        public final int field_75731_b;
        public boolean field_188524_c;

        public EntityAITaskEntry(int priority, EntityAIBase task) {
            this.field_75731_b = priority;
            this.field_75733_a = task;
        }
    }
}
