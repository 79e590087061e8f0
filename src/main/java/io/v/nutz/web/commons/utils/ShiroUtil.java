/*
 * Asks Apache Shiro about the current subject: its roles, and the properties of its principal.
 */
package io.v.nutz.web.commons.utils;

import org.apache.shiro.SecurityUtils;
import org.nutz.lang.Mirror;

public class ShiroUtil {

    public static boolean hasRole(String role) {
        return SecurityUtils.getSubject().hasRole(role);
    }

    /**
     * The named property of the current principal: a bean field or a map key.
     */
    public static Object getPrincipalProperty(String property) {
        Object principal = SecurityUtils.getSubject().getPrincipal();
        return Mirror.me(principal).getValue(principal, property);
    }
}
