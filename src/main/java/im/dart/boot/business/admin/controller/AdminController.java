/*
 * Serves admin account endpoints: creating an admin, reading and replacing an admin's role links,
 * serving a login captcha image, signing in and out, reading the signed-in admin, changing its
 * password and editing its profile. Each handler checks the request body field by field and
 * returns a DartCode error result at the first gap, before it calls AdminFacade or the inherited
 * service. The captcha endpoint and login share one cache entry under LOGIN_VERIFY_CODE, so the
 * image must be fetched before login unless debug or TOTP mode is on. Login hands the returned
 * AdminData to putAdmin and logout calls removeAdmin, while current, changPass and updateInfo take
 * the acting admin from the inherited getAdmin, getAdminId and getAdminOrThrow.
 */
package im.dart.boot.business.admin.controller;

import im.dart.boot.business.admin.dao.SystemAdminDao;
import im.dart.boot.business.admin.data.AdminData;
import im.dart.boot.business.admin.data.req.AdminRoleRequest;
import im.dart.boot.business.admin.data.req.ChangePassRequest;
import im.dart.boot.business.admin.data.req.CreateAdminRequest;
import im.dart.boot.business.admin.entity.SystemAdmin;
import im.dart.boot.business.admin.entity.SystemAdminRole;
import im.dart.boot.business.admin.entity.SystemRole;
import im.dart.boot.business.admin.facade.AdminFacade;
import im.dart.boot.business.admin.service.SystemAdminService;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.data.VerifyCode;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.Runner;
import im.dart.boot.common.util.UUID;
import im.dart.boot.common.util.VerifyCodeUtils;
import im.dart.boot.spring.web.annotation.UrlMapping;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.servlet.ServletOutputStream;
import jakarta.servlet.http.HttpServletResponse;

import java.util.List;

import javax.imageio.ImageIO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints for managing system admins and their own sessions. The class default is ADMIN auth,
 * and the login captcha, login, logout and current lower it to NONE so they work before sign-in.
 */
@Tag(name = "管理端-系统管理员")
@RestController
@UrlMapping(value = "/admin/system-admin", key = "system-admin", title = "系统管理员", auth = UrlMapping.AuthType.ADMIN)
public class AdminController extends AbsAdminController<SystemAdmin, SystemAdminDao, SystemAdminService> {
    /**
     * Bound to im.dart.admin.totp, false by default; when true, login skips the comparison against
     * the cached captcha.
     */
    @Value("${im.dart.admin.totp:false}")
    private boolean enableTOTP;
    /**
     * Bound to server.debug, false by default; when true, login also skips the captcha comparison.
     */
    @Value("${server.debug:false}")
    private boolean debug;
    @Autowired
    private AdminFacade adminFacade;

