package com.JaltaLin.Roku_Remote_mirror.utils.modal

/**
 * MediaListModal represents a data model for a media file.
 *
 * @property mediaName The name of the media.
 * @property mediaPath The file path of the media.
 */
class MediaListModal(val mediaName: String, val mediaPath: String)
