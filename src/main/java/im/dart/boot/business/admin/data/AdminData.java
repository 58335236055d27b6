/*
 * Serializable admin view kept in the session, copied from SystemAdmin with no password field.
 */
package im.dart.boot.business.admin.data;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
public class AdminData implements Serializable {
    private Long id;
    private String account;
    private String nick;
    private String avatar;
    private LocalDateTime created;
}
