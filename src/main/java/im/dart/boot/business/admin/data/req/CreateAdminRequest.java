/*
 * Request body for a new admin with a plain password; code has no SystemAdmin counterpart.
 */
package im.dart.boot.business.admin.data.req;

import lombok.Data;

@Data
public class CreateAdminRequest {
    private String account;
    private String password;
    private String nick;
    private String avatar;
    private String code;
}
