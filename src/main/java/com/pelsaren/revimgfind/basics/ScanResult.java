/*
 * Outcome of a PhotoScanTask scan; a null MediaStore cursor also reports cancelled.
 */
package com.pelsaren.revimgfind.basics;

public enum ScanResult {
	INDEX_COMPLETED_WITH_NO_ERROR, INDEX_CANCELLED;
}
