package com.selvotra.f2app.com.king.photo.util;

import java.util.List;

/**
 * 
 * @ClassName: ImageBucket
 * @Description: 一个目录对应一个ImageBucket
 * @FileName：ImageBucket   
 */
public class ImageBucket {
	/**
	 * Nothing here ties count to imageList's size; whoever fills the bucket sets both.
	 */
	public int count = 0;// 图片的数量
	public String bucketName;// 文件夹的名字
	public List<ImageItem> imageList;// 文件夹下的所有图片
	
	public ImageBucket() {

	}

}
