package com.obnomex.slide.userapp.model.MediaUploadSave;

/**
 * Gson model of one MediaUrl object in the MediaUploadSave response.
 */
public class MediaUrl {
}
