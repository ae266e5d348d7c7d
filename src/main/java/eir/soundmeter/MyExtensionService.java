/*
 * Runs the extension as an Android service: it gives the host an ExtensionInfo built on this
 * service as registration data. When a host asks for a control, it picks the widget class whose
 * control size matches a spec the host reports. The chosen widget gets the host package and a new
 * Handler, so the widget's intents go back to that host.
 */
package eir.soundmeter;

import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;

import java.util.Iterator;

import unnamed.ControlBase;
import unnamed.ControlLookup;
import unnamed.ControlSet;
import unnamed.ControlSpec;
import unnamed.ExtensionBase;
import unnamed.ExtensionInfo;
import unnamed.HeadsetWidget;
import unnamed.SmartWatch2Widget;
import unnamed.SmartWatchWidget;

public class MyExtensionService extends ExtensionService 
{
	public MyExtensionService() 
	{
		super("eir.soundmeter.key");
	}

	@Override
	protected final ExtensionBase getRegistrationInformation() 
	{
		return new ExtensionInfo(this);
	}
	
	@Override
    public final ControlBase createControlExtension(final String hostAppPackageName) 
    {
		
		// Each widget class reports its own control size for this context, and all three sizes are
		// read once, before any spec is checked.
		final int swWidth = SmartWatchWidget.getControlWidth(this);
    	final int swHeight = SmartWatchWidget.getControlHeight(this);
    	final int hsWidth = HeadsetWidget.getControlWidth(this);
    	final int hsHeight = HeadsetWidget.getControlHeight(this);
    	final int sw2Width = SmartWatch2Widget.getControlWidth(this);
    	final int sw2Height = SmartWatch2Widget.getControlHeight(this);

        final Iterator<ControlSet> iterator = ControlLookup.find(this, hostAppPackageName).getSets().iterator();
        while (iterator.hasNext()) 
        {
            // Specs are tried in set order, and within one spec the SmartWatch size is tested
            // before the headset and SmartWatch 2 sizes; the first match returns at once, so later
            // specs and sets are never examined.
            for (ControlSpec spec : iterator.next().getControls()) 
            {
                if (spec.matches(swWidth, swHeight)) 
                {
                    return new SmartWatchWidget(this, hostAppPackageName, new Handler());
                } 
                else if (spec.matches(hsWidth, hsHeight)) 
                {
                    return new HeadsetWidget(this, hostAppPackageName, new Handler());
                } 
                else if (spec.matches(sw2Width, sw2Height)) 
                {
                    return new SmartWatch2Widget(this, hostAppPackageName, new Handler());
                } 
            }
        }

        // Reached when no spec in any set matches any of the three sizes, including when the
        // lookup yields no sets at all.
        throw new IllegalArgumentException("No control for: " + hostAppPackageName);
    }
}
