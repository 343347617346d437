package com.telvelor.heart.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("SdCardPath")
public class DbSchemaUpgrader {

	private Context context;

	public DbSchemaUpgrader(Context context) {
		this.context = context;
	}

	public void exportDatabase(){
		String internalDbPath = "/data/data/com.telvelor.heart/databases/Sport" + ".db";// private path
		String externalDbPath =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/TelveLor" + ".db";

		FileInputStream fis = null;
		FileOutputStream fos = null;
		File file = new File(internalDbPath);
		File extFile = new File(externalDbPath);
		File extDir = extFile.getParentFile();
		if(!extDir.exists()){
			extDir.mkdirs();
		}
		try {
			extFile.createNewFile();
			fos = new FileOutputStream(extFile);
			fis = new FileInputStream(file);
			byte[] buf = new byte[1024 * 8];
			int count = 0;
			while ((count = fis.read(buf)) > 0) {
				fos.write(buf, 0, count);
				fos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();  
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}

				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();  
			}
		}
	}
}
