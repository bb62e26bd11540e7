/*
 * Gives static access to the e-dog engine, where each method passes its arguments unchanged to the
 * LibEdog method of the same name and returns its result. Base data must be loaded with
 * InitBaiseData before InitAddData adds an update package, and each is undone by its Close method.
 * EDogBiz keeps this order. The static block runs once, when the class is first used.
 */
package com.teldetec.edog;

import android.util.Log;

import com.teldetec.edog.bean.DogInfo;

/**
 * The engine's functions. The native library libedog.so can't be had, so each one calls its
 * stand-in, LibEdog (stubs/java), instead of a JNI binding.
 */
public class NativeMachine {

	//!InitBaiseData:在首次使用电子狗时需要初始化底图
	//!参数strDataFileSpec为底图文件名，文件名为摄像头文件Camera0x.bin,默认Camera05.bin
	//!如果底图文件校验通过，则返回底图版本号，否则返回错误代码
	public static int InitBaiseData(String strDataFileSpec) {
		return LibEdog.InitBaiseData(strDataFileSpec);
	}
	
	//!CloseBaiseData:在不再使用电子狗时需要关闭底图，相当于卸载底图
	//!即调用顺序为InitBaiseData->CloseBaiseData
	public static int CloseBaiseData() {
		return LibEdog.CloseBaiseData();
	}
	
	//!InitAddData:在需要加载数据更新包时使用，例如内存文件等
	//!如：在已经通过InitBaiseData加载底图的前提下，首先通过下载，将更新文件放在可读写目录下，然后使用此函数加入底图更新数据，
	//!当底图需要更新时，可以直接使用此函数替换旧的更新数据，即可实现底图更新。
	//!!!!相关CloseAddData函数可以卸载加入的更新数据
	public static int InitAddData(String strDataFileSpec) {
		return LibEdog.InitAddData(strDataFileSpec);
	}
	
	//!CloseAddData:在不再使用附加底图时需要关闭底图，相当于卸载附加底图
	//!即调用顺序为InitAddData->CloseAddData
	public static int CloseAddData() {
		return LibEdog.CloseAddData();
	}
		
	//!提供当前检测出的电子狗信息，在GPS信号有效和无效两种情况下都使用，无需传参
	public static DogInfo GetDogInfo() {
		return LibEdog.GetDogInfo();
	}
	//!向电子狗传送GPS信息，供电子狗检索当前是否存在提示电子狗数据信息
	//!statu:GPS定位状态，全局变量中定义了相应的值
	//!longitude:GPS定位获取的经度
	//!latitude:GPS定位获取的纬度，传入时应该扩大一百万倍
	//!speed:GPS定位获取的速度，单位是m/s
	//!hander:GPS定位获取的向量
	//!一般情况下nlongitude/nlatitude为扩大一百万倍的精确到度的值，如:得到116.782191，则该值为116782191
	public static void DogDealGps(int iStatus, int iLongiture, int iLatitude, float fSpeed, float fHeader) {
		LibEdog.DogDealGps(iStatus, iLongiture, iLatitude, fSpeed, fHeader);
	}
	
	// to load the shared library	
	static {
		// A failed load of the "edog" library is only logged, so the class still initializes and
		// its methods remain callable.
		try {
			Log.e("JNI", "Trying to load libedog.so");
			System.loadLibrary("edog");
		} catch (UnsatisfiedLinkError ule) {
			Log.e("JNI", "WARNING:Gould not load libedog.so");
		}
	}
}
