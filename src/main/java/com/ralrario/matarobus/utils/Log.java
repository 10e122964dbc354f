package com.ralrario.matarobus.utils;

/**
 * Logging facade whose methods all do nothing, so calls can stay in the code without producing
 * output.
 */
public final class Log {

	/**
	 * Neither constant is read by any method here.
	 */
	private final static int MAX_LOG_SIZE = 4000;
	private final static boolean MODE_DEBUG = false;

	private Log(){}

	public static void v(String Tag, String msg){
        // NO-OP in release
	}

	public static void d(String Tag, String msg){
        // NO-OP in release
	}

	public static void i(String Tag, String msg){
        // NO-OP in release
	}

	public static void w(String Tag, String msg){
        // NO-OP in release
	}

	public static void e(String Tag, String msg){
        // NO-OP in release
	}
}
