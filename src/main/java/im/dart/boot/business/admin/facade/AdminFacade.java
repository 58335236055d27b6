/*
 * Admin account operations over the admin, role and link repositories. It creates admins, signs in
 * by account and password hash, changes a password once the old one matches, and reads or replaces
 * an admin's roles through link rows. Passwords are stored and compared only as the hex MD5 that
 * hash produces, so every write and check goes through it.
 */
package im.dart.boot.business.admin.facade;

import im.dart.boot.business.admin.dao.SystemAdminDao;
import im.dart.boot.business.admin.dao.SystemAdminRoleDao;
import im.dart.boot.business.admin.dao.SystemRoleDao;
import im.dart.boot.business.admin.data.AdminData;
import im.dart.boot.business.admin.data.req.CreateAdminRequest;
import im.dart.boot.business.admin.entity.SystemAdmin;
import im.dart.boot.business.admin.entity.SystemAdminRole;
import im.dart.boot.business.admin.entity.SystemRole;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.Digest;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class AdminFacade {
    @Autowired
    private SystemAdminDao adminDao;
    @Autowired
    private SystemRoleDao roleDao;
    @Autowired
    private SystemAdminRoleDao adminRoleDao;

    public void addNewAdmin(CreateAdminRequest data) {
        SystemAdmin admin = new SystemAdmin();
        // Copies the same-named fields, including the plain password, which the next line
        // overwrites with its hash.
        BeanUtils.copyProperties(data, admin);
        admin.setPassword(hash(data.getPassword()));
        admin.setCreated(LocalDateTime.now());
        adminDao.save(admin);
    }

    public List<SystemRole> findAdminRoleByAdminId(Long adminId) {
        // Maps the admin's link rows to role ids, then loads those roles. Ids with no stored role
        // are left out of the list.
        return roleDao.findAllById(adminRoleDao.findByAdminId(adminId).stream().map(SystemAdminRole::getRoleId).toList());
    }

    /**
     * Replaces the admin's roles with exactly these.
     */
    @Transactional
    public void updateAdminRoles(Long adminId, List<Long> roleIds) {
        // Old links go first, so the stored set ends as exactly roleIds, and an empty list leaves
        // none. The transaction rolls back the delete if a later step throws, such as on a null
        // list.
        adminRoleDao.deleteByAdminId(adminId);
        for (Long roleId : roleIds) {
            SystemAdminRole adminRole = new SystemAdminRole();
            adminRole.setAdminId(adminId);
            adminRole.setRoleId(roleId);
            adminRoleDao.save(adminRole);
        }
    }

    /**
     * Null when the account is unknown or the password wrong; the caller has checked the code.
     */
    public AdminData login(String account, String password, String code) {
        SystemAdmin admin = adminDao.findByAccount(account);
        // An unknown account and a wrong password both give null, so the caller cannot tell them
        // apart.
        if (admin == null || !admin.getPassword().equals(hash(password))) {
            return null;
        }
        AdminData data = new AdminData();
        // AdminData has no password field, so the hash stays out of the session.
        BeanUtils.copyProperties(admin, data);
        return data;
    }

    public void changePass(long adminId, String oldPass, String newPass) {
        // An unknown id throws NoSuchElementException.
        SystemAdmin admin = adminDao.findById(adminId).orElseThrow();
        if (!admin.getPassword().equals(hash(oldPass))) {
            throw DartCode.CHECK_ERROR.exception("Old Password Error");
        }
        admin.setPassword(hash(newPass));
        adminDao.save(admin);
    }

    private static String hash(String password) {
        return Digest.MD5(password.getBytes(StandardCharsets.UTF_8));
    }
}
