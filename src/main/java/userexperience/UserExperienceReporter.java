/*
 * Sends usage events as rows to a content provider, off the calling thread. sendEvent builds
 * ContentValues from the event name and field pairs, and postInsert queues the insert on a
 * dedicated handler thread. There a timestamp is added if none is present and the target URI is
 * chosen. A missing provider or permission is logged and reported to an optional callback as
 * false. The static report helpers fix each event's name and fields and all go through one lazily
 * created shared instance.
 */
package userexperience;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class UserExperienceReporter {
	/**
	 * Created on the first getInstance call; later calls reuse it, whatever context they pass.
	 */
	private static UserExperienceReporter instance;
	private final ContentResolver resolver;
	private final Handler handler;

	public static UserExperienceReporter getInstance(Context context) {
		if (instance == null) {
			instance = new UserExperienceReporter(context);
		}
		return instance;
	}

	/**
	 * Every construction starts its own handler thread; the inserts posted to it run one at a
	 * time, in the order they were posted.
	 */
	public UserExperienceReporter(Context context) {
		resolver = context.getContentResolver();
		HandlerThread sendDataThread = new HandlerThread("SendDataThread");
		sendDataThread.start();
		handler = new Handler(sendDataThread.getLooper());
	}

	/**
	 * Runs on the handler thread. APP, FW and SPL each map to their own path under the same
	 * provider authority.
	 */
	private void insertEvent(UploadTarget target, ContentValues values, ResultCallback callback) {
		String uploadUri;
		switch (target) {
			case APP:
				uploadUri = "content://com.lenovo.ue.device.provider/app";
				break;
			case FW:
				uploadUri = "content://com.lenovo.ue.device.provider/platform";
				break;
			case SPL:
				uploadUri = "content://com.lenovo.ue.device.provider/special";
				break;
			default:
				uploadUri = "content://com.lenovo.ue.device.provider";
				break;
		}
		boolean success;
		try {
			// A timestamp the caller supplied is kept; otherwise the insert time in epoch
			// milliseconds is used.
			if (!values.containsKey("timestamp")) {
				values.put("timestamp", System.currentTimeMillis());
			}
			resolver.insert(Uri.parse(uploadUri), values);
			success = true;
		} catch (IllegalArgumentException e) {
			Log.e("UserExperience", "UE isn't installed!", e);
			success = false;
		} catch (SecurityException e) {
			Log.e("UserExperience", "No UE permission!", e);
			success = false;
		}
		if (callback != null) {
			callback.onResult(success);
		}
	}

	/**
	 * The five listed category labels map to types "1" to "5" in order; any other value, null
	 * included, maps to "6", because equals is called on the literal.
	 */
	public static void reportCategory(Context context, String category) {
		String type = "广告推销".equals(category) ? "1"
				:	"疑似诈骗".equals(category) ? "2"
				:	"骚扰电话".equals(category) ? "3"
				:	"房产中介".equals(category) ? "4"
				:	"快递服务".equals(category) ? "5"
				:	"6";
		getInstance(context)
				.sendEvent("ZCM123", new EventField("type", type));
	}

	/**
	 * Events from this path always go to the APP target. Any exception or error while building or
	 * posting is logged and kept from the caller, and then the callback is not called.
	 */
	public void sendEventWithCallback(ResultCallback callback, String event, EventField... params) {
		try {
			ContentValues values = new ContentValues();
			values.put("Event", event);
			for (EventField field : params) {
				values.put(field.name, field.value);
			}
			postInsert(callback, UploadTarget.APP, values);
		} catch (Exception | Error e) {
			Log.w("UserExperience", "Send " + event + " failed!", e);
		}
	}

	public static void reportWidgetStatus(Context context, String status) {
		getInstance(context)
				.sendEvent("ZAD101",
				new EventField("status", status),
				new EventField("widget_name", "com.syteza.contacts.widget.FavoritesWidgetProvider"));
	}

	public static void reportZad103(Context context) {
		getInstance(context)
				.sendEvent("ZAD103");
	}

	public static void reportZad104(Context context) {
		getInstance(context)
				.sendEvent("ZAD104");
	}

	public static void reportZad105(Context context) {
		getInstance(context)
				.sendEvent("ZAD105");
	}

	public static void reportZad106(Context context, String type) {
		getInstance(context)
				.sendEvent("ZAD106",
						new EventField("type", type));
	}

	public static void reportZad107(Context context) {
		getInstance(context)
				.sendEvent("ZAD107");
	}

	public static void reportZad108(Context context) {
		getInstance(context)
				.sendEvent("ZAD108");
	}

	public static void reportZad111(Context context, String status) {
		getInstance(context)
				.sendEvent("ZAD111", new EventField("status", status));
	}

	public static void reportZad112(Context context) {
		getInstance(context)
				.sendEvent("ZAD112");
	}

	public static void reportZad113(Context context) {
		getInstance(context)
				.sendEvent("ZAD113");
	}

	public static void reportZad114(Context context) {
		getInstance(context)
				.sendEvent("ZAD114");
	}

	/**
	 * The same event as reportCategory, with the fallback type "6".
	 */
	public static void reportZcm123(Context context) {
		getInstance(context)
				.sendEvent("ZCM123", new EventField("type", "6"));
	}

	public void sendEvent(String event, EventField... params) {
		sendEventWithCallback(null, event, params);
	}

	/**
	 * values go to the handler thread as they are and gain a timestamp there, so callers must not
	 * change them after posting.
	 */
	public void postInsert(ResultCallback callback, UploadTarget target, ContentValues values) {
		handler.post(() -> insertEvent(target, values, callback));
	}

	public interface ResultCallback {
		void onResult(boolean result);
	}

	public enum UploadTarget {
		APP,
		FW,
		SPL
	}

	/**
	 * One name/value pair, stored in the ContentValues as a string column.
	 */
	public static class EventField {
		String name;
		String value;

		public EventField(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
