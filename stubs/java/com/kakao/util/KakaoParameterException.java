// Stand-in for the Kakao SDK's parameter exception (the real SDK can't be had here): a checked
// exception the app declares and catches around its KakaoLink calls; this stand-in never throws it.
package com.kakao.util;

public class KakaoParameterException extends Exception {
    public KakaoParameterException(String message) {
        super(message);
    }
}
