// Stand-in for the Kakao SDK's KakaoLink result (the real SDK can't be had here): never produced,
// since sending always fails here.
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
