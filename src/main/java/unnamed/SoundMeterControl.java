package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class SoundMeterControl extends ControlBase 
{
	Handler handler;
	protected boolean enabled = true;
	private boolean callbackScheduled = false;
	private RefreshTask refreshTask = null;
	
	double smoothedLevel = 0;
	double peakLevel = 0;
	double levelSum = 0;
	int sampleCount = 0;
	protected int width;
	protected int height;
	long startTime;
	
	protected boolean useDataDisplay = true;
		
	// Salt for the licence obfuscator; fill in real values
	final static byte[] keyBytes = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	/**
	 * Holds the keys of resumed controls. The shared recorder is started when the first key is
	 * about to be added and stopped when the last key is removed.
	 */
	private static Set activeSessions = Collections.synchronizedSet(new HashSet());
	static MediaRecorder recorder;
	static boolean recording = false;
	/** Controls constructed and not yet destroyed; the last one destroyed releases the recorder. */
	private static int liveControls = 0;
	private String sessionKey;
			
	public SoundMeterControl(final Context context, final String hostAppPackageName, Handler handler, String sessionKey) 
	{
		super(context, hostAppPackageName);
		this.handler = handler;
		this.sessionKey = sessionKey;
		liveControls++;
		
		final Intent i = new Intent("com.sonyericsson.extras.aef.control.SET_SCREEN_STATE");
		i.putExtra("screen_state", 	2);
		sendToHost(i);
		
		// One recorder is shared by every control. Only the first control constructed configures
		// it and starts the licence check. Output goes to /dev/null because only the amplitude is
		// read.
		if(recorder == null)
		{
		   	recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);        
            recorder.setOutputFile("/dev/null"); 
            
            new LicenceCheckTask(this).execute();
		}
	}
		
	private void stopRefresh() 
	{
		// The task is cancelled as well as unposted, because a run already in progress checks the
		// flag before it reposts.
		if (callbackScheduled)
		{
			if (refreshTask != null)
			{
				refreshTask.cancel();
				handler.removeCallbacks(refreshTask);
				refreshTask = null;
			}
			callbackScheduled = false;
		}
	}
	
	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		
		stopRefresh();
		handler = null;
		
		// Only the last control destroyed, with none active, releases the recorder.
		if(--liveControls == 0 && activeSessions.isEmpty())
		{
			recorder.release();
			recorder = null;
		}
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
		
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void onPause() 
	{
		super.onPause();
		
		// The key is removed before the emptiness check, so the last control to pause is the one
		// that stops the recorder.
		activeSessions.remove(sessionKey);
				
		stopRefresh();
		
		if(activeSessions.isEmpty() && recording)
		{
			recorder.stop();
			recording = false;
			// A stopped recorder is set up again, so that the next resume can prepare it.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile("/dev/null");
		}
	}
	
	@Override
	public final void onResume() 
	{
		super.onResume();
						
		if(activeSessions.isEmpty())
		{
			try
			{
				recorder.prepare();
				recorder.start();
				recording = true;
			}
			catch(Exception e)
			{
				// A failed prepare or start leaves recording false, and refreshes then report a
				// NaN level without reading the recorder.
				recording = false;
			}
		}
		
		startRefresh();
		
		activeSessions.add(sessionKey);
	}
	
	private void startRefresh()
	{
		if (!callbackScheduled)
		{
			callbackScheduled = true;
			refreshTask = new RefreshTask(this);
			// The first refresh runs at once, and the task then reposts itself every 500 ms.
			refreshTask.run();
		}
	}
	
	/**
	 * Shows the licence answer on the device at once. The answer comes on the licence check's
	 * thread, so the refresh of a resumed control is started again on its handler, still as the
	 * one refresh it runs. A control that is not resumed shows it with its next resume.
	 */
	final void showStartData()
	{
		final Handler handler = this.handler;
		if (handler != null)
		{
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					if (callbackScheduled)
					{
						stopRefresh();
						startRefresh();
					}
				}
			});
		}
	}
	
	public abstract void showData(final double level, final double avg, final double peak, final String elapsedTime);
}
