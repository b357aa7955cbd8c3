/*
 * In-process broadcast registry that maps an action string to weakly held receivers.
 * registBroadCast appends a receiver to its action's list. sendBroadCast calls onRecieve on each
 * receiver still reachable, in registration order.
 */
package com.core.safe_edu.logic;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SafeBroadCastController {
	public static final String ACTION_READ_MESSAGE = "setMessageReaded";
	/**
	 * Weak references mean registering does not keep a receiver alive; cleared entries are skipped
	 * but never removed from their list.
	 */
	private static Map<String, List<WeakReference<BroadCastReceiver>>> maps = new HashMap<String, List<WeakReference<BroadCastReceiver>>>();

	public static synchronized void registBroadCast(BroadCastReceiver receiver, String action) {
		List<WeakReference<BroadCastReceiver>> lists = maps.get(action);
		if (lists == null)
			lists = new ArrayList<WeakReference<BroadCastReceiver>>();
		
		WeakReference<BroadCastReceiver> reference = new WeakReference<BroadCastReceiver>(receiver);
		// No duplicate check, so a receiver registered twice for one action is called twice.
		lists.add(reference);
		maps.put(action, lists);
	}
	
	/**
	 * Runs under the class lock, so receivers are called while that lock is held; an action with
	 * no list does nothing.
	 */
	public static synchronized void sendBroadCast(String action, Bundle bundle) {
		List<WeakReference<BroadCastReceiver>> lists = maps.get(action);
		if (lists != null) {
			for (WeakReference<BroadCastReceiver> reference : lists) {
				if (reference.get() != null)
					reference.get().onRecieve(bundle);
			}
		}
	}
	
	public static interface BroadCastReceiver {
		void onRecieve(Bundle bundle);
	}
}
