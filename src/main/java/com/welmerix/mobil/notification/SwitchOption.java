/*
 * A choice between two states, ON and OFF, carrying no other data.
 */
package com.welmerix.mobil.notification;

public enum SwitchOption {
    ON,
    OFF
}
