/*
 * Creates the user-system implementation by loading a fixed class name through reflection. It
 * returns null when the class is missing, cannot be instantiated or is not a UserSystemBase.
 */
package com.veltevio.jni.usersystem;

public class UserSystemFactory implements UserSystemConfig{
	public static final String USERSYSTEM_IMPLEMENT_CLASS_NAME="com.veltevio.jni.usersystem.implement.UserSystem";
	
	public static UserSystemBase create(){
		
		UserSystemBase base=null;
		try {
			Class<?> loadClass=Class.forName(USERSYSTEM_IMPLEMENT_CLASS_NAME);
			base=(UserSystemBase) loadClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base;
	}

}
