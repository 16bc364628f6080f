/*
 * Decides which system patches this device needs and whether each is in place, by comparing one
 * system property per patch with an expected version. getRequiredPatches picks patch names by
 * device type and API level, and getKnownPatches supplies the expected versions for the current
 * board and API level. isPatchSatisfied joins the two lists. checkPatches walks the required list
 * and shows a system alert dialog for each unsatisfied patch, unless the warning property turns
 * this off.
 */
package com.taldevo.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.util.Log;
import android.view.IInputFilter;
import android.view.IWindowManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class PatchUtils
{
	// Patch names
	public final static String STATUS_BAR_PATCH_PROP = "taldevo.status_bar.ver";
	public final static String APPS_DENSITY_PATCH_PROP = "taldevo.apps_density.ver";
	public final static String DISABLE_MULTIUSER_PATCH_PROP = "taldevo.disable_multiu.ver";
	public final static String ENABLE_INPUT_FILTER_PATCH_PROP = "taldevo.enable_inputfil.ver";
	public final static String TASKBAR_PATCH_PROP = "taldevo.taskbar.ver";
	public final static String P2P_REMOVE_CLIENT_PATCH_PROP = "taldevo.p2p_rmv_client.ver";
	
	// Versions
	private static final int STATUS_BAR_VERSION_PRE21 = 2;
	/**
	 * Expected property values. The PRE21 variants apply below Lollipop, as chosen in
	 * getKnownPatches.
	 */
	private static final int STATUS_BAR_VERSION = 3;
	private static final int DISABLE_MULTIUSER_VERSION_PRE21 = 1;
	private static final int APPS_DENSITY_VERSION = 1;
	private static final int DISABLE_MULTIUSER_VERSION = 2;
	private static final int ENABLE_INPUT_FILTER_VERSION = 1;
	private static final int TASKBAR_VERSION = 1;
	private static final int P2P_REMOVE_CLIENT_VERSION = 1;
	
	public static List<String> getRequiredPatches(Context context) {
		List<String> patches = new ArrayList<String>();
		// Only device types 1, 7 and 9 require anything. Every other type gets an empty list, so
		// checkPatches shows no dialog.
		if (DeviceType.getDeviceType(context) == 1 ||
				DeviceType.getDeviceType(context) == 7 ||
				DeviceType.getDeviceType(context) == 9)
		{
		    // The input filter patch is required only from Lollipop on, which matches where
		    // getKnownPatches lists it.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		    {
		        patches.add(ENABLE_INPUT_FILTER_PATCH_PROP);
		    }
			patches.add(STATUS_BAR_PATCH_PROP);	        
		}
		return patches;
	}

    public static boolean isPatchInstalled(String patchName)
    {
        // A null context skips the monitor check, so only the property version decides.
        return isPatchSatisfied(null, patchName);
    }

	public static boolean isPatchSatisfied(Context context, String patchName)
	{
		Patch patch = findPatch(patchName);
		// A name that is not listed for this board and API level is never satisfied, for example
		// the input filter patch below Lollipop.
		if (patch == null) {
			return false;
		} else if (patchName.equals(ENABLE_INPUT_FILTER_PATCH_PROP) && context != null
				&& isInputFilterInstalledOnMonitor(context))
		{
		    // On a type-7 device whose window manager exposes setInputFilter, the input filter
		    // patch counts as present whatever its property holds.
		    return true;
		} else {
			return isPatchApplied(patch);
		}
	}

    /**
     * Detect if we are working with a patched monitor
     * the check is done by checking if the ROM exposes the setInputFilter
     * API in the window manager.
     * @param context
     * @return true if we are working with a monitor and it's patched
     */
    private static boolean isInputFilterInstalledOnMonitor(Context context)
    {
        // Only apply on monitor
        if (DeviceType.getDeviceType(context) == 7)
        {
            Log.d("PatchUtils", "isInputFilterInstalledOnMonitorReflection() We are dealing with a Monitor..");
            try
            {
                // getMethod throws NoSuchMethodException when the interface lacks this signature,
                // so reaching the next line means the method exists.
                IWindowManager.class.getMethod("setInputFilter", IInputFilter.class);
                return true;
            } catch (NoSuchMethodException e)
            {
                Log.d("PatchUtils", "isInputFilterInstalledOnMonitorReflection() setInputFilter method doesn't exist.");
            }
        }
        return false;
    }

    /**
	 * Check if patches are not satisfied, and display a warning if not.
	 * Note the patch warning is not displayed is the user has disabled it
	 * using 'setprop taldevo.disablepatchwarn true'
	 */
	public static void checkPatches(Context context)
	{
	    // The taldevo.disablepatchwarn property turns the warning off. If the property is absent
	    // it reads as false.
	    if (!SystemProperties.getBoolean("taldevo.disablepatchwarn", false))
	    {
    		List<String> requiredPatches = getRequiredPatches(context);
    		for (String name : requiredPatches) {
    			Patch patch = findPatch(name);
    			// Each unsatisfied patch gets its own separate dialog.
    			if (!isPatchSatisfied(context, name)) {
    				showPatchWarning(context, patch);
    			}
    		}
	    }
	}
	
	private static boolean isPatchApplied(Patch patch)
	{
        // An unset property reads as -1, and only an exact match passes. For the status bar on
        // Lollipop or later, the value 3 passes, while 2 or 4 fail.
        return SystemProperties.getInt(patch.name, -1) == patch.version;
    }

    private static Patch findPatch(String name)
    {
        for (Patch patch : getKnownPatches()) {
            if (patch.name.equals(name)) {
                return patch;
            }
        }
        return null;
    }
	
	private static void showPatchWarning(Context context, Patch patch) {
		String msg = "Warning: an Android patch is missing or not up-to-date.\n"
				+ "Various stability issues should be expected !!!\n"
				+ "Missing patch:\nname=" + patch.name + "\nversion=" + patch.version;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg)
				.setPositiveButton("OK", null);
		final AlertDialog dialog = builder.create();
		// Typed as a system alert so the dialog can appear without an activity window behind it.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	private static List<Patch> getKnownPatches()
    {
        // Built fresh on each call, so it always reflects the running board and API level.
        List<Patch> list = new ArrayList<Patch>();
        // The apps density patch is known only on the merrifield board and never appears in the
        // required list.
        if (Build.BOARD.equals("merrifield"))
        {
        	list.add(new Patch(APPS_DENSITY_PATCH_PROP, APPS_DENSITY_VERSION));
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            list.add(new Patch(STATUS_BAR_PATCH_PROP, STATUS_BAR_VERSION_PRE21));
            list.add(new Patch(DISABLE_MULTIUSER_PATCH_PROP, DISABLE_MULTIUSER_VERSION_PRE21));
        } else {
            list.add(new Patch(STATUS_BAR_PATCH_PROP, STATUS_BAR_VERSION));
            list.add(new Patch(DISABLE_MULTIUSER_PATCH_PROP, DISABLE_MULTIUSER_VERSION));
            list.add(new Patch(ENABLE_INPUT_FILTER_PATCH_PROP, ENABLE_INPUT_FILTER_VERSION));
            list.add(new Patch(TASKBAR_PATCH_PROP, TASKBAR_VERSION));
            list.add(new Patch(P2P_REMOVE_CLIENT_PATCH_PROP, P2P_REMOVE_CLIENT_VERSION));
        }
        return list;
    }
}
