/*
 * Stand-in for the web application's sign-in, which this library does not hold: a Shiro realm that
 * lets any user id log in, with a principal that carries that id, and grants the role sysadmin to
 * the user "admin".
 */
package io.v.nutz;

import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.nutz.lang.util.NutMap;

public class SignInRealm extends AuthorizingRealm {

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) {
        return new SimpleAuthenticationInfo(NutMap.NEW().setv("id", token.getPrincipal()), token.getCredentials(), getName());
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        if ("admin".equals(((NutMap) principals.getPrimaryPrincipal()).getString("id"))) {
            info.addRole("sysadmin");
        }
        return info;
    }
}
