/*
 * Single listener callback that receives a boolean and a path name.
 */
package com.selvotra.f2app.Interface;

public interface OSSListeners {

	public void getOSSListeners(boolean currentPart, String pathName);
}
