/*
 * Registry of single-thread executors keyed by an int id. The same id always returns the same
 * executor, so tasks under one id run one at a time in submission order, while different ids run
 * in parallel.
 */
package app.shared.library.util;

import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按编号取的线程池，每个编号一个单线程执行器
 */
public class ThreadPoolManager {

    private static final SparseArray<ThreadPoolManager> POOLS = new SparseArray<>();

    public ExecutorService executor;

    /**
     * Synchronized so that two first callers with the same new id get one executor, not two.
     * Executors are created lazily and never shut down here.
     */
    public static synchronized ThreadPoolManager getPool(int id) {
        ThreadPoolManager pool = POOLS.get(id);
        if (pool == null) {
            pool = new ThreadPoolManager();
            pool.executor = Executors.newSingleThreadExecutor();
            POOLS.put(id, pool);
        }
        return pool;
    }
}
