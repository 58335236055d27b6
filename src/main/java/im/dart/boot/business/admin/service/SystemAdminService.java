package im.dart.boot.business.admin.service;

import im.dart.boot.business.admin.dao.SystemAdminDao;
import im.dart.boot.business.admin.entity.SystemAdmin;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemAdminService {
    @Autowired
    private SystemAdminDao dao;

    /**
     * Writes the fields the body carries over the stored row; those it leaves out keep their values.
     * The password is not among them: it is stored hashed and changes through the old one only.
     */
    public void update(SystemAdmin data) {
        SystemAdmin row = dao.findById(data.getId()).orElseThrow();
        if (data.getAccount() != null) {
            row.setAccount(data.getAccount());
        }
        if (data.getNick() != null) {
            row.setNick(data.getNick());
        }
        if (data.getAvatar() != null) {
            row.setAvatar(data.getAvatar());
        }
        dao.save(row);
    }
}
