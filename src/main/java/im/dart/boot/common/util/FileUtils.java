package im.dart.boot.common.util;

import java.util.Locale;
import java.util.Set;

import org.springframework.util.StringUtils;

public final class FileUtils {
    private static final Set<String> ACCEPTED_TYPES = Set.of("png", "jpg", "jpeg", "gif", "bmp", "webp", "ico", "pdf", "txt", "zip");

    // The lower-case extension when it is an accepted type, else an empty string.
    public static String fetchFileTypeByName(String name) {
        String type = StringUtils.getFilenameExtension(name);
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        return ACCEPTED_TYPES.contains(type) ? type : "";
    }
}
