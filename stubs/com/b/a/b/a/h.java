// Stand-in for the Universal Image Loader's QueueProcessingType: the task order.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum h {
	LIFO(QueueProcessingType.LIFO);

	public final QueueProcessingType type;

	h(QueueProcessingType type) {
		this.type = type;
	}
}
