/*
 * Starts BootService whenever it receives an intent whose action contains "BOOT"; any other intent
 * is only logged as an error.
 */
package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().contains("BOOT")
				|| intent.getAction().contains("BOOT")) {
			context.startService(new Intent(context, BootService.class));

		} else {
			Log.e("RECIERER", "Received unexpected intent " + intent.toString());
		}
	}
}
