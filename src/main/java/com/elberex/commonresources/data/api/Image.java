/*
 * Wraps one ApiFile held in small. getUrl returns that file's url, or null when none is set. The
 * String constructor records the size as -1, meaning unknown.
 */
package com.elberex.commonresources.data.api;

/**
 * An image the server gives.
 */
public class Image {

    private ApiFile small;

    public Image() {
    }

    public Image(String url) {
        small = new ApiFile(url, -1L);
    }

    public Image(ApiFile small) {
        this.small = small;
    }

    public ApiFile getSmall() {
        return small;
    }

    public void setSmall(ApiFile small) {
        this.small = small;
    }

    public String getUrl() {
        return small == null ? null : small.getUrl();
    }
}
