package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;

final class LicenceCheckTask extends AsyncTask
{
	final SoundMeterControl control;
	
	LicenceCheckTask(SoundMeterControl control)
	{
		this.control = control;
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		
		final String androidId = Settings.Secure.getString(control.context.getContentResolver(), Settings.Secure.ANDROID_ID); 
		final TelephonyManager telephonyManager = (TelephonyManager)control.context.getSystemService(Context.TELEPHONY_SERVICE); 
		final String deviceId = telephonyManager.getDeviceId(); 
		 
		final String deviceHash = "CHRISTUS RESUREXIT" + androidId + deviceId;
		
		final DeviceObfuscator obfuscator = new DeviceObfuscator(SoundMeterControl.keyBytes, "eir.soundmeter", deviceHash);
		final LicensePolicy policy = new LicensePolicy(control.context, obfuscator);
		final LicenseChecker checker = new LicenseChecker(control.context, policy, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		// The check is started from the background thread, and its result is delivered to a
		// handler that holds the control.
		checker.checkAccess(new LicenseResultHandler(control, (byte) 0));
		
		return null;
	}
}
