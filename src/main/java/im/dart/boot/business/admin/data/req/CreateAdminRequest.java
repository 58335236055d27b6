package im.dart.boot.business.admin.data.req;

import lombok.Data;

/**
 * An admin to create, or the account, password and captcha code of a login.
 */
@Data
public class CreateAdminRequest {
    private String account;
    private String password;
    private String nick;
    private String avatar;
    private String code;
}
