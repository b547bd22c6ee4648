/*
 * Runs RxJava work on a fixed thread pool in order of priority. Every Scheduler from
 * createScheduler hands out PriorityWorkers that put tasks, wrapped with their priority, into one
 * shared PriorityBlockingQueue. Each createWorker call also starts another loop thread that takes
 * from that queue, until poolSize loops run, so loop threads exist only after the first worker is
 * made. getInstance gives one shared scheduler sized to twice the processor count.
 */
package com.dorridex.reader.component;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.schedulers.ScheduledRunnable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Priority scheduler for rx2.
 *
 */
public final class PriorityScheduler {

    /**
     * Shared by all workers of all schedulers made from this instance; its head is the queued task
     * with the highest priority.
     */
    private final PriorityBlockingQueue<PriorityRunnable> queue = new PriorityBlockingQueue<>();
    private final int poolSize;
    /**
     * Counts the loop threads started; it only grows, so at most poolSize loops ever start.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private ExecutorService executor;

    private PriorityScheduler(int size) {

        executor = Executors.newFixedThreadPool(size);
        poolSize = size;
    }

    public static PriorityScheduler createDefault() {
        // Twice the processor count: 4 processors give 8 threads.
        return new PriorityScheduler(Runtime.getRuntime().availableProcessors() << 1);
    }

    public static PriorityScheduler create(int poolSize) {
        return new PriorityScheduler(poolSize);
    }

    public static PriorityScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Scheduler createScheduler(int priority) {

        return new ThreadScheduler(priority);
    }

    private final static class PriorityRunnable implements Comparable<PriorityRunnable>, Runnable {

        private final Runnable task;

        private final int priority;

        private PriorityRunnable(Runnable task, int priority) {
            this.task = task;
            this.priority = priority;
        }

        public int comparePriority(PriorityRunnable other) {

            // The order is reversed so that a higher priority sorts first: this 20 against other
            // 10 gives -10, placing this ahead. Equal priorities compare as 0, and their order is
            // not fixed.
            return other.priority - priority;
        }

        @Override
        public int compareTo(PriorityRunnable r) {

            return comparePriority(r);
        }

        @Override
        public void run() {
            task.run();
        }
    }

    private final static class PriorityWorker extends Scheduler.Worker {

        private final CompositeDisposable disposables = new CompositeDisposable();
        private final int priority;
        private final PriorityBlockingQueue<PriorityRunnable> taskQueue;

        private PriorityWorker(PriorityBlockingQueue<PriorityRunnable> queue, int priority) {
            this.taskQueue = queue;
            this.priority = priority;
        }

        @Override
        public void dispose() {
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposables.isDisposed();
        }

        @Override
        public Disposable schedule(@NonNull Runnable run) {
            return schedule(run, 0, TimeUnit.MILLISECONDS);
        }

        @Override
        public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {

            // the queue runs the ScheduledRunnable, which leaves disposables once it has run
            ScheduledRunnable scheduled = new ScheduledRunnable(run, disposables);
            PriorityRunnable target = new PriorityRunnable(scheduled, priority);
            SequentialDisposable timer = new SequentialDisposable();
            // Disposing the ScheduledRunnable, or the whole worker, cancels through this Future:
            // it disposes any pending delay and removes the task from the queue if no loop has
            // taken it yet. The other methods give no result.
            scheduled.setFuture(new Future<Object>() {
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    timer.dispose();
                    return taskQueue.remove(target);
                }

                @Override
                public boolean isCancelled() {
                    return false;
                }

                @Override
                public boolean isDone() {
                    return false;
                }

                @Override
                public Object get() throws InterruptedException, ExecutionException {
                    return null;
                }

                @Override
                public Object get(long timeout, @NonNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
                    return null;
                }
            });
            disposables.add(scheduled);

            // a delayed task waits on the computation scheduler before it joins the queue
            if (delay > 0) {
                timer.replace(Schedulers.computation().scheduleDirect(() -> taskQueue.offer(target), delay, unit));
            } else {
                taskQueue.offer(target);
            }
            return scheduled;
        }
    }

    private final class ThreadScheduler extends Scheduler {

        private final int priority;

        private ThreadScheduler(int p) {
            priority = p;
        }

        @Override
        public Worker createWorker() {

            // Locking makes the check and the increment one step, so two concurrent calls cannot
            // start threads past poolSize.
            synchronized (counter) {

                if (counter.get() < poolSize) {

                    counter.incrementAndGet();

                    executor.submit(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                for (; ; ) {
                                    // take blocks while the queue is empty; each pass runs the
                                    // highest-priority task waiting.
                                    queue.take().run();
                                }
                            } catch (InterruptedException e) {
                                // An interrupt restores the flag and ends this loop thread for
                                // good; counter is not lowered.
                                Thread.currentThread().interrupt();
                            }
                        }
                    });
                }
            }
            // All workers share the queue, so a task from any worker may run on any loop thread.
            return new PriorityWorker(queue, priority);
        }
    }

    private static class InstanceHolder {

        /**
         * Built on the first getInstance call through the holder-class idiom.
         */
        static PriorityScheduler INSTANCE = PriorityScheduler.createDefault();
    }

}
