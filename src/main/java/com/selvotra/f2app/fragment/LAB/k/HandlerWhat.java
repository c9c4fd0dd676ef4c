/*
 * Integer codes for message kinds, from dialog and toast display to push, scan, cooking, firmware
 * and upload events. Each name has its own value, and the numbering jumps from 12 to 15, so any
 * new code must be checked against every value already listed.
 */
package com.selvotra.f2app.fragment.LAB.k;

public final class HandlerWhat {
    public final static int SHOW_ALERT_DIALOG = 1;
    public final static int SHOW_PROGRESS_DIALOG = 2;
    public final static int DISMISS_PROGRESS_DIALOG = 3;
    public final static int SHOW_SNACKBAR = 4;
    public final static int TOAST_MSG = 5;
    public final static int DELAY = 6;
    public final static int CHECK = 7;
    public final static int PUSH_COMPLETE = 8;
    public final static int PUSH_ERROR = 9;
    public final static int PUSH_FIND = 10;
    public final static int FLUSH = 11;
    public final static int SCAN_COUNT = 12;    
    public final static int STOP_CYCLE = 15;
    public final static int RESPONSE = 16;
    public final static int COUNT = 17;
    public final static int SELECT_MENU = 18;
    public final static int READ_MENU = 19;
    public final static int COOKING = 20;
    public final static int READ_FIRMWARE = 21;
    public final static int SCAN_FLUSH = 22;   
	public final static int LOAD_FLUSH = 23;
    public final static int RESTART = 24;
    public final static int RE_SWITCH_LOAD = 25;
    public final static int RELOAD = 26;
    public final static int SHOW_POTTEMP = 27;  
    public final static int DOWNLOAD_OK = 28; 
    public final static int SHOW_UPLOAD =  29;
    public final static int REQUEST_MENU = 30;
    public final static int SHOW_UPLOAD_ADD = 31;  
}
