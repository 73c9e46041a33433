package androidx.core.os;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Stand-in for a shrunk backport placed in androidx.core's package: y closes an executor (ExecutorService.close). */
public final class a_2 {
    private a_2() {}

    public static void y(ExecutorService executor) {
        executor.shutdown();
        try {
            while (!executor.awaitTermination(1, TimeUnit.DAYS)) { }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }
}
