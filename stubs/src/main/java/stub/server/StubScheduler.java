// Stand-in for a Minecraft server (Spigot 1.20.4) running MobStatus: a small working server, no game.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Runs tasks on server ticks; an asynchronous task runs at once. */
public class StubScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
        // The task runs at once on the calling thread, unlike Bukkit, which runs an asynchronous
        // task on a separate thread.
        Task task = new Task(plugin, runnable, currentTick, 0);
        task.run();
        return task;
    }

    /** Runs one tick: every task that is due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextRun <= currentTick) {
                task.run();
                task.nextRun = currentTick + task.period;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    private final class Task implements BukkitTask {
        private final int id = nextId++;
        private final Plugin plugin;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private boolean cancelled;

        private Task(Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        private void run() {
            // A period of zero or less runs once here, whereas Bukkit turns a zero period into a
            // repeat every tick.
            if (period <= 0) {
                cancelled = true;
            }
            try {
                runnable.run();
            } catch (RuntimeException e) {
                plugin.getLogger().log(Level.WARNING, "Task #" + id + " generated an exception", e);
            }
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