    @Operation(summary = "创建管理员")
    @UrlMapping(value = "/create", title = "创建管理员", key = "create")
    public Result<SystemRole> create(@RequestBody CreateAdminRequest data) {
        // The checks run in order and stop at the first empty field, so a body missing both
        // account and password reports only Account.
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        } else if (Checker.isEmpty(data.getAccount())) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Account").result();
        } else if (Checker.isEmpty(data.getPassword())) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Pass").result();
        } else if (Checker.isEmpty(data.getNick())) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("nick").result();
        } else if (Checker.isEmpty(data.getAvatar())) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Avatar").result();
        }

        // The facade call's result is not inspected; success is returned whenever the call returns
        // normally.
        adminFacade.addNewAdmin(data);

        return Result.SUCCESS();
    }

    @Operation(summary = "根据管理员ID获得管理员角色")
    @UrlMapping(value = "/admin/role", title = "根据管理员ID获得管理员角色", key = "findAdminRoleByAdminId")
    public Result<List<SystemRole>> findAdminRoleByAdminId(@RequestBody SystemAdminRole data) {
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        } else if (data.getAdminId() == null) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("adminId").result();
        }

        // Only adminId is read from the body; every other SystemAdminRole field is ignored.
        List<SystemRole> res = adminFacade.findAdminRoleByAdminId(data.getAdminId());

        return Result.of(res);
    }

    @Operation(summary = "更新管理员角色")
    @UrlMapping(value = "/admin/roles/update", title = "更新管理员角色", key = "updateAdminRoles")
    public Result updateAdminRoles(@RequestBody AdminRoleRequest data) {
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        } else if (data.getAdminId() == null) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("adminId").result();
        }

        // roleIds is not validated here, so a null or empty list reaches the facade unchanged.
        adminFacade.updateAdminRoles(data.getAdminId(), data.getRoleIds());

        return Result.SUCCESS();
    }

    @Operation(summary = "验证码")
    @UrlMapping(value = "/login-verify-code", method = RequestMethod.GET, auth = UrlMapping.AuthType.NONE)
    public void loginVerifyCode(HttpServletResponse response) {
        // Builds a captcha of size 6 on a 120 by 40 pixel image; getCode() holds the expected
        // answer and getImage() the picture written below.
        VerifyCode code = VerifyCodeUtils.newBuilder().setSize(6).setWidth(120).setHeight(40).build().createImage();

        // 设置响应的类型格式为图片格式
        response.setContentType("image/png");
        response.setCharacterEncoding("utf-8");
        // 设置头信息
        response.setHeader("Content-disposition", "attachment;filename=VerifyCode" + UUID.uuid() + ".png");

        // The answer is cached only when non-empty, so an empty code leaves any earlier cached
        // answer in place.
        if (Checker.isNotEmpty(code.getCode())) {
            putCache("LOGIN_VERIFY_CODE", code.getCode());
        }
        // The PNG is written straight to the response stream, and since the method returns
        // nothing, those bytes form the whole body.
        Runner.safeRun(() -> {
            ServletOutputStream out = response.getOutputStream();
            ImageIO.write(code.getImage(), "png", out);
            out.flush();
        });
    }


    @Operation(summary = "管理员登录")
    @UrlMapping(value = "/login", title = "管理员登录", key = "login", auth = UrlMapping.AuthType.NONE)
    public Result<AdminData> login(@RequestBody CreateAdminRequest data) {
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }

        String account = data.getAccount();
        if (Checker.isEmpty(account)) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Account Is Null").result();
        }
        String password = data.getPassword();
        if (Checker.isEmpty(password)) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Password Is Null").result();
        }
        // The code must be non-empty even in debug or TOTP mode, where it is not compared with the
        // cache.
        String code = data.getCode();
        if (Checker.isEmpty(code)) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("Code Is Null").result();
        }
        // With both flags false, the code must match the cached captcha ignoring case, so a cached
        // abC12x accepts ABC12X; if getCache yields null, equalsIgnoreCase returns false and login
        // fails until the image is fetched.
        if (!debug && !enableTOTP) {
            String loginVerifyCode = (String) getCache("LOGIN_VERIFY_CODE");
            if (!code.equalsIgnoreCase(loginVerifyCode)) {
                return DartCode.CHECK_ERROR.attached("Verify Code Error").solution("请输入正确的验证码").result();
            }
        }

        // The submitted code goes to the facade in every mode, including after it has already
        // matched the captcha.
        AdminData user = adminFacade.login(account, password, data.getCode());
        // putAdmin runs only for a non-empty result, but an empty result is still returned as the
        // response data.
        if (!Checker.isEmpty(user)) {
            this.putAdmin(user);
        }

        // Reached only when the captcha check passed or was skipped and the facade returned, so a
        // matched captcha answer serves a single login call.
        this.putCache("LOGIN_VERIFY_CODE", null);

        return Result.of(user);
    }

    @Operation(summary = "管理员退出")
    @UrlMapping(value = "/logout", title = "管理员退出", key = "logout", auth = UrlMapping.AuthType.NONE)
    public Result<AdminData> logout() {
        // This endpoint needs no sign-in, so calling it while signed out still returns success.
        removeAdmin();

        return Result.SUCCESS();
    }


    @Operation(summary = "当前登录的管理员")
    @UrlMapping(value = "/current", title = "当前登录的管理员", key = "current", auth = UrlMapping.AuthType.NONE)
    public Result<AdminData> current() {
        // Because the endpoint is open, a missing session is reported as NOT_FOUND rather than as
        // an auth failure.
        AdminData user = getAdmin();
        if (Checker.isEmpty(user)) {
            return DartCode.NOT_FOUND.result();
        }
        return Result.of(user);
    }


    @Operation(summary = "修改管理员密码")
    @UrlMapping(value = "/change/pass", title = "修改管理员密码", key = "changPass", auth = UrlMapping.AuthType.ADMIN)
    public Result changPass(@RequestBody ChangePassRequest data) {
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }

        // The id comes from the signed-in admin and not from the body, so the call can change only
        // the caller's own password.
        long adminId = getAdminId();

        String oldPass = data.getOldPass();
        if (Checker.isEmpty(oldPass)) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("OldPass Is Null").result();
        }
        String newPass = data.getNewPass();
        if (Checker.isEmpty(newPass)) {
            return DartCode.RECEIVED_FIELD_INVALID.attached("NewPass Is Null").result();
        }

        adminFacade.changePass(adminId, oldPass, newPass);

        return Result.SUCCESS();
    }

    @Operation(summary = "更新管理员信息")
    @UrlMapping(value = "/update/info", title = "更新管理员信息", key = "updateInfo", auth = UrlMapping.AuthType.ADMIN)
    public Result<SystemAdmin> updateInfo(@RequestBody SystemAdmin data) {
        if (data == null) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }

        AdminData admin = getAdminOrThrow();
        // Overwriting id and created from the signed-in admin stops the body from targeting
        // another record or changing the creation time; every other field goes to update as sent.
        data.setId(admin.getId());
        data.setCreated(admin.getCreated());
        getService().update(data);

        // The returned object is the request body after those two overwrites, not a fresh read
        // from storage.
        return Result.of(data);
    }
}
