/*
 * Spring Data repository of admins; findByAccount returns that account's row, or null.
 */
package im.dart.boot.business.admin.dao;

import im.dart.boot.business.admin.entity.SystemAdmin;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SystemAdminDao extends JpaRepository<SystemAdmin, Long> {
    SystemAdmin findByAccount(String account);
}
