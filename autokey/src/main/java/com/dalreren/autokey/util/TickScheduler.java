package com.dalreren.autokey.util;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Runs tasks at client ticks, on the main thread or on their own thread.
 */
public final class TickScheduler {
    private TickScheduler() {
        throw new IllegalStateException("TickScheduler cannot be instantiated");
    }

    /**
     * Guarded by its own lock, because schedule may be called from task threads as well as the
     * main thread.
     */
    private static final List<TickScheduleable> SCHEDULED = new ArrayList<>();

    public static @NotNull TickScheduleable schedule(@NotNull Task task) {
        return schedule(task, false, 0);
    }

    public static @NotNull TickScheduleable schedule(@NotNull Task task, boolean async) {
        return schedule(task, async, 0);
    }

    /**
     * The task starts at the next tick after delay ticks have passed; async runs it on its own
     * thread instead of inside tick().
     */
    public static @NotNull TickScheduleable schedule(@NotNull Task task, boolean async, int delay) {
        var scheduleable = new TickScheduleable(task, async, delay);
        synchronized (SCHEDULED) {
            SCHEDULED.add(scheduleable);
        }
        return scheduleable;
    }

    /**
     * Called once per client tick on the main thread. Tasks scheduled while it runs wait for the
     * next tick.
     */
    public static void tick() {
        // Due tasks are started after the lock is released. A task that calls schedule therefore
        // cannot change SCHEDULED while it is being iterated.
        var due = new ArrayList<TickScheduleable>();
        synchronized (SCHEDULED) {
            var iterator = SCHEDULED.iterator();
            while (iterator.hasNext()) {
                var scheduleable = iterator.next();
                // An interrupted task is dropped without starting.
                if (scheduleable.interrupted) {
                    iterator.remove();
                } else if (scheduleable.delay-- <= 0) {
                    iterator.remove();
                    due.add(scheduleable);
                }
            }
        }
        due.forEach(TickScheduleable::start);
    }

    public interface Task {
        void run(@NotNull TickScheduleable self);
    }

    public static final class TickScheduleable {
        private final Task task;
        private final boolean async;
        /**
         * Only written in the constructor and inside tick() under the SCHEDULED lock.
         */
        private int delay;
        private volatile boolean interrupted;
        private volatile boolean finished;
        private Thread thread;

        private TickScheduleable(Task task, boolean async, int delay) {
            this.task = task;
            this.async = async;
            this.delay = delay;
        }

        private void start() {
            // A synchronous task runs on the tick thread, in the order it was scheduled.
            if (!async) {
                run();
                return;
            }
            // Locked so that interrupt() either stops the start or sees the thread.
            synchronized (this) {
                if (interrupted) {
                    return;
                }
                thread = new Thread(this::run, "Autokey task");
                // Daemon, so a running task does not keep the JVM alive at exit.
                thread.setDaemon(true);
                thread.start();
            }
        }

        private void run() {
            try {
                task.run(this);
            } finally {
                // Set even when the task throws, so hasExited() still becomes true.
                finished = true;
            }
        }

        /**
         * True once the task was interrupted or has finished; false inside the task unless it was
         * interrupted.
         */
        public boolean hasExited() {
            return interrupted || finished;
        }

        /**
         * A task not yet started never starts; a running thread is interrupted.
         */
        public synchronized void interrupt() {
            interrupted = true;
            if (thread != null) {
                // Thread.interrupt only sets the thread's flag or wakes a blocking call. The task
                // has to check it or hasExited() to stop.
                thread.interrupt();
            }
        }
    }
}
