/*
 * Forwards every broadcast it receives to MyExtensionService, keeping the action and extras, by
 * retargeting the intent's class and starting that service.
 */
package eir.soundmeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyReceiver extends BroadcastReceiver 
{
	@Override
	public void onReceive(final Context context, final Intent intent) 
	{
		intent.setClass(context, MyExtensionService.class);
		context.startService(intent);
	}
}
