/*
 * Drives TickScheduler by calling tick directly. Undelayed tasks run on the next tick, a delay of
 * 2 runs on the third tick, and an interrupted task never runs but counts as exited. A task
 * scheduled with true runs on another thread and can be interrupted while sleeping.
 */
package com.dalreren.autokey.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TickSchedulerTest {
    @Test
    void runsOnTheMainThreadAfterTheDelay() {
        List<String> ran = new ArrayList<>();
        // "next false" shows that hasExited is still false while the task body runs.
        var next = TickScheduler.schedule(self -> ran.add("next " + self.hasExited()));
        var delayed = TickScheduler.schedule(self -> ran.add("delayed"), false, 2);
        var interrupted = TickScheduler.schedule(self -> ran.add("interrupted"));
        interrupted.interrupt();

        TickScheduler.tick();
        assertEquals(List.of("next false"), ran);
        assertTrue(next.hasExited());
        assertTrue(interrupted.hasExited());
        TickScheduler.tick();
        assertFalse(delayed.hasExited());
        TickScheduler.tick();
        assertEquals(List.of("next false", "delayed"), ran);
        assertTrue(delayed.hasExited());
    }

    @Test
    void interruptsARunningThread() throws InterruptedException {
        var started = new CountDownLatch(1);
        var stopped = new CountDownLatch(1);
        var thread = new Thread[1];
        var task = TickScheduler.schedule(self -> {
            thread[0] = Thread.currentThread();
            started.countDown();
            try {
                Thread.sleep(10_000);
            } catch (InterruptedException e) {
                stopped.countDown();
            }
        }, true);

        // The task runs on its own thread, so thread[0] is read only after started is counted
        // down. After interrupt, hasExited is already true, while stopped confirms that the sleep
        // was woken.
        TickScheduler.tick();
        assertTrue(started.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), thread[0]);
        assertFalse(task.hasExited());
        task.interrupt();
        assertTrue(task.hasExited());
        assertTrue(stopped.await(5, TimeUnit.SECONDS));
    }
}
