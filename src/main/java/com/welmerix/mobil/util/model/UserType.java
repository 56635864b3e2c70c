/*
 * Account kinds; the shown code keeps its user under UNDEFINED.
 */
package com.welmerix.mobil.util.model;

public enum UserType {
    MAIL,
    FACEBOOK,
    TWITTER,
    UNDEFINED
}
