/*
 * Gathers build, locale, identity, SIM, screen and network details into public fields that other
 * code reads directly. The constructor fills build and locale values plus placeholder defaults.
 * initDeviceInfo must then run with an Activity, which it keeps so checkNetworkStatus can be
 * called again later. Ckid walks a chain of identifier sources and, when all are empty, stores a
 * generated id in shared preferences so later calls return the same value. parseICCID and its
 * three private helpers turn a SIM serial number into a numeric region index.
 */
package joy.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceInfo {

	//device
	public String osversion;
    public String sdkversion;
    public String productname;
    public String product;
    public String manu;
    public String country;
    public String lang;
    //id
    public String uuid;
    public String ckid;
    public String mac;
    public String tel;
    public String imei;
    public String imsi;
    public String iccid;
    /**
     * Stays 0 unless initDeviceInfo matches the IMSI's first five digits, then becomes 1, 2 or 3
     * for the three prefix groups checked there.
     */
    public int smsCardState;
    /**
     * Width and height start at 768 by 1024 as placeholders until initDeviceInfo overwrites them
     * with the default display's pixel size.
     */
    public int deviceWidth;
    public int deviceHeight;
    //network
    public int netStatus;
    /**
     * Set by initDeviceInfo; checkNetworkStatus needs it to reach the connectivity service.
     */
    public Activity saveActivity;
    
    public DeviceInfo()
    {
    	osversion = Build.VERSION.RELEASE;
        sdkversion = "" + Build.VERSION.SDK_INT;
        productname = Build.MODEL;
        product = Build.PRODUCT;
        manu = Build.MANUFACTURER;
        country =  Locale.getDefault().getCountry();
        lang =  Locale.getDefault().getLanguage();
        //id
        uuid = "";
        ckid = "";
        mac = "";
        tel = "";
        imei = "";
        imsi = "";
        iccid = "";
        smsCardState = 0;
        deviceWidth = 768;
        deviceHeight = 1024;
        //network
        netStatus = 0;
        saveActivity = null;
    }
    
    /**
     * Returns the two characters at indices 2 and 3 as a number, so "01234" gives 23. Input needs
     * more than four characters, otherwise the result is -1, and a non-numeric pair also leaves -1
     * after printing the stack trace. Unlike the other two helpers, no region table is applied
     * here.
     */
    private int parseCMCC(String str)
    {
    	int retNum = -1;
    	
    	if(str != null && str.length() > 4)
    	{
    		String temp = str.substring(2, 4);
    		try {
    			retNum = Integer.parseInt(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }

    	}
    	
    	return retNum;
    }
    
    /**
     * Reads the three characters at indices 3 to 5 as a number and maps it through the table
     * below; strings shorter than six characters give -1. A parse failure leaves -1, which matches
     * no branch and so ends as 0. Example: "000471" parses to 471, inside 470 to 483, giving 5;
     * "000010" parses to 10 and gives 1.
     */
    private int parseCTCC(String str)
    {
    	int retNum = -1;
    	
    	if(str != null && str.length() >= 6)
    	{
    		String temp = str.substring(3, 6);
    		try {
    			retNum = Integer.parseInt(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
    		
    		//map the area code to a region index, 0 if unknown
    		if(10 == retNum)
    		{
    			retNum = 1;
    		}
    		else if(21 == retNum)
    		{
    			retNum = 9;
    		}
    		else if(22 == retNum)
    		{
    			retNum = 2;
    		}
    		else if(23 == retNum)
    		{
    			retNum = 31;
    		}
    		else if(310 <= retNum && 340 >= retNum)
    		{
    			retNum = 3;
    		}
    		else if(349 <= retNum && 359 >= retNum)
    		{
    			retNum = 4;
    		}
    		else if(470 <= retNum && 483 >= retNum)
    		{
    			retNum = 5;
    		}
    		else if(410 <= retNum && 429 >= retNum || 24 == retNum)
    		{
    			retNum = 6;
    		}
    		else if(431 <= retNum && 448 >= retNum)
    		{
    			retNum = 7;
    		}
    		else if(451 <= retNum && 469 >= retNum)
    		{
    			retNum = 8;
    		}
    		else if(510 <= retNum && 527 >= retNum || 25 == retNum)
    		{
    			retNum = 10;
    		}
    		else if(570 <= retNum && 580 >= retNum)
    		{
    			retNum = 11;
    		}
    		else if(550 <= retNum && 566 >= retNum)
    		{
    			retNum = 12;
    		}
    		else if(591 <= retNum && 599 >= retNum)
    		{
    			retNum = 13;
    		}
    		else if(790 <= retNum && 799 >= retNum || 701 == retNum)
    		{
    			retNum = 14;
    		}
    		else if(530 <= retNum && 546 >= retNum || 631 <= retNum && 635 >= retNum)
    		{
    			retNum = 15;
    		}
    		else if(370 <= retNum && 398 >= retNum)
    		{
    			retNum = 16;
    		}
    		else if(710 <= retNum && 728 >= retNum || 27 == retNum)
    		{
    			retNum = 17;
    		}
    		else if(730 <= retNum && 746 >= retNum)
    		{
    			retNum = 18;
    		}
    		else if(660 <= retNum && 668 >= retNum || 750 <= retNum && 769 >= retNum || 20 == retNum)
    		{
    			retNum = 19;
    		}
    		else if(770 <= retNum && 779 >= retNum)
    		{
    			retNum = 20;
    		}
    		else if(898 == retNum)
    		{
    			retNum = 21;
    		}
    		else if(812 <= retNum && 839 >= retNum || 28 == retNum)
    		{
    			retNum = 22;
    		}
    		else if(851 <= retNum && 859 >= retNum)
    		{
    			retNum = 23;
    		}
    		else if(691 <= retNum && 692 >= retNum || 870 <= retNum && 888 >= retNum)
    		{
    			retNum = 24;
    		}
    		else if(891 <= retNum && 897 >= retNum)
    		{
    			retNum = 25;
    		}
    		else if(910 <= retNum && 919 >= retNum || 29 == retNum)
    		{
    			retNum = 26;
    		}
    		else if(930 <= retNum && 943 >= retNum)
    		{
    			retNum = 27;
    		}
    		else if(951 <= retNum && 955 >= retNum)
    		{
    			retNum = 29;
    		}
    		else if(970 <= retNum && 979 >= retNum)
    		{
    			retNum = 28;
    		}
    		else if(901 <= retNum && 909 >= retNum || 990 <= retNum && 999 >= retNum)
    		{
    			retNum = 30;
    		}
    		else
    		{
    			retNum = 0;
    		}
    	}
    	
    	return retNum;
    }
    
    /**
     * Takes a two- or three-digit code depending on the character at index 2 and maps it through
     * the table below. Strings shorter than six characters give -1, and a parse failure leaves -1,
     * which falls through to 0.
     */
    private int parseCNCC(String str)
    {
    	int retNum = -1;
    	
    	if(str != null && str.length() >= 6)
    	{
    		String temp = "";
    		// When index 2 is "8" only indices 3 and 4 are read, e.g. "008315" yields 31 and maps
    		// to 9; otherwise indices 3 to 5 are read, so "007315" yields 315, which matches
    		// nothing and gives 0.
    		if(str.substring(2, 3).equals("8"))
    		{
    			temp = str.substring(3, 5);
    		}
    		else
    		{
    			temp = str.substring(3, 6);
    		}
    		
    		try {
    			retNum = Integer.parseInt(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
    		
    		//map the area code to a region index, 0 if unknown
    		if(10 == retNum)
    		{
    			retNum = 5;
    		}
    		else if(11 == retNum)
    		{
    			retNum = 1;
    		}
    		else if(13 == retNum)
    		{
    			retNum = 2;
    		}
    		else if(17 == retNum)
    		{
    			retNum = 15;
    		}
    		else if(18 == retNum)
    		{
    			retNum = 3;
    		}
    		else if(19 == retNum)
    		{
    			retNum = 4;
    		}
    		else if(30 == retNum)
    		{
    			retNum = 12;
    		}
    		else if(31 == retNum)
    		{
    			retNum = 9;
    		}
    		else if(34 == retNum)
    		{
    			retNum = 10;
    		}
    		else if(36 == retNum)
    		{
    			retNum = 11;
    		}
    		else if(38 == retNum)
    		{
    			retNum = 13;
    		}
    		else if(50 == retNum)
    		{
    			retNum = 21;
    		}
    		else if(51 == retNum)
    		{
    			retNum = 19;
    		}
    		else if(59 == retNum)
    		{
    			retNum = 20;
    		}
    		else if(70 == retNum)
    		{
    			retNum = 28;
    		}
    		else if(71 == retNum)
    		{
    			retNum = 17;
    		}
    		else if(74 == retNum)
    		{
    			retNum = 18;
    		}
    		else if(75 == retNum)
    		{
    			retNum = 14;
    		}
    		else if(76 == retNum)
    		{
    			retNum = 16;
    		}
    		else if(79 == retNum)
    		{
    			retNum = 25;
    		}
    		else if(81 == retNum)
    		{
    			retNum = 22;
    		}
    		else if(83 == retNum)
    		{
    			retNum = 31;
    		}
    		else if(84 == retNum)
    		{
    			retNum = 26;
    		}
    		else if(85 == retNum)
    		{
    			retNum = 23;
    		}
    		else if(86 == retNum)
    		{
    			retNum = 24;
    		}
    		else if(87 == retNum)
    		{
    			retNum = 27;
    		}
    		else if(88 == retNum)
    		{
    			retNum = 29;
    		}
    		else if(89 == retNum)
    		{
    			retNum = 30;
    		}
    		else if(90 == retNum)
    		{
    			retNum = 7;
    		}
    		else if(91 == retNum)
    		{
    			retNum = 6;
    		}
    		else if(97 == retNum)
    		{
    			retNum = 8;
    		}
    		else
    		{
    			retNum = 0;
    		}
    	}
    	
    	return retNum;
    }
    
    /**
     * Returns -1 for null or empty input and for any serial not starting with "8986". For those
     * that do, characters 4 and 5 pick a helper, which receives the text from index 6 onward, so
     * the helper's indices are offsets into that remainder: parseCMCC's indices 2 and 3 are serial
     * positions 8 and 9.
     */
    public int parseICCID(String str)
    {
    	int retNum = -1;
    	
    	if(str != null && str.length() > 0)
    	{
    		String temp = str.substring(0, 4);
    		if(temp.equals("8986"))
    		{
    			//中国
    			temp = str.substring(4, 6);
    			// Codes 00, 02 and 07 share one helper, while 01 and 03 each have their own; any
    			// other code returns 0 rather than -1.
    			if(temp.equals("00") || temp.equals("02") || temp.equals("07"))
    			{
    				//移动
    				retNum = parseCMCC(str.substring(6, str.length()));
    			}
    			else if(temp.equals("01"))
    			{
    				//联通
    				retNum = parseCNCC(str.substring(6, str.length()));
    			}
    			else if(temp.equals("03"))
    			{
    				//电信
    				retNum = parseCTCC(str.substring(6, str.length()));
    			}
    			else
    			{
    				//其他运营商
    				retNum = 0;
    			}
    		}
    		else
    		{
    			parseCMCC(temp);
    		}
    	}
    	
    	return retNum;
    }
    
    //get ckid
    public String Ckid(Context mContext)
    {
	    // Each later source is tried only when the previous one gave null or an empty string:
	    // Android ID, then the telephony device id, then the Wi-Fi MAC, then a system property,
	    // then a stored or newly generated value.
	    String fId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	    if (fId == null || "".equals(fId))
	    {
	        TelephonyManager tmgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	        fId = tmgr.getDeviceId();
	        if(fId == null || "".equals(fId))
	        {
	        	WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		    	WifiInfo info = wifi.getConnectionInfo();
		    	fId = info.getMacAddress();
		    	if(fId == null || "".equals(fId))
		    	{
			    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			    		fId = "";
						try {
							// SystemProperties is reached by reflection and only on API 9 or
							// later; any failure is swallowed and leaves fId empty so the next
							// fallback runs.
							Class<?> c = Class.forName("android.os.SystemProperties");
							Method get = c.getMethod("get", String.class);
							fId = (String) (get.invoke(c, "ril.serialnumber"));
						} catch (Exception ignored) {
						}
					}
			    	
				    if(fId == null || "".equals(fId))
				    {
					    // A generated id is "EMULATOR" followed by 32 characters, 40 in total;
					    // when a stored id is found this buffer is discarded.
					    StringBuffer strBuffer = new StringBuffer();
					    strBuffer.append("EMULATOR");
					    
					    //reuse a previously generated id if one was stored
					    SharedPreferences settings =
					            mContext.getSharedPreferences("Joy", Context.MODE_PRIVATE);
					    // Reading the stored value first keeps the generated id stable across
					    // calls and restarts, as long as the earlier sources stay empty.
					    fId = settings.getString("ckid", null);
					    if (fId == null || fId.equals(""))
					    {
						    for(int i = 0; i < 32; i++)
						    {
						        // Math.random in [0,1) times 100 truncates to 0 to 99, and modulo
						        // 30 picks an index 0 to 29; for 0.4567 that is 45, then 15, the
						        // character f.
						        double rand = Math.random();
						        rand = rand * 100;
						        strBuffer.append("1234567890abcdefghijklmnopqrstuvw".charAt
						                (((int) (rand)) % 30)) ;
						    }
						    
						    fId = strBuffer.toString();
						    SharedPreferences.Editor editor = settings.edit();
						    editor.putString("ckid", fId);
						    // commit writes synchronously, so the id is stored before this method
						    // returns.
						    editor.commit();
					    }
				    }
		    	}
	        }
	    }
	    
	    return fId;
    }
    
    //check network status
    public void checkNetworkStatus()
    {
		if(saveActivity != null)
		{
			ConnectivityManager netConnect = (ConnectivityManager) saveActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo wifiNet = netConnect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo mobNet = netConnect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			// Wi-Fi is checked first, so when both networks are connected the status is 1.
			if (wifiNet != null && wifiNet.isAvailable() && wifiNet.isConnected()) {
				netStatus = 1;
			} else if (mobNet != null && mobNet.isAvailable() && mobNet.isConnected()) {
				netStatus = 2;
			} else {
				netStatus = 6;
			}
		}
		else
		{
			// Without a saved Activity connectivity cannot be queried, so the status falls back to
			// 6.
			netStatus = 6;
		}
    }
    
  //get mac address
  	public String getMACAddress(Context context)
  	{
  		// Stays null only when context is null.
  		String fId = null;
  		
  		if(context != null)
  		{
  	    	WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
  	    	WifiInfo info = wifi.getConnectionInfo();
  	    	fId = info.getMacAddress();
  	    	// A null MAC becomes an empty string; a non-empty one loses its colons, e.g.
  	    	// aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
  	    	if(fId != null)
  	    	{
	  	    	if(!"".equals(fId))
		    	{
		    		fId = fId.replace(":", "");
		    	}
  	    	}
  	    	else
  	    	{
  	    		fId = "";
  	    	}
  		}
	    
	    return fId;
  	}
  	
  	//get device info
    public void initDeviceInfo(Activity actSave)
    {
    	//get activity 
    	saveActivity = actSave;
    	
    	//system id
    	uuid = Settings.Secure.getString(actSave.getContentResolver(), Settings.Secure.ANDROID_ID);
    	
    	// The telephony values below are stored exactly as returned, so any of them may be null.
    	TelephonyManager tmgr = (TelephonyManager) actSave.getSystemService(Context.TELEPHONY_SERVICE);
    	//phone number
    	tel = tmgr.getLine1Number();
    	//imei
    	imei = tmgr.getDeviceId();
    	//imsi
    	imsi= tmgr.getSubscriberId();
    	//mac
    	mac = getMACAddress(actSave);
    	//ckid
    	ckid = Ckid(actSave);
    	//iccid
    	iccid = tmgr.getSimSerialNumber();
    	parseICCID(iccid);
    	//carrier from the IMSI prefix
    	if(imsi != null && 5 < imsi.length()) {
			 // Requires more than five characters and compares the first five; an unmatched prefix
			 // leaves smsCardState at its previous value.
			 String tmp = imsi.substring(0, 5);
			if (tmp.equals("46002") || tmp.equals("46000") || tmp.equals("46007"))
			{
				smsCardState = 1;
            } else if (tmp.equals("46001"))
			{
				smsCardState = 2;
            } else if (tmp.equals("46003"))
			{
				smsCardState = 3;
            }
        }
    	
    	//屏幕尺寸
    	DisplayMetrics dm = new DisplayMetrics();   
    	actSave.getWindowManager().getDefaultDisplay().getMetrics(dm); 
    	deviceWidth = dm.widthPixels; 
    	deviceHeight = dm.heightPixels; 
    	
    	//网络状态
    	checkNetworkStatus();
    }
    
    
    
}
