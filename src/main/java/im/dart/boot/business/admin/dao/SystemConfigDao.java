/*
 * Spring Data JPA repository giving basic storage of SystemConfig rows by id.
 */
package im.dart.boot.business.admin.dao;

import im.dart.boot.business.admin.entity.SystemConfig;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SystemConfigDao extends JpaRepository<SystemConfig, Long> {
}
