package com.quasator.upload;

/**
 * Stand-in for the video service's upload client. The app uses none of it; it only gives
 * ByteArrayResponseHandler its owner type.
 */
public class UploadClient {
}
