/*
 * Hex MD5 digest of the given bytes, 32 lower-case characters, via Spring's DigestUtils.
 */
package im.dart.boot.common.util;

import org.springframework.util.DigestUtils;

public final class Digest {
    public static String MD5(byte[] bytes) {
        return DigestUtils.md5DigestAsHex(bytes);
    }
}
