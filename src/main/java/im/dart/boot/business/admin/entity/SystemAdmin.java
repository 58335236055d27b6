/*
 * JPA admin account with an identity-generated id and an account unique at the column. It also
 * holds the password as AdminFacade's hex MD5, the nick, the avatar and the creation time.
 */
package im.dart.boot.business.admin.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@Entity
public class SystemAdmin {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    @Column(unique = true)
    private String account;
    private String password;
    private String nick;
    private String avatar;
    private LocalDateTime created;
}
