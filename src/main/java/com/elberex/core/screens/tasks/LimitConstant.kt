/*
 * Groups the accepted file extensions by kind. They are lower case, matching what
 * FileUtils.getExtension returns, and jpg, jpeg and png are kept apart from the other image types.
 */
package com.elberex.core.screens.tasks

/**
 * The file extensions answers may carry, lower case.
 */
object LimitConstant {
    val supportedExtensionImageJpgJpegPng = listOf("jpg", "jpeg", "png")
    val supportedExtensionImage = listOf("gif", "bmp", "webp", "heic")
    val supportedExtensionAudio = listOf("mp3", "wav", "m4a", "aac", "ogg")
    val supportedExtensionVideo = listOf("mp4", "mov", "avi", "3gp", "mkv", "webm")
    val supportedExtensionDocument = listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv")
}
