// Stand-in for the Kakao SDK's message link (the real SDK can't be had here): web and mobile-web
// addresses, built as the app builds them.
package com.kakao.message.template;

public class LinkObject {
    private final String webUrl;
    private final String mobileWebUrl;

    private LinkObject(Builder builder) {
        this.webUrl = builder.webUrl;
        this.mobileWebUrl = builder.mobileWebUrl;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String webUrl;
        private String mobileWebUrl;

        public Builder setWebUrl(String webUrl) {
            this.webUrl = webUrl;
            return this;
        }

        public Builder setMobileWebUrl(String mobileWebUrl) {
            this.mobileWebUrl = mobileWebUrl;
            return this;
        }

        public LinkObject build() {
            return new LinkObject(this);
        }
    }
}
