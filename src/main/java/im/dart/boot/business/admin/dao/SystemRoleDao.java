/*
 * Spring Data JPA repository of roles, which AdminFacade loads by lists of ids.
 */
package im.dart.boot.business.admin.dao;

import im.dart.boot.business.admin.entity.SystemRole;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SystemRoleDao extends JpaRepository<SystemRole, Long> {
}
