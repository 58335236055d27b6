/*
 * Request body carrying the current plain password and its replacement.
 */
package im.dart.boot.business.admin.data.req;

import lombok.Data;

@Data
public class ChangePassRequest {
    private String oldPass;
    private String newPass;
}
