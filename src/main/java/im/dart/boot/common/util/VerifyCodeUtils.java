/*
 * Draws a random captcha image and returns it with its text. newBuilder starts chained setters for
 * size, width and height, and build returns that same object. createImage fills the ground white,
 * draws eight random lines, then writes each randomly drawn character in its own colour in evenly
 * spaced slots.
 */
package im.dart.boot.common.util;

import im.dart.boot.common.data.VerifyCode;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;

import lombok.Setter;
import lombok.experimental.Accessors;

@Setter
@Accessors(chain = true)
public final class VerifyCodeUtils {
    // No 0/O or 1/I/L, which are easily mistaken for each other.
    private static final String CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Characters per code; the defaults make an 80 by 30 pixel image.
     */
    private int size = 4;
    private int width = 80;
    private int height = 30;

    public static VerifyCodeUtils newBuilder() {
        return new VerifyCodeUtils();
    }

    public VerifyCodeUtils build() {
        return this;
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
        // The glyph height and the baseline are both three quarters of the image height: 22 pixels
        // at height 30.
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height * 3 / 4));
        StringBuilder code = new StringBuilder();
        // Splits the width into size+1 slots, with each character starting half a slot in. At
        // width 80 and size 4 the step is 16, so x is 8, 24, 40 and 56.
        int step = width / (size + 1);
        for (int i = 0; i < size; i++) {
            code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            g.setColor(randomColor());
            // The builder now holds i+1 characters, so substring(i) is only the one appended this
            // round.
            g.drawString(code.substring(i), step / 2 + i * step, height * 3 / 4);
        }
        g.dispose();
        return new VerifyCode(code.toString(), image);
    }

    private static Color randomColor() {
        // Channels below 150 keep lines and text dark against the white ground.
        return new Color(RANDOM.nextInt(150), RANDOM.nextInt(150), RANDOM.nextInt(150));
    }
}
