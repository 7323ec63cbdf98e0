// Stand-in for Minecraft 1.12.2's IThreadListener: runs tasks on the game thread.
package net.minecraft.util;

public interface IThreadListener {
    /** Queues the task for the next world tick (the caller ignores the returned handle). */
    Object func_152344_a(Runnable task);
}
