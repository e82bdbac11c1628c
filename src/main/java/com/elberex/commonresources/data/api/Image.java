package com.elberex.commonresources.data.api;

/**
 * An image the server gives.
 */
public class Image {
}
