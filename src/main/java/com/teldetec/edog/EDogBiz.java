/*
 * Manages the e-dog data files on top of NativeMachine through one static instance. The first
 * initialization copies the base camera file from the app assets to external storage if it is
 * missing, and loads it. It then loads the first "dfile_" update file in the adddata folder,
 * recording its name and version. An update arrives as InformAlertDataBegin, then repeated
 * InformAlertData calls, then InformAlertDataEnd, in that order. The bytes gather in one AlertData
 * buffer, which is then written into adddata and loaded. The stored name and version feed
 * getCheckUpdateParam and onCheckBoundary, and DevListener receives update notices, dog info and
 * position requests.
 */
package com.teldetec.edog;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.teldetec.edog.bean.AlertData;
import com.teldetec.edog.bean.DogInfo;
import com.teldetec.edog.bean.NavPositionInfo;
import com.teldetec.edog.listener.DevListener;
import com.teldetec.edog.network.NetworkBiz;
import com.teldetec.edog.util.GlobalTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class EDogBiz {
	private static final String TAG = "EDog";
	
	/**
	 * Stays null until initEDogSystem runs, and is cleared again by unInitEDogSystem.
	 */
	private static EDogBiz instance = null;
	
	/**
	 * Static, so the context and listener are shared by every call, and unInitEDogSystem does not
	 * clear them.
	 */
	private static Context m_context = null;
	private static DevListener m_devListener = null;
	
	// add data related info
	private String m_strAddFileName = "000";  
	/**
	 * Holds the value returned by InitAddData, or 0 when no update file is loaded. onCheckBoundary
	 * does nothing while it is 0.
	 */
	private int m_iAddFileVersion = 0;	
	/**
	 * Holds the download in progress. It is null until InformAlertDataBegin creates it.
	 */
	private AlertData m_alertData = null;
		
	
	public static EDogBiz getInstance() {
		return instance;
	}
	
	/**
	 * Only the first call does anything. Later calls are ignored, along with their context and
	 * listener, until unInitEDogSystem resets the instance.
	 */
	public static void initEDogSystem(Context context, DevListener listener) {
		if (instance == null) {				
			Log.e(TAG, "InitEDogSystem.... ");

			instance = new EDogBiz();
			// The context must be stored before doInit, because doInit reads the assets through
			// it.
			m_context = context;
			m_devListener = listener;	
												
			instance.doInit();
		}
		
	}
	
	private void doInit() {
		Log.e(TAG, "initEDog.");
		
		// 首先从外存获取SD卡的路径，然后先检查一下/mnt/sdcard/xintudata目录是否存在
    	// 文件夹是否存在，不存在就创建目录
    	// 并检查Camera.bin文件是否存在，不存在就从资源中进行拷贝
        String sTF = Environment.getExternalStorageDirectory().getAbsolutePath(); 
        
        String sTeldeTecDir = sTF + File.separator + "xintudata" + File.separator;           
        File f = new File(sTeldeTecDir);        
        if(!f.exists())
        {
        	// mkdir creates only the last directory level, which is enough because external
        	// storage already exists.
        	f.mkdir();	    
        }
        
        String origDataFileSpec = sTeldeTecDir + ConfigDefine.CONFIG_ORIG_DATAFILE_NAME;
        Log.e(TAG, "orig data file spec = " + origDataFileSpec);
        File origDataFile = new File(origDataFileSpec);
        // The asset is copied only when the file is absent, so an existing base file is never
        // overwritten. The buffer is sized by available() and written in one go.
        if (!origDataFile.exists()) {
        	Log.e(TAG, "orig data file not exist");
        	try {
        		InputStream is = m_context.getResources().getAssets().open(ConfigDefine.CONFIG_ORIG_DATAFILE_NAME);	
        		int iAvailLen = is.available();
        		byte[] fileData = new byte[iAvailLen];
        		is.read(fileData);
        		FileOutputStream fos = new FileOutputStream(origDataFile);
        		fos.write(fileData);
        		fos.close();        		
        	} catch (IOException e) {
        		e.printStackTrace();
    			Log.e(TAG, e.toString());
        	}
        }
        else {
        	Log.e(TAG, "original camera data file alreay exist!");
        }
        
        // load original data        
        int iRet = NativeMachine.InitBaiseData(origDataFileSpec);
        Log.e(TAG, "InitBaiseData return = " + iRet);	       
        
        // load add data
        // must check whether there are add data file exist
        // should traverse the /mnt/sdcard/xintudata/adddata directory
        String sAddFilePath = sTeldeTecDir +  ConfigDefine.CONFIG_ADD_FILE_PATH + File.separator; 
        File fAddDataFolder = new File(sAddFilePath);
        Log.e(TAG, "add data path = " + sAddFilePath);
        if (!fAddDataFolder.exists())  {
        	fAddDataFolder.mkdir();
        }
        
        // check whether there is an add data file with the "dfile_" prefix, iterating the list
        File[] files= new File(sAddFilePath).listFiles();
        int index = 0;
        for (; index < files.length; ++index) {
        	// Takes the first six characters of each name and compares them with the prefix,
        	// ignoring case. The loop stops at the first match in the order listFiles returns.
        	String sFileName = files[index].getName().substring(0, ConfigDefine.CONFIG_ADD_FILE_PREFIX.length());
        	if (sFileName.equalsIgnoreCase(ConfigDefine.CONFIG_ADD_FILE_PREFIX))
        		break;
        }
        // If the loop ran to the end, no file matched, so "000" marks that there is no update
        // file.
        if (index == files.length) {
        	m_strAddFileName = "000";
        }
        else {
        	m_strAddFileName = files[index].getName();
        }
        
        
        if (!m_strAddFileName.equalsIgnoreCase("000")) {       	
        	String sAddDataFile = sAddFilePath + m_strAddFileName;     
            // The version comes from InitAddData. getCheckUpdateParam reports it, and
            // onCheckBoundary uses it to decide whether to check.
            m_iAddFileVersion = NativeMachine.InitAddData(sAddDataFile);            
            
            // 文件是否能正常读取到
            File f1 = new File(sAddDataFile);            
            try {
				// Reads up to 1024 bytes only to log how many could be read. The data is not used.
				FileInputStream fis = new FileInputStream(f1);
				byte[] buf = new byte[1024];				
				int iChunk = fis.read(buf);
				Log.e(TAG, iChunk+"");
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        else {
        	m_iAddFileVersion = 0;
        }
        
        // on first running we need to create a new NetworkBiz instance to send checkupdate request
        NetworkBiz networkBiz = new NetworkBiz(m_context);
    
	}
	
    /**
     * Closes both native data sets, releases the network layer, then clears the instance so
     * initEDogSystem can run again.
     */
    public static void unInitEDogSystem() {
    	closeEDog();	
    	NetworkBiz.release();
    	instance = null;
    }
    
    public static void startDog() {
    	// just start the running of the NetworkBiz instance    	
    	NetworkBiz m_networkBiz = NetworkBiz.getInstance();
    	m_networkBiz.startDog();
    }
    
    public static void stopDog() {
    	NetworkBiz m_networkBiz = NetworkBiz.getInstance();
    	m_networkBiz.stopDog();
    }
    
    public  void setListener(DevListener listener) {
    	m_devListener = listener;
    }
    
	/**
	 * Unloads the base data first, then the update data.
	 */
	private static void closeEDog() {	    
	    NativeMachine.CloseBaiseData();        
	    NativeMachine.CloseAddData();
	}
	
	private String getCurDataVersion() {
		String sDataVersion = "";
		// Gives "0" when no update file is loaded, because the version is then 0.
		sDataVersion = String.valueOf(m_iAddFileVersion);
		return sDataVersion;
	}
	
	private String getCurFileName() {
		String sCurFilename = "";
		if (m_strAddFileName.equalsIgnoreCase("000")) {
			sCurFilename = m_strAddFileName;
		}
		else {
			int iLen = m_strAddFileName.length();
			// Strips the prefix and the four-character extension. For example, "dfile_116_39.zip"
			// becomes "116_39", while "000" is passed through unchanged.
			sCurFilename = m_strAddFileName.substring(ConfigDefine.CONFIG_ADD_FILE_PREFIX.length(), iLen - 4);
		}
		
		return sCurFilename;		
	}
	
	/*-------------------------------------------------------------
	 * 获取与升级相关的信息包括：\n
     * 1.当前数据库版本号，如Camera04.bin.xt.zip文件中的\n
     *   版本号201105091710\n
     * 2.当前地图区域，采用数据库对应Logo使用的四角坐标\n
     *   计算方式\n
     * 3.当前路径信息的文件名，例如Camera04.bin.xt.zip文件中的\n
     *   Camera04.bin\n
     * 4.当前的URL类别，1：摄像头数据库\n
	 *-------------------------------------------------------------*/
	public  String getCheckUpdateParam(int iMinLatitude, int iMaxLongitude) {
		
		String sCheckUpdateParam = "";
		
		String sDataVer  = getCurDataVersion();
		String sVerArea = "";         
		String sFileName = getCurFileName();	
		String sURLType  = "1";
		
		// Splits the values into degrees and millionths. For example, 39123456 becomes
		// "39.123456", and 116000012 becomes "116.000012" because the fraction is padded to six
		// digits.
		int iTmpNum1 = iMinLatitude / 1000000;
		int iTmpNum2 = iMinLatitude % 1000000;
		int iTmpNum3 = iMaxLongitude / 1000000;
		int iTmpNum4 = iMaxLongitude % 1000000;
		
		sVerArea = Integer.toString(iTmpNum1) + "." + String.format("%1$06d", iTmpNum2)
					+ ";" + Integer.toString(iTmpNum3) + "." + String.format("%1$06d", iTmpNum4);
		
		// With no update file the result is, for example, "0;39.123456;116.000012;000;1".
		sCheckUpdateParam = sDataVer + ";" + sVerArea + ";" + sFileName +";" + sURLType;
		
		return sCheckUpdateParam;
	}
	
	//=============================================================
	// 获取add data demo
	/*-------------------------------------------------------------
	 * 当数据更新开始时需要调用的函数以通知算法：\n
     * 1.关闭原有插件数据\n
     * 2.为新插件数据进行准备\n
     * 3.从对应的数据源获取插件数据所需要需要的信息\n
     * 4.如果插件数据已经存在并且有效但不是最新，不进行清空操\n
     *   作\n
     *\n
     * 将数据在应用程序可写的文件目录中准备好，例如Android可\n
     * 以采用getContext().getFilesDir().getAbsolutePath()\n
	 *-------------------------------------------------------------*/
    
    public void InformAlertDataBegin(String pURL) {
        Log.e(TAG, "inform alert data begin");

        String sDSTFilePath = m_context.getFilesDir().getAbsolutePath();
        
        // Unloads the current update data before its file is replaced.
        NativeMachine.CloseAddData();
        
        // The check compares against "0", not "000". The deleted file is the one of the same name
        // in the app's private files directory, not in adddata.
        if (!m_strAddFileName.equalsIgnoreCase("0")) {
        	String sFilePath = sDSTFilePath + "/" + m_strAddFileName;
        	File f = new File(sFilePath);
        	f.delete();
        }
        
        // The query parameter "df" gives the file name and "s" gives the total size in bytes.
        Map<String, String> mapURL = GlobalTools.getURLRequest(pURL);
        String sFileName = mapURL.get("df");
        String sFileSize = mapURL.get("s");
        
        String pFileName = ConfigDefine.CONFIG_ADD_FILE_PREFIX + sFileName;
        // Throws if File would split the name into a directory part. For example, "dfile_a/b" has
        // the name "b", so it is rejected.
        if (!new File(pFileName).getName().equals(pFileName)) {
        	throw new IllegalArgumentException("invalid data file name: " + pFileName);
        }
        // Throws NumberFormatException if "s" is missing or not a decimal integer.
        int iSize = Integer.parseInt(sFileSize);
        // The whole buffer is allocated here at the declared size. Each InformAlertData call fills
        // it further.
        m_alertData = new AlertData(iSize, pFileName);
        
        Log.e(TAG, "infor alert data begin" + pFileName + "," + iSize);
        
        m_devListener.onBeginUpdateData();
    }
    
    public void InformAlertData(byte[] pData, int iDataLen) {
        Log.e(TAG, "inform alert data begin, in progress....");
        // Needs InformAlertDataBegin first, because m_alertData is null before it. Each chunk
        // lands at the running total, so chunks must arrive in order. A total above the declared
        // size makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(pData, 0, m_alertData.byteDataBuffer, m_alertData.iReceivedDataSize, iDataLen);
        m_alertData.iReceivedDataSize += iDataLen;
    }
    
    //--------------------------------------------------------------
    // when this method is executed,  write the content to the file on disk
    // and call the NativeMachine.InitAddData
    //--------------------------------------------------------------
    public void InformAlertDataEnd() {
        // write alert data
        String filePath = "";
        try {        	
        	Log.e(TAG, "inform alert data end.");
        	
            String sTF = Environment.getExternalStorageDirectory().getAbsolutePath(); 
            
            // delete previous add file
            String sAddFilePath = sTF + File.separator + "xintudata" + File.separator + "adddata" + File.separator;           
            // Deletes every file in adddata, not only files with the prefix, so just one update
            // file remains afterwards.
            File[] files= new File(sAddFilePath).listFiles(); 
            for (int i = 0; i < files.length; ++i) {
            	files[i].delete();
            }
           
        	filePath = sAddFilePath + m_alertData.strDataFileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fOut = new FileOutputStream(file);
            // Writes the full declared size whatever was received. Bytes that never arrived stay
            // zero.
            fOut.write(m_alertData.byteDataBuffer);       
            fOut.close();
        } 
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        
        // initialize add data
        int iRetCode = NativeMachine.InitAddData(filePath);
        m_iAddFileVersion = iRetCode;
        // Storing the new name and version makes later getCheckUpdateParam and onCheckBoundary
        // calls use the new file.
        m_strAddFileName = m_alertData.strDataFileName;
        
       	m_devListener.onFinishUpdateData();
    }
    
    //----------------------------------------------------
    // pass the gotten Alert info to device driver for display
    //----------------------------------------------------
    public void onReceiveDogInfo(DogInfo dogInfo) {
    	// Needs a listener. Neither this method nor onGetLocationInfo checks for null.
    	m_devListener.onReceiveDogInfo(dogInfo);
    }
    
    //----------------------------------------------------
    // to get the current position
    //----------------------------------------------------
    public NavPositionInfo onGetLocationInfo() {
    	return m_devListener.onGetLocationInfo();
    }
    
    //----------------------------------------------------
    // @function 定时侦测当前位置离当前数据边界的距离，判断是否需要更新
    // @algorithm 需要自定义
    //----------------------------------------------------
    public void onCheckBoundary(NavPositionInfo positionInfo) {    	
    	// boundary name like this dfile_3913_115547.zip. something like this
    	if (m_iAddFileVersion != 0) {
    		int iBegin = ConfigDefine.CONFIG_ADD_FILE_PREFIX.length();
    		int iEnd = m_strAddFileName.length();
    		// For example, "dfile_116_39.zip" becomes "116_39". The first number is read as
    		// longitude and the second as latitude, both in whole degrees.
    		String pStrTemp = m_strAddFileName.substring(iBegin, iEnd - 4);    		
    		String[] strArr = pStrTemp.split("_");
    		int iLon = Integer.parseInt(strArr[0]);
    		int iLat = Integer.parseInt(strArr[1]);
    		
    		// For 116 and 39, the box is latitude 38500000 to 40000000 and longitude 115500000 to
    		// 117000000, in millionths of a degree.
    		long iMinLat = (long) ((iLat - 0.5) * 1000000);
    		long iMaxLat = (iLat + 1) * 1000000L;
    		long iMinLon = (long) ((iLon - 0.5) * 1000000);
    		long iMaxLon = (iLon + 1) * 1000000L;
    		
    		//判断坐标是否处于上述区域内
    		//此处暂时用经纬度大致判断，请用户自行计算。
    		if (positionInfo.longitude < iMinLon || positionInfo.longitude > iMaxLon 
    				|| positionInfo.latitude < iMinLat || positionInfo.latitude > iMaxLat) {
    				// Only the native update data is unloaded. The name and version stay set, so
    				// the check repeats on every later call.
    				NativeMachine.CloseAddData();
    				Log.e(TAG, "out of boundary, close add data");
    		}
    	}

    }
    
}
