/*
 * Base for the watch controls: it keeps a small lifecycle state and sends intents only to the one
 * host package, under the host-app permission. It can send PNG-encoded bitmaps and stop requests
 * to that host. Subclasses override the empty on* hooks, while resume, pause, stop and release set
 * the state and call those hooks in order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public abstract class ControlBase
{
	// 0 = stopped, 1 = paused, 2 = resumed
	public int state = 0;
	protected final Context context;
	protected final String hostPackage;
	protected final BitmapFactory.Options bitmapOptions;

	
	public ControlBase(final Context context, final String hostPackage)
	{
		super();
		
		if(context == null)
		{
			throw new IllegalArgumentException("context == null");
		}		
						
		this.context = context;
		this.hostPackage = hostPackage;		
		// Giving inDensity and inTargetDensity the same default density keeps bitmaps decoded with
		// these options from being scaled.
		bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inDensity = DisplayMetrics.DENSITY_DEFAULT;
        bitmapOptions.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
	}
	
	public void onStart(){}
	public void onPause(){}
	public void onResume(){}
	public void onDestroy(){}
	
	public final void resume()
	{
		state = 2;
		onResume();
	}
	
	protected final void sendToHost(Intent intent)
	{
		intent.putExtra("aea_package_name", context.getPackageName());
		// setPackage limits delivery to the host package, and the permission argument limits it to
		// receivers that hold the host-app permission.
		intent.setPackage(hostPackage);
		context.sendBroadcast(intent, "com.sonyericsson.extras.liveware.aef.HOSTAPP_PERMISSION");
	}
	
	protected final void showBitmap(Bitmap bm)
	{
		Logger.debug("showBitmap");
		ByteArrayOutputStream bs = new ByteArrayOutputStream(256);
		// PNG is lossless, so the quality value 100 has no effect; the stream grows past its
		// 256-byte starting size as needed.
		bm.compress(CompressFormat.PNG, 100, bs);
		Intent i = new Intent("com.sonyericsson.extras.aef.control.DISPLAY_DATA");
		i.putExtra("data", bs.toByteArray());
		sendToHost(i);
	}
	
	protected final void showBitmapAt(Bitmap bm, int y)
	{
		Logger.info("showBitmap x: 0 y: " + y);
		ByteArrayOutputStream bs = new ByteArrayOutputStream(256);
		bm.compress(CompressFormat.PNG, 100, bs);
		Intent i = new Intent("com.sonyericsson.extras.aef.control.DISPLAY_DATA");
		// Only the vertical offset varies, so the image is always placed at the left edge.
		i.putExtra("x_offset", 0);
		i.putExtra("y_offset", y);
		i.putExtra("data", bs.toByteArray());
		sendToHost(i);
	}
	
	public final void pause()
	{
		state = 1;
		onPause();
	}
	
	public final void stop()
	{
		// stop pauses first only from the resumed state, so onPause runs once; from paused or
		// stopped it just sets state 0 and calls no hook.
		if(state == 2)
		{
			pause();
		}
		state = 0;
	}
	
	public final void release()
	{
		// release steps down through the states: resumed is paused, paused is then stopped, and
		// onDestroy runs whatever the starting state was.
		if(state == 2)
		{
			pause();
		}
		if(state == 1)
		{
			stop();
		}
		onDestroy();
	}
	
	protected final void sendStopRequest()
	{
		Logger.debug("Sending stop request");
		Intent i = new Intent("com.sonyericsson.extras.aef.control.STOP_REQUEST");
		sendToHost(i);
	}		
}
