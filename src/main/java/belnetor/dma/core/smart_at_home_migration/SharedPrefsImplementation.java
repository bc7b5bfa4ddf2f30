/*
 * Gives read access to the private "VFCordlessSharedPrefs" preferences file, opened once in the
 * constructor through the context from AppConfigurator.getAppContext.
 */
package belnetor.dma.core.smart_at_home_migration;

import android.content.Context;
import android.content.SharedPreferences;

import belnetor.dma.core.conf.AppConfigurator;

public class SharedPrefsImplementation {

	private SharedPreferences mPrefs = null;
	public SharedPrefsImplementation(){
		initAppSharedPrefs();
	}
	
	//------------------------ methods ------------------------//
	
	private void initAppSharedPrefs(){
		Context currentApplication = AppConfigurator.getAppContext();
		mPrefs = currentApplication.getSharedPreferences("VFCordlessSharedPrefs", Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue){
		// Returns defValue when the key is absent.
		return mPrefs.getString(key, defValue);
	}
}
