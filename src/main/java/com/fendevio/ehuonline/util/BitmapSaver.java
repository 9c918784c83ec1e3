package com.fendevio.ehuonline.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	/**
	 * Writes the bitmap to path + filename joined directly, so path needs a trailing separator;
	 * returns null when external storage is not mounted or the file cannot be opened.
	 */
	public synchronized static File saveBitmap(Bitmap bitmap, String path,String filename) {

		FileOutputStream fos = null;
		File file=null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file_path = new File(path);// 设置路径
			if(file_path==null || !file_path.exists()){
				file_path.mkdirs();
			}
			if (filename == null) {
				filename = "test.jpg";
			}
			file = new File(path + filename);
			//判断文件是否存在，不存在便新建
			try {
				if(file==null ||!file.exists()){
					file.createNewFile();
				}
			}catch (FileNotFoundException e){
			}catch (IOException e){}

			try {
				fos = new FileOutputStream(file);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			try {
				// PNG is lossless, so the quality argument of 80 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);// 压缩输出文件
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			//关闭文件
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else
			return file;
		return file;
	}
}
