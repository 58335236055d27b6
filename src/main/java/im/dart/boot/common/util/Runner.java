/*
 * Runs a block that may throw checked exceptions and logs any Exception at error level with its
 * stack trace, so the caller goes on. Errors are not caught.
 */
package im.dart.boot.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Runner {
    private static final Logger log = LoggerFactory.getLogger(Runner.class);

    public interface Block {
        void run() throws Exception;
    }

    // Logs what the block throws instead of throwing it.
    public static void safeRun(Block block) {
        try {
            block.run();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }
}
