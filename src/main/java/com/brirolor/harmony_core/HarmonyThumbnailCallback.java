/*
 * Implemented by code that receives each HarmonyThumbnailEvent passed to notify.
 */
package com.brirolor.harmony_core;

public abstract interface HarmonyThumbnailCallback {
	void notify(HarmonyThumbnailEvent thumbnailEvent);
}
