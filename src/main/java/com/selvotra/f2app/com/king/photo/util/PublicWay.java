package com.selvotra.f2app.com.king.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: PublicWay
 * @Description:默认配置
 * @FileName：PublicWay   
 */
public class PublicWay {
	/**
	 * Static and app-wide: activities added here stay referenced until someone removes them.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();//用来存放activity的list  
	public static int num = 3;//自己设计的九宫格中图片更多时的加载个数   
	public static int cookPhotoNum = 1;
}
