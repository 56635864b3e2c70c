package com.welmerix.mobil.util;

/** Request and result codes passed between activities. */
public enum RequestCode {
    FREQUENCY_LIST(101);

    private final int code;

    RequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
