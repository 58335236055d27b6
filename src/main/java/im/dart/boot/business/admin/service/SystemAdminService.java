package im.dart.boot.business.admin.service;

import im.dart.boot.business.admin.dao.SystemAdminDao;
import im.dart.boot.business.admin.entity.SystemAdmin;
import im.dart.boot.common.constant.DartCode;

import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemAdminService {
    @Autowired
    private SystemAdminDao dao;

    /**
     * Writes the fields the body carries over the stored row, so those it leaves out, such as the
     * password, keep their stored values.
     */
    public SystemAdmin update(SystemAdmin data) {
        SystemAdmin row = dao.findById(data.getId()).orElseThrow(() -> DartCode.NOT_FOUND.exception("Admin " + data.getId()));
        BeanWrapper body = new BeanWrapperImpl(data);
        String[] absent = Arrays.stream(body.getPropertyDescriptors()).map(PropertyDescriptor::getName)
                .filter(name -> body.getPropertyValue(name) == null).toArray(String[]::new);
        BeanUtils.copyProperties(data, row, absent);
        return dao.save(row);
    }
}
