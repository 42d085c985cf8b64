// Stand-in for the Kakao SDK's error codes (the real SDK can't be had here): only the codes this
// stand-in itself reports.
package com.kakao.auth;

public enum ErrorCode {
    /** The session is closed (no login happened). */
    INVALID_TOKEN_CODE(-401),
    /** Something on this device is missing, e.g. KakaoTalk is not installed. */
    CLIENT_ERROR_CODE(-777);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /** The constant for a numeric code; throws IllegalArgumentException for an unknown code. */
    public static ErrorCode valueOf(int code) {
        for (ErrorCode c : values()) {
            if (c.code == code) {
                return c;
            }
        }
        throw new IllegalArgumentException("unknown Kakao error code " + code);
    }
}
