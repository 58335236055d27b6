/*
 * Checks access to admin handlers. The bean registers itself as an MVC interceptor. Before each
 * controller method runs, it works out the method's auth from UrlMapping, falling back to the
 * class's. If that auth is ADMIN and the session holds nothing under AbsAdminController.ADMIN_KEY,
 * the request stops with a NOT_LOGIN exception.
 */
package im.dart.boot.business.admin.config;

import im.dart.boot.business.admin.controller.AbsAdminController;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.spring.web.annotation.UrlMapping;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.util.WebUtils;

/**
 * The auth rule: a handler whose auth is ADMIN needs a signed-in admin in the session.
 */
@Configuration
public class AdminAuthConfig implements WebMvcConfigurer, HandlerInterceptor {
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // No path patterns are added, so the check runs before every mapped request.
        registry.addInterceptor(this);
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Handlers that are not controller methods, such as static resources, pass unchecked.
        if (handler instanceof HandlerMethod method && authOf(method) == UrlMapping.AuthType.ADMIN
                && WebUtils.getSessionAttribute(request, AbsAdminController.ADMIN_KEY) == null) {
            throw DartCode.NOT_LOGIN.exception("Admin Not Signed In");
        }
        return true;
    }

    // The method's own auth, or its class's where the method names none.
    private UrlMapping.AuthType authOf(HandlerMethod method) {
        UrlMapping own = method.getMethodAnnotation(UrlMapping.class);
        // DEFAULT on the method defers to the class, so a method marked NONE in an ADMIN class
        // stays open.
        if (own != null && own.auth() != UrlMapping.AuthType.DEFAULT) {
            return own.auth();
        }
        UrlMapping type = method.getBeanType().getAnnotation(UrlMapping.class);
        // With no class mapping the handler is open. A class mapping left at DEFAULT returns
        // DEFAULT, which is not ADMIN, so that handler is open too.
        return type == null ? UrlMapping.AuthType.NONE : type.auth();
    }
}
