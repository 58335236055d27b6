package im.dart.boot.common.util;

import im.dart.boot.common.data.VerifyCode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Setter;
import lombok.experimental.Accessors;

/**
 * Draws a random code on an image, with noise lines that make it harder to read by machine.
 */
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public final class VerifyCodeUtils {
    // Letters and digits that are not easily mistaken for each other (no 0/O, 1/I/L).
    private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();
    private final int size;
    private final int width;
    private final int height;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Setter
    @Accessors(chain = true)
    public static class Builder {
        private int size = 4;
        private int width = 80;
        private int height = 30;

        public VerifyCodeUtils build() {
            return new VerifyCodeUtils(size, width, height);
        }
    }

    public VerifyCode createImage() {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        for (int i = 0; i < 8; i++) {
            g.setColor(randomColor());
            g.drawLine(RANDOM.nextInt(width), RANDOM.nextInt(height), RANDOM.nextInt(width), RANDOM.nextInt(height));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 3 / 4));
        StringBuilder code = new StringBuilder();
        int step = width / (size + 1);
        for (int i = 0; i < size; i++) {
            char c = CHARS.charAt(RANDOM.nextInt(CHARS.length()));
            code.append(c);
            g.setColor(randomColor());
            g.drawString(String.valueOf(c), step / 2 + i * step, height * 3 / 4);
        }
        g.dispose();
        return new VerifyCode(code.toString(), image);
    }

    private static Color randomColor() {
        return new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150));
    }
}
