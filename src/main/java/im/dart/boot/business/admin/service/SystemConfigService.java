/*
 * Spring service bean for system configuration, with no members.
 */
package im.dart.boot.business.admin.service;

import org.springframework.stereotype.Service;

@Service
public class SystemConfigService {
}
