package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Stand-in for the support library's WakefulBroadcastReceiver (support-v4 r7 lacks it): starts a
 * service under a partial wake lock that the service releases when its work is done.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {

	private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";
	private static final SparseArray<PowerManager.WakeLock> LOCKS = new SparseArray<PowerManager.WakeLock>();
	private static int nextId = 1;

	/**
	 * Starts the service of the intent and holds a wake lock (at most a minute) until
	 * {@link #completeWakefulIntent(Intent)}.
	 */
	public static ComponentName startWakefulService(Context context, Intent intent) {
		synchronized (LOCKS) {
			// Unlike the support library, this counter never wraps back to 1 once it overflows.
			int id = nextId++;
			intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
			ComponentName comp = context.startService(intent);
			if (comp != null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:" + comp.flattenToShortString());
				lock.setReferenceCounted(false);
				lock.acquire(60 * 1000);
				LOCKS.put(id, lock);
			}
			return comp;
		}
	}

	/**
	 * Releases the wake lock taken for the intent.
	 */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
		synchronized (LOCKS) {
			PowerManager.WakeLock lock = LOCKS.get(id);
			if (lock == null) {
				return false;
			}
			lock.release();
			LOCKS.remove(id);
			return true;
		}
	}
}
