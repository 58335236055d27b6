/*
 * Spring Data repository of admin-role link rows, read and deleted by admin id inside a
 * transaction.
 */
package im.dart.boot.business.admin.dao;

import im.dart.boot.business.admin.entity.SystemAdminRole;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SystemAdminRoleDao extends JpaRepository<SystemAdminRole, Long> {
    List<SystemAdminRole> findByAdminId(Long adminId);

    void deleteByAdminId(Long adminId);
}
