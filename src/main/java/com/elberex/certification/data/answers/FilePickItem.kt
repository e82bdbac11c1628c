package com.elberex.certification.data.answers

/**
 * Tells that picking a file ended: dismissed, or completed.
 */
class FilePickItem(val isDismissed: Boolean) : Item()
