// Stand-in for the TalkingData analytics SDK (not public): it keeps the events it is given in
// memory and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingDataSDK {
	private static final List<String> events = new ArrayList<>();

	public static synchronized void onEvent(Context context, String eventId, Map<String, Object> params, Map<String, Object> extra) {
		events.add(eventId);
	}

	/** The event ids recorded so far, oldest first. */
	public static synchronized List<String> getEvents() {
		return new ArrayList<>(events);
	}
}
