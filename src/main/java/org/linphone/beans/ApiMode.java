package org.linphone.beans;

/**
 * The server's endpoints; each one's path is its lower-case name under Globle.SERVER.
 */
public enum ApiMode {
    MAIN, IOT, WY
}
