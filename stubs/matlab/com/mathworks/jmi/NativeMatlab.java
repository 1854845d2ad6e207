/*
 * MATLAB stand-in (see Matlab.java): tells matlabcontrol whether it runs on the thread that plays
 * MATLAB's.
 */
package com.mathworks.jmi;

public class NativeMatlab {
	public static boolean nativeIsMatlabThread() {
		return Thread.currentThread() == Matlab.thread;
	}
}
