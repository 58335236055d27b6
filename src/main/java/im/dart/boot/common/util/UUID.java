package im.dart.boot.common.util;

public final class UUID {
    // A random UUID without dashes.
    public static String uuid() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
