package im.dart.boot.business.admin.data;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * The signed-in admin as the session holds it; never the password.
 */
@Data
public class AdminData implements Serializable {
    private Long id;
    private String account;
    private String nick;
    private String avatar;
    private LocalDateTime created;
}
