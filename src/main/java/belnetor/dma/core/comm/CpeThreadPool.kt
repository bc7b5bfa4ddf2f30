package belnetor.dma.core.comm

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * An Executor that reuse a fixed number of threads.
 *
 * This class allows to submit several task to threads one by one.
 * When the number of threads is major of number of task, only some
 * threads will execute the a task. Others will wait a new task before
 * releasing it.
 */
object CpeThreadPool {

    private var executor: ExecutorService? = null
    private val mutex = Object()

    fun startTask(task: Runnable) {
        synchronized(mutex) {
            try {
                if (executor == null) {
                    // The pool is created once, on the first task, under the mutex; at most ten
                    // tasks run at a time and later ones wait in the queue.
                    executor = Executors.newFixedThreadPool(
                        10
                    )
                }
                // If execute throws, the exception is swallowed and the task is dropped without
                // notice.
                executor?.execute(task)
            } catch (ex: Exception) {
                // submission failures are ignored
            }
        }
    }
}
