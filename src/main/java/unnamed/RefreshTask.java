/*
 * Redraws a control every half second on the control's handler. In data mode it smooths the
 * recorder's peak amplitude into a logarithmic level and updates the running sum, count and peak
 * stored on the control. It then formats the elapsed time and calls showData. Otherwise it shows a
 * licence message, waits two seconds and asks the host to stop. cancel only sets a flag, so a run
 * already queued does nothing and does not repost.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

final class RefreshTask implements Runnable 
{
	final SoundMeterControl control;
	private boolean cancelled;
	
	RefreshTask(SoundMeterControl control)
	{
		this.control = control;
		cancelled = false;
	}

	public final void cancel() 
	{
		cancelled = true;
	}
	
	@Override
	public final void run()
	{
		if(!cancelled)
		{		
			if(control.useDataDisplay)
			{
				double level = Double.NaN;
				
				if (SoundMeterControl.recording)
				{
					// Weighted 0.4 old to 0.6 new: from 100 with a new amplitude of 200, the
					// smoothed value becomes 40 + 120 = 160.
					control.smoothedLevel = 0.4 * control.smoothedLevel + 0.6 * SoundMeterControl.recorder.getMaxAmplitude();
				    // Level is 20·log10(smoothed/5), so a smoothed value of 500 gives 40; a
				    // smoothed value of 0 gives negative infinity, which the check below keeps out
				    // of the totals.
				    level = 20 * Math.log10(control.smoothedLevel / 5);
			
				    //Exclude missed samples
				    if (control.smoothedLevel > 0)
				    {
				    	control.levelSum += level;
				    	control.sampleCount++;
				    	
				    	if(level > control.peakLevel)
				    	{
				    		control.peakLevel = level;
				    	}
				    }
				}
							    			    			   			   
				double avg = 0;
				
			    if(control.sampleCount > 0)
			    {
			    	// The average is taken over the logarithmic levels rather than the raw
			    	// amplitudes, and it stays 0 until a sample is counted.
			    	avg = control.levelSum / control.sampleCount;	
			    }			   

				final long currentTime = System.currentTimeMillis();
				final long elapsed = currentTime - control.startTime;
				final long hours = elapsed / DateUtils.HOUR_IN_MILLIS;
				final long mins = (elapsed % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS;
				final long secs = (elapsed % DateUtils.MINUTE_IN_MILLIS) / DateUtils.SECOND_IN_MILLIS;
		        // An elapsed 3,725,000 ms gives 1h:02:05; under an hour the format is mm:ss, so
		        // 125,000 ms gives 02:05.
		        String elapsedTime = hours > 0 ? hours + "h:" + (mins < 10 ? "0" + mins : mins) + ":" + (secs < 10 ? "0" + secs : secs)
		        							   : "" + (mins < 10 ? "0" + mins : mins) + ":" + (secs < 10 ? "0" + secs : secs);
			    
				control.showData(level, avg, control.peakLevel, elapsedTime);
			}
			else
			{
				// The message strip is a quarter of the control's height and is drawn starting one
				// third of the way down.
				Bitmap bmp = Bitmap.createBitmap(control.width, control.height / 4, Config.ARGB_8888);
				bmp.setDensity(DisplayMetrics.DENSITY_DEFAULT);
				Canvas c = new Canvas(bmp);
				TextView tv = new TextView(control.context);
				tv.setTextSize(12); 
				tv.setTextColor(Color.WHITE);
				tv.setBackgroundColor(Color.BLUE);
				tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				tv.layout(0, 0, control.width, control.height / 4);
				tv.setText("Licence not found.\nPurchase the app from Google Play.");
				tv.draw(c);
				control.showBitmapAt(bmp, control.height / 3);	
				
				try
				{
					// The sleep runs on the handler's thread and blocks it for two seconds; the
					// stop request in finally is sent even if the sleep is interrupted.
					Thread.sleep(2000);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					control.sendStopRequest();
				}
			}			
		}
		
		// The task reposts itself, so it keeps running until it is cancelled or the control's
		// handler is cleared.
		if (control.handler != null && !cancelled)
		{
			control.handler.postDelayed(this, 500);			
		}	    	    
	}	
}
