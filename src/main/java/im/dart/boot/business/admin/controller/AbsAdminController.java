/*
 * Shared base of the admin controllers. It hands each controller its service and session helpers
 * that keep the signed-in admin under ADMIN_KEY. Sign-in stores the admin and sign-out writes null
 * over the key. getAdminOrThrow and getAdminId fail with NOT_LOGIN when nobody is signed in. A
 * DartException thrown from these controllers' handlers is answered as the Result its code builds.
 */
package im.dart.boot.business.admin.controller;

import im.dart.boot.business.admin.data.AdminData;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Result;

import jakarta.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ExceptionHandler;

// Base of the admin controllers on entity E, its DAO D and service S.
public abstract class AbsAdminController<E, D, S> {
    // Session key of the signed-in admin, read by the auth rule too.
    public static final String ADMIN_KEY = "ADMIN";
    /**
     * An injected HttpSession resolves to the current request's session, so one controller bean
     * serves every user.
     */
    @Autowired
    private HttpSession session;
    /**
     * Resolved by the concrete type given for S.
     */
    @Autowired
    private S service;

    protected S getService() {
        return service;
    }

    // Null clears the key.
    protected void putCache(String key, Object value) {
        session.setAttribute(key, value);
    }

    protected Object getCache(String key) {
        return session.getAttribute(key);
    }

    protected void putAdmin(AdminData admin) {
        putCache(ADMIN_KEY, admin);
    }

    protected AdminData getAdmin() {
        return (AdminData) getCache(ADMIN_KEY);
    }

    protected void removeAdmin() {
        putCache(ADMIN_KEY, null);
    }

    /**
     * A 401 code rather than a null return, so callers can use the admin directly.
     */
    protected AdminData getAdminOrThrow() {
        AdminData admin = getAdmin();
        if (admin == null) {
            throw DartCode.NOT_LOGIN.exception("Admin Not Signed In");
        }
        return admin;
    }

    protected long getAdminId() {
        return getAdminOrThrow().getId();
    }

    @ExceptionHandler(DartCode.DartException.class)
    public Result<Object> handle(DartCode.DartException e) {
        return e.getAttached().result();
    }
}
