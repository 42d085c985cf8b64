// Stand-in for the Kakao SDK's exception type (the real SDK can't be had here).
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    public KakaoException(String message) {
        super(message);
    }
}
