/*
 * EaseUser subclass adding nothing; the constructor only passes the name up.
 */
package com.dorromex.tanka.ease;

import com.hyphenate.easeui.domain.EaseUser;

/** A chat robot account. */
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username);
    }
}
