/*
 * Exposes the stored registration id through static methods that use a context kept in a static
 * field. The constructor must run before getRegistrationId or isRegistered, because both pass that
 * context to GCMRegistrar.
 */
package com.bribevio.PushNotification;

import android.content.Context;

import com.bribevio.GCM.GCMRegistrar;

public class TYGCM
{
	private static Context cx;
	
	public interface TYonRegister 
	{
		  public abstract void OnGCMRegister();
	}

	public static TYonRegister mListener;
	public void HandleOnRegisterEvent(TYonRegister eventListener) 
	{
		mListener=eventListener;
	}
	
	public TYGCM(Context context)
	{
		this.cx=context;
	}
	
    public static String getRegistrationId(){
    	String registrationId = GCMRegistrar.getRegistrationId(cx);
	   	return registrationId;
    }
    /**
     * True when the registration id is non-empty.
     */
    public static boolean isRegistered() {
   		String registerid=GCMRegistrar.getRegistrationId(cx);
   		if (!registerid.isEmpty()) 
   			return true; 
   		else
   			return false;
   	}
    
}
