/*
 * Pairs a captcha's text with the image that draws it, as VerifyCodeUtils returns them.
 */
package im.dart.boot.common.data;

import java.awt.image.BufferedImage;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class VerifyCode {
    private String code;
    private BufferedImage image;
}
