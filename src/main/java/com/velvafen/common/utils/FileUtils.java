/*
 * Static helpers for an Android app, covering storage paths, a JSON and bitmap disk cache, copying
 * assets to disk, directory size and cleanup, MD5 hex, starting activities, screen metrics and
 * timestamp text. Storage goes under "/FruitExpress/" on external storage when it is mounted, and
 * the directory getters create their folder as a side effect. Image URLs map to cache files
 * through one naming rule: last path segment, an optional size suffix, then getCacheDatPath, so
 * saving, loading, locating and deleting all reach the same ".dat" file. Bitmap loaders first read
 * only the image bounds, pick a sample size from the shared screenWidth/screenHeight fields, and
 * retry decoding up to three times. loadScaledBitmapByPath overwrites those fields with real
 * display metrics, which changes sampling in later loadBitmapByPath and resetRotateBitmap calls.
 */
package com.velvafen.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.velvafen.FruitExpress.application.CommonApplication;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.BufferedRandomAccessFile;
import com.velvafen.common.library.Logger;
import com.velvafen.common.network.VolleyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileUtils {
	/**
	 * Decode bounds shared by every bitmap loader. They start at 720x960 and are replaced by the
	 * real display size once loadScaledBitmapByPath runs.
	 */
	private static int screenWidth = 720;
	private static int screenHeight = 960;
	
	public static boolean isMeizu(){
		// The match is case-sensitive and looks for a substring of Build.BRAND.
		if(android.os.Build.BRAND.contains("Meizu")){
			return true;
		}
		return false;
	}

	public static String getStoragePath(){
		String strStoragePath = null;
		String sdcardStatus = Environment.getExternalStorageState();
		// When external storage is not mounted, storage falls back to the app's private data
		// directory, and every "/FruitExpress/" path is built under it.
		if (sdcardStatus.equals(Environment.MEDIA_MOUNTED) ){
			File pathFile = Environment.getExternalStorageDirectory().getAbsoluteFile();
			if(pathFile != null) strStoragePath = pathFile.toString();
		}
		else{
			strStoragePath = getAppDataDir(CommonApplication.getInstance());
		}
		
		return strStoragePath;
	}

	public static String getFileName(String urlString){
		String strResult = null;
		if(urlString != null && urlString.length() != 0){
			int startPos = urlString.lastIndexOf("/");
			int endPos = urlString.lastIndexOf(".");
			if(startPos != -1 && endPos != -1 && startPos < endPos && endPos < urlString.length()){
				strResult = urlString.substring(startPos + 1, endPos);
			}
		}
		return strResult;
	}
	
	public static String getAppDataDir(Context context){
		String strPackageName = "com.velvafen.FruitExpress";
		// With no context, the hard-coded package name is used, so the path can still be built
		// before the application exists.
		if (context != null){
			strPackageName = context.getPackageName();
		}
		
		return "/data/data" + File.separator + strPackageName + File.separator;
	}
	
	public static boolean isSdcardMounted(){
		boolean bResult = false;
		String sdcardStatus = Environment.getExternalStorageState();
		bResult = sdcardStatus.equals(Environment.MEDIA_MOUNTED);

		return bResult;
	}
	
	//根据文件路径删除文件
	public static boolean deleteFile(String strFilePath){
		// Does nothing unless external storage is mounted. It returns true whenever the file
		// existed and delete() was called.
		boolean bResult = false;
		if(isSdcardMounted()){
			if (strFilePath != null){
				File file = new File(strFilePath);
				if (file.exists()){
					file.delete();
					bResult = true;
				}
			}
		}
		return bResult;
	}
	
	public static String getAppSubDir(String subDirName){
		StringBuilder sb = new StringBuilder();
		// The result has no trailing separator added, so callers pass subDirName with its own
		// trailing '/' (for example "cache/json/") to append file names directly.
		sb.append(getStoragePath() + "/FruitExpress/" + subDirName);
		File testDir = new File(sb.toString());
		if (!testDir.exists() || !testDir.isDirectory()) {
			testDir.mkdirs();
		}
		return sb.toString();
	}
	
	//保存json数据到SD卡上
	public static void saveJsonFile(String strFileName, String strJsonText){
		// Null or empty text is skipped entirely, so an existing cache file is left untouched
		// rather than emptied.
		if(strJsonText == null || strJsonText.length() == 0) return;
		
		String strAppSubDir = getAppSubDir("cache/json/");
		String strFilePath = strAppSubDir + strFileName;
		File file = new File(strFilePath);
		// Any previous file is deleted first so the new text fully replaces it. A newline is
		// appended after the JSON.
		if(file != null && file.exists()) file.delete();
		
		FileWriter writer = null;
		try {
			writer = new FileWriter(strFilePath);
			PrintWriter out = new PrintWriter(writer);
			out.write(strJsonText);
			out.println();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally{
			if(writer != null){
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	//从SD卡上读取json文件
	public static String readJsonFile(String strFileName){
		String strResult = null;
		// Resolves to the same directory saveJsonFile writes to through
		// getAppSubDir("cache/json/"). It returns null when the file is missing, whereas
		// readFileToString returns "" on a read error.
		String strFilePath = getStoragePath() + "/FruitExpress/cache/json/" + File.separator + strFileName;
		File file = new File(strFilePath);
		Logger.debug("", "readJsonFile " + strFilePath);
		if(file == null || !file.exists()){
			return null;
		}
		strResult = readFileToString(strFilePath);
		return strResult;
	}
	
	public static boolean deleteJsonFile(String strFileName){
		boolean bResult = false;
		String strFilePath = getStoragePath() + "/FruitExpress/cache/json/" + File.separator + strFileName;
		Logger.debug("", "deleteJsonFile  strFilePath = " + strFilePath);
		bResult = deleteFile(strFilePath);
		return bResult;
	}
	
	//删除本地缓存文件
	public static boolean deleteCacheFile(String urlString){
		boolean bResult = false;
		// The path comes from the same URL-to-name rule used when saving, so only the cached copy
		// for this exact URL is removed.
		if(!CommonUtils.isBlank(urlString)){
			String filePath = getCachedBitmapPath(urlString);
			bResult = deleteFile(filePath);
		}
		return bResult;
	}
	
	/**
	 * Lines are joined without separators, so multi-line text loses its line breaks and the
	 * trailing newline written by saveJsonFile disappears. On an IOException, whatever was read so
	 * far is returned; the result is "" if nothing was read.
	 */
	public static String readFileToString(String strFilePath){
		String strResult = "";
		File file = new File(strFilePath);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String tempString = null;

			while ((tempString = reader.readLine()) != null) {
				strResult += tempString;
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {}
			}
		}
		return strResult;
	}
	
	public static String copyAssetToDb(Context context, String fileName) {
		String savePath = null;
		
		// With external storage mounted, this yields an external "FruitExpress/db/" path and skips
		// the private-directory branch. With it unmounted, the path is null and the database goes
		// under the app data directory instead.
		savePath = getCachedDbPath("db", fileName);
		if(savePath == null){
			File file = new File(getAppDataDir(context) + "db/");
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}
			
			savePath = getAppDataDir(context) + "db/" + fileName;
			// getCachedDbPath returned null, so storage is unmounted here and this check is always
			// true. The asset is copied on every call in this branch, without the existence check
			// used below.
			if(!isSdcardMounted()){
				Logger.debug("", "copyAssetFile savePath = " + savePath);
				File saveFile = new File(savePath);
				if(saveFile != null){
					AssetManager assetManager = context.getAssets();
					try {
						InputStream stream = assetManager.open(fileName);
						saveStream(stream, savePath);
						return savePath;
					} catch (IOException e) {
						Logger.debug("utils", e.getMessage());
						return savePath;
					}
				}
			}
		}
		
		// On external storage, the asset is copied only when neither the path nor its shortened
		// form from resolveExistingFile already exists.
		if(resolveExistingFile(savePath) == null){
			AssetManager assetManager = context.getAssets();
			try {
				InputStream stream = assetManager.open(fileName);
				saveStream(stream, savePath);
			} catch (IOException e) {
				Logger.debug("utils", e.getMessage());
			}
		}
			
		return savePath;
	}
	
	public static String resolveExistingFile(String dataPath){
		// Returns dataPath when that file exists. Otherwise it drops the first four characters and
		// returns the shortened path if that file exists, or null when neither exists.
		String saveFilePath = null;
		boolean bFileExisted = false;
		
		if(dataPath != null && dataPath.length() > 0){
			File tempFile = new File(dataPath);
			if(tempFile != null && tempFile.exists()){
				saveFilePath = dataPath;
				bFileExisted = true;
			}
			
			if(!bFileExisted){
				String strippedPath = dataPath.substring(4);
				tempFile = new File(strippedPath);
				if(tempFile != null && tempFile.exists()){
					return strippedPath;
				}
			}
		}
		
		return saveFilePath;
	}
	
	/**
	 * Copies the stream in 8192-byte chunks into savePath and closes both the stream and the file
	 * in all cases. It returns savePath on success and null if any exception occurs during the
	 * copy.
	 */
	public static String saveStream(InputStream stream, String savePath){
		int bytesRead = 0;
		int totalBytesRead = 0;
		BufferedRandomAccessFile fos = null;
		try{
			fos = new BufferedRandomAccessFile(savePath, "rw", 13);
			if(fos != null)
			{
				byte[] buffer = new byte[8192];
				long computeDelta = System.currentTimeMillis();
				while ((bytesRead = stream.read(buffer)) != -1) {
					totalBytesRead += bytesRead;
					fos.write(buffer, 0, bytesRead);
				}
			}
		} catch(Exception e){
			Logger.debug("", "saveAssetFile()  Exception e = " + e);
			savePath = null;
		}
		finally{
			try {
				if(stream != null) stream.close();
				if(fos != null) fos.close();
			} catch (IOException e1) {
				Logger.debug("", "saveAssetFile()  Exception e1 = " + e1);
			}
		}
		
		return savePath;
	}
	
	public static String getCachedDbPath(String strDir, String fileName){
		String saveFilePath = null;
		
		// Returns null when fileName is null or external storage is not mounted, and copyAssetToDb
		// relies on this null to choose the private data directory.
		if (fileName != null && isSdcardMounted()){
			saveFilePath = getExternalDir(strDir) + fileName;
		}
			
		return saveFilePath;
	}
	
	public static String getExternalDir(String strSubDir){
		// The path always ends with a separator, so callers append a bare file name. The directory
		// is created if it is missing.
		String strDbDir = getStoragePath() + "/FruitExpress/" + strSubDir + File.separator;
		File storageDbDir = new File(strDbDir);
		if (!storageDbDir.exists() || !storageDbDir.isDirectory()) {
			storageDbDir.mkdirs();
		}
		
		return strDbDir;
	}
	
	public final static String md5Hex (String str) {
		// Returns null for null or empty input. Otherwise it returns the 32-character uppercase
		// hex form of the 16-byte MD5 digest of the string's default-charset bytes.
		if(str == null || str.length() == 0) return null;
	
        char hexDigits[]={'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
		try {
			byte strTemp[] = str.getBytes();
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			
			byte[] md = mdTemp.digest();
			int j = md.length;
			char strDigest[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// byte0 is signed, so ">>> 4" followed by "& 0xf" isolates the high nibble. For
				// byte 0xA3, this writes 'A' and then '3'.
				strDigest[k++] = hexDigits[byte0 >>> 4 & 0xf];
				strDigest[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(strDigest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    public static int getSdkVersion(){
        // Returns Build.VERSION.SDK_INT. The initial value of 1 is returned only if reading it
        // throws the caught exception.
        int _sdk_level = 1;
        try{
            _sdk_level = Build.VERSION.SDK_INT;
        }catch(NumberFormatException e){
            
        }
        return _sdk_level;
    }
	
	public static void startActivityForResult(Activity context, Class<?> c, Bundle extras, int requestCode){
        Intent intent = new Intent();
        if(extras != null) {
        	intent.putExtras(extras);
        }
        intent.setClass(context, c);
        context.startActivityForResult(intent, requestCode);
    }
	
	public static void startActivityNewTask(Context context, Class<?> c, Bundle extras){
        Intent intent = new Intent();
        if(extras != null) {
        	intent.putExtras(extras);
        }
        intent.setClass(context, c);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
	
	public static void startActivity(Context context, Class<?> c){
		// The call chain goes startActivity, then startActivityWithBundle, then
		// startActivityClearTop with bClearTop false, so all three share one intent-building path.
		startActivityWithBundle(context, c, null);
    }
	
	public static void startActivityWithBundle(Context context, Class<?> c, Bundle extras){
        startActivityClearTop(context, c, extras, false);
    }
	
	public static void startActivityClearTop(Context context, Class<?> c, Bundle extras, boolean bClearTop){
        Intent intent = new Intent();
        if(extras != null) {
        	intent.putExtras(extras);
        }
        intent.setClass(context, c);
        // SINGLE_TOP plus CLEAR_TOP brings an existing instance of the target activity to the
        // front and finishes the activities above it instead of stacking a new one.
        if(bClearTop){
        	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }
	
	public static int getScreenWidth(Context context){
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Reads the default display's current pixel width, which depends on orientation.
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	public static int dip2px(Context context, float dpValue) {
	    final float scale = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncation rounds to the nearest pixel for positive values. For
	    // example, at density 2.0, 10.3dp gives 20.6 + 0.5 = 21.1, so 21px.
	    return (int) (dpValue * scale + 0.5f);
	}
	
	//为空或内容为"null"时返回true
	public static boolean isEmptyText(CharSequence text){
		// The "null" and "NULL" comparisons use text's own equals, so they match a String but not,
		// for example, a StringBuilder holding those letters.
		return text == null || text.length() == 0 || text.equals("null") || text.equals("NULL");
	}
	
	public static String getCacheSizeText(){
		String strResult = "0.0K";
		// Sizes the whole external "cache" folder, including "cache/json". Each unit applies only
		// when the size is strictly above its threshold: 1,572,864 bytes shows "1.5M", exactly
		// 1,048,576 bytes shows "1024.0K", and 512 bytes shows "0.5K".
		long size = getDirSize(getExternalDir("cache"));
		if(size > 1073741824)
			strResult = String.format("%.1fG", size / 1073741824.0f);
		else if(size > 1048576)
			strResult = String.format("%.1fM", size / 1048576.0f);
		else
			strResult = String.format("%.1fK", size / 1024.0f);
		return strResult;
	}
	
	public static long getDirSize(String strDir) {
		long dirSize = 0;
		try {
			File rootDir = new File(strDir);
			// Any exception during the walk is printed and 0 is returned.
			dirSize = calculateDirSize(rootDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirSize;
	}
	
	public static long calculateDirSize(File dir) {
		long dirSize = 0;
		File[] files = dir.listFiles();
		// Recursively sums file lengths, descending into every subdirectory. Directory entries add
		// nothing themselves.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				dirSize += calculateDirSize(files[i]);
			} else {
				dirSize += files[i].length();
			}
		}
		return dirSize;
	}	
	
	public static void clearTempDir(){
		String strDir = getExternalDir("temp");
		// The directory getter recreates "temp" if it is missing before it is emptied.
		deleteDir(strDir);
	}
	
	public static void clearCacheDir(){
		String strDir = getExternalDir("cache");
		deleteDir(strDir);
	}
	
	public static void clearJsonCache(){
		// Empties the JSON cache that saveJsonFile and readJsonFile use. The folder itself
		// remains, because deleteDir only removes a root that is already empty.
		String strDir = getAppSubDir("cache/json/");
		deleteDir(strDir);
	}
	
	//删除目录
	public static void deleteDir(String strDir) {
		try {
			File rootDir = new File(strDir);
			if (rootDir.exists() && rootDir.isDirectory()) {
				// The root directory is deleted only when it is empty at call time. Otherwise its
				// contents are removed, each subdirectory is emptied recursively before delete()
				// is called on it, and the root itself remains.
				if (rootDir.listFiles().length == 0) {
					rootDir.delete();
				} else {
					for (File f : rootDir.listFiles()) {
						if (f.isDirectory()) {
							deleteDir(f.getAbsolutePath());
						}
						f.delete();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static Bitmap loadBitmap(String strUrl) {
        // The size suffix lets different variants of one name share the cache without colliding.
        // For example, ".../150/abc.jpg" maps to "abc_150.dat" and ".../landscape/abc.jpg" maps to
        // "abc_landscape.dat". Only the first matching folder counts.
        String strLastName = FileUtils.getFileName(strUrl);
        if (strUrl.indexOf("/150/") != -1) {
            strLastName += "_150";
        }
        else if (strUrl.indexOf("/landscape/") != -1) {
            strLastName += "_landscape";
        }
        else if (strUrl.indexOf("/portait/") != -1) {
            strLastName += "_portait";
        }

        Bitmap bitmap = null;
        String filePath = getCacheDatPath(strLastName);
        bitmap = loadBitmapByPath(strUrl, filePath, 0, 0);
        return bitmap;
    }
	
	public static String getCachedBitmapPath(String strUrl){
		String dataPath = null;
		
		String strLastName = FileUtils.getFileName(strUrl);
        if (strUrl.indexOf("/150/") != -1) {
            strLastName += "_150";
        }
        else if (strUrl.indexOf("/landscape/") != -1) {
            strLastName += "_landscape";
        }
        else if (strUrl.indexOf("/portait/") != -1) {
            strLastName += "_portait";
        }
        
        String filePath = getCacheDatPath(strLastName);
        // Returns the unshortened cache path whenever resolveExistingFile finds either form, even
        // when only the shortened form exists.
        dataPath = resolveExistingFile(filePath);
        
        return dataPath == null ? null : filePath;
	}
	
    public static Bitmap loadBitmapByPath(String strUrl, String strDatPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        // The path is checked for existence only when a URL is given. With strUrl null, strDatPath
        // is used as passed.
        if(strUrl != null) strDatPath = resolveExistingFile(strDatPath);
        
        if (strDatPath != null) {
            FileInputStream tempFis = null;
            try {
                tempFis = new FileInputStream(strDatPath);
                FileDescriptor fd = tempFis.getFD();
                BitmapFactory.Options op = new BitmapFactory.Options();
                // This first decode reads only the dimensions, so the full bitmap is not loaded
                // just to choose a sample size.
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, op);
                int bmpWidth = op.outWidth;
                int bmpHeight = op.outHeight;
                op.inSampleSize = 1;
                // The sample size is the larger integer ratio of image to screen. A 2000x3000
                // image against 720x960 gives max(2, 3) = 3, while 800x900 gives max(1, 0) = 1.
                if (bmpWidth > screenWidth || bmpHeight > screenHeight) {
                    int widthRatio = (bmpWidth / screenWidth);
                    int heightRatio = (bmpHeight / screenHeight);
                    op.inSampleSize = (widthRatio > heightRatio) ? widthRatio : heightRatio;
                    // For URLs containing "avatars", an image larger than the screen bounds is not
                    // decoded, and null is returned.
                    if (strUrl != null && strUrl.indexOf("avatars") != -1) //头像图片过大时不解码
                    	return bitmap;
                }

                for (int i = 0; i < 3; ++i) {
                    try {
                        // A requested size replaces the screen-based sample size with a width-only
                        // ratio. After an OutOfMemoryError sets reqWidth to 240, a 1200-pixel-wide
                        // image decodes with inSampleSize 5 on the next pass.
                        if (bmpWidth > 0 && bmpHeight > 0 && (reqWidth > 0 || reqHeight > 0)) {
                            op.inSampleSize = ((bmpWidth > reqWidth) ? bmpWidth
                                    / reqWidth : op.inSampleSize);
                        }
                        op.inJustDecodeBounds = false;
                        // The decode reopens the file by path. The descriptor opened above serves
                        // only the bounds pass.
                        bitmap = BitmapFactory.decodeFile(strDatPath, op);
                        if (bitmap != null) {
                            break;
                        }
                    } catch (OutOfMemoryError err) {
                    	Logger.debug("", "loadBitmapByPath OOM err = " + err);
                        // Clearing the Volley cache frees memory before the next of at most three
                        // attempts. If all three fail, null is returned.
                        VolleyHelper.clearCache();
                        reqWidth = 240;
                        reqHeight = 320;
                    }
                }
            } catch (Exception e) {
            } finally {
                if (tempFis != null) {
                    try {
                        tempFis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }
    
    public static String resetRotateBitmap(String datFilePath, int degree){
    	// Returns the saved path of the rotated image, or null when decoding, rotating or saving
    	// yields nothing.
    	String strBitmapPath = null;
    	if(datFilePath != null){
    		Bitmap bitmap = null;
    		FileInputStream tempFis = null;
    		try {
    			tempFis = new FileInputStream(datFilePath);
                FileDescriptor fd = tempFis.getFD();
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(fd, null, op);
                int bmpWidth = op.outWidth;
                int bmpHeight = op.outHeight;
                op.inSampleSize = 1;
                if (bmpWidth > screenWidth || bmpHeight > screenHeight) {
                    int widthRatio = (bmpWidth / screenWidth);
                    int heightRatio = (bmpHeight / screenHeight);
                    op.inSampleSize = (widthRatio > heightRatio) ? widthRatio : heightRatio;
                    // One is added on top of the screen ratio here, so large images decode one
                    // step smaller than loadBitmapByPath would decode them.
                    op.inSampleSize++;
                }
                
                for (int i = 0; i < 3; ++i) {
                    try {
                        op.inJustDecodeBounds = false;
                        bitmap = BitmapFactory.decodeFile(datFilePath, op);
                        if (bitmap != null) {
                            break;
                        }
                    } catch (OutOfMemoryError err) {
                    	Logger.debug("", "resetRotateBitmap OOM err = " + err);
                        VolleyHelper.clearCache();
                        // Each out-of-memory retry raises the sample size by one from the value
                        // set above.
                        op.inSampleSize++;
                    }
                }
    		}catch (Exception e) {
    			// The finally block below still runs here. The value returned is the one held when
    			// this statement runs.
    			return strBitmapPath;
            } finally {
                if (tempFis != null) {
                    try {
                        tempFis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                
                if (bitmap != null) {
                	bitmap = BitmapRotateUtils.rotate(bitmap, degree);
                	if(bitmap != null){
    					// The rotated image is saved under the source's bare name as a cache
    					// ".dat" file. For example, ".../cache/abc_150.dat" is rewritten to the
    					// same path.
    					String saveFileName = getFileName(datFilePath);
    					if(FileUtils.saveBitmap(bitmap, saveFileName)){
    						strBitmapPath = FileUtils.getCacheDatPath(saveFileName);
    					}
    					
    					// The bitmap is recycled after saving because only the file path leaves
    					// this method.
    					bitmap.recycle();
                	}
                }
            }
    	}
    	
    	return strBitmapPath;
    }
    
    public static Bitmap loadScaledBitmap(String strUrl) {
        // Uses the same naming rule as loadBitmap but decodes through loadScaledBitmapByPath,
        // which sizes against the real display.
        String strLastName = FileUtils.getFileName(strUrl);
        if (strUrl.indexOf("/150/") != -1) {
            strLastName += "_150";
        }
        else if (strUrl.indexOf("/landscape/") != -1) {
            strLastName += "_landscape";
        }
        else if (strUrl.indexOf("/portait/") != -1) {
            strLastName += "_portait";
        }

        Bitmap bitmap = null;
        String filePath = getCacheDatPath(strLastName);
        bitmap = loadScaledBitmapByPath(strUrl, filePath, 0, 0);
        return bitmap;
    }
	
	public static Bitmap loadScaledBitmapByPath(String strUrl, String strDatPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        if(strUrl != null) strDatPath = resolveExistingFile(strDatPath);
        if (strDatPath == null) return null;
        
        FileInputStream tempFis = null;
        try {
            tempFis = new FileInputStream(strDatPath);
            FileDescriptor fd = tempFis.getFD();
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd, null, op);
            int bmpWidth = op.outWidth;
            int bmpHeight = op.outHeight;
            op.inSampleSize = 1;
            
            DisplayMetrics dm = new DisplayMetrics();
    		// Overwrites the shared screen fields, so later loadBitmapByPath and resetRotateBitmap
    		// calls sample against this display rather than 720x960.
    		WindowManager wm = (WindowManager) CommonApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    		wm.getDefaultDisplay().getMetrics(dm);
    		screenWidth = dm.widthPixels;
    		screenHeight = dm.heightPixels;
            
            if (bmpWidth > screenWidth || bmpHeight > screenHeight) {
                int widthRatio = (bmpWidth / screenWidth);
                int heightRatio = (bmpHeight / screenHeight);
                op.inSampleSize = (widthRatio > heightRatio) ? widthRatio : heightRatio;
            }

            for (int i = 0; i < 3; ++i) {
                try {
                    // Compares the heap's current total size, minus a fixed amount, against
                    // width*height*8. A 1080x1920 screen gives 16,588,800. Since this check sits
                    // inside the loop, the sample size can grow by one on each retry.
                    long freeMemory = Runtime.getRuntime().totalMemory() - 3721000;
                    long limitMemory = screenWidth * screenHeight * 8;
                    Logger.debug("", "freeMemory = " + freeMemory + ", limitMemory = " + limitMemory);
                    if(freeMemory < limitMemory) op.inSampleSize++;
                    
                    // The same width-only override as in loadBitmapByPath applies. After an
                    // OutOfMemoryError, the 240x320 request forces a width ratio on later
                    // attempts.
                    if (bmpWidth > 0 && bmpHeight > 0 && (reqWidth > 0 || reqHeight > 0)) {
                        op.inSampleSize = ((bmpWidth > reqWidth) ? bmpWidth
                                / reqWidth : op.inSampleSize);
                    }
                    op.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(strDatPath, op);
                    if (bitmap != null) {
                    	break;
                    }
                } catch (OutOfMemoryError err) {
                	Logger.debug("", "loadBitmapByPath OOM err = " + err);
                    VolleyHelper.clearCache();
                    reqWidth = 240;
                    reqHeight = 320;
                }
            }
        } catch (Exception e) {
        	bitmap = null;
        } finally {
            if (tempFis != null) {
                try {
                    tempFis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        
        return bitmap;
    }
	
	
	public static String getCacheDatPath(String lastName) {
        // Cache files always use the "dat" extension. For example, "abc_150" maps to
        // ".../FruitExpress/cache/abc_150.dat".
        return getCacheFilePath(lastName, "dat");
    }
	
	public static Uri createTempFileUri(String fileName, String ext){
		String tempFilePath = FileUtils.getTempFilePath(fileName, ext);
		File tempFile = new File(tempFilePath);
		try {
			// createNewFile leaves an existing file in place. The URI is returned even if creation
			// failed.
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return Uri.fromFile(tempFile);
	}

	public static String getTempFilePath(String lastName, String ext) {
		String strResult = null;
		if (lastName != null) {
			// Joins the external "temp" folder, the name and the optional extension. For example,
			// ("photo", "jpg") gives ".../FruitExpress/temp/photo.jpg", and a null or empty
			// extension adds no dot. The result is null when lastName is null.
			strResult = getExternalDir("temp") + lastName;
			if (ext != null && ext.length() > 0) {
				strResult += "." + ext;
			}
		}

		return strResult;
	}
	
	public static String getCacheFilePath(String lastName, String ext) {
		String strResult = null;
		if (lastName != null) {
			// This builds the same kind of path as getTempFilePath, but under the external "cache"
			// folder.
			strResult = getExternalDir("cache") + lastName;
			if (ext != null && ext.length() > 0) {
				strResult += "." + ext;
			}
		}
		
		return strResult;
	}
	
	public static boolean saveBitmapToCache(String strUrl, Bitmap bitmap){
		boolean bResult = false;
		
		if(CommonUtils.isBlank(strUrl) || bitmap == null){
			return bResult;
		}
		
        // Uses the same naming as loadBitmap and getCachedBitmapPath, so a bitmap saved here is
        // found again from the same URL.
        String strLastName = FileUtils.getFileName(strUrl);
        if (strUrl.indexOf("/150/") != -1) {
            strLastName += "_150";
        }
        else if (strUrl.indexOf("/landscape/") != -1) {
            strLastName += "_landscape";
        }
        else if (strUrl.indexOf("/portait/") != -1) {
            strLastName += "_portait";
        }
        
        bResult = saveBitmap(bitmap, strLastName);
        
        return bResult;
	}
	
	public static boolean saveBitmap(Bitmap bitmap, String fileName){
		boolean bResult = false;
		
		String filePath = getCacheDatPath(fileName);
		FileOutputStream fOut = null;
		try{
			File file = new File(filePath);
			// The parent folders are created first, and any old file is deleted, so the JPEG
			// written at quality 100 replaces it. The method returns true once the stream opened
			// and compress ran without throwing.
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			fOut = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			bResult = true;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		finally{
			if(fOut != null){
				try {
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return bResult;
	}
	
	public static String getPathFromIntent(Context context, Intent intent, String strPrefix){
		String imagePath = "";
		// A data URI is resolved to a file path. Otherwise, a Bitmap in the "data" extra is saved
		// to the cache under a name built from the prefix and the current user's id. The result is
		// "" when neither is present.
		Uri uri = intent.getData();
		if (uri != null) {
			imagePath = CommonUtils.getRealPathFromUri(context, uri);
		} else {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
				if (bitmap != null) {
					String strFileName = CommonUtils.buildImageFileName(strPrefix, UserInfoManager.getUserInfo().strId, 0);
					// The path is computed before saving and is returned whether or not saveBitmap
					// succeeds.
					imagePath = getCacheDatPath(strFileName);
					saveBitmap(bitmap, strFileName);
				}
			}
		}

		return imagePath;
	}
	
	public static String formatDateTimeMinute(String strTime){
        String strResult = "";
        // Strings containing '-' or ':' are treated as already formatted and give "". Other
        // non-numeric text makes Long.valueOf throw NumberFormatException.
        if (strTime == null || strTime.length() < 8
                || strTime.indexOf("-") != -1 || strTime.indexOf(":") != -1) {
            return strResult;
        }
        // A 10-digit value is taken as seconds and converted to milliseconds. For example,
        // "1500000000" becomes "1500000000000".
        if(strTime.length() == 10)
            strTime += "000";
        strResult = formatRelativeTime(new Date(Math.abs(Long.valueOf(strTime))), "yyyy-MM-dd HH:mm");
        return strResult;
    }
	
	public static String formatDate(String strTime){
        String strResult = "";
        // Unlike the other two formatters, this one does not reject text containing '-' or ':', so
        // such text reaches Long.valueOf.
        if (strTime == null || strTime.length() < 8) {
            return strResult;
        }
        if(strTime.length() == 10)
            strTime += "000";
        
        Date strDate = new Date(Long.valueOf(strTime));
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		strResult = dateFmt.format(strDate);
		
        return strResult;
    }
    
    public static String formatDateTimeSeconds(String strTime){
        String strResult = "";
        if (strTime == null || strTime.length() < 8
                || strTime.indexOf("-") != -1 || strTime.indexOf(":") != -1) {
            return strResult;
        }
        if(strTime.length() == 10)
            strTime += "000";
        Date strDate = new Date(Long.valueOf(strTime));
        SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strResult = dateFmt.format(strDate);
		
        return strResult;
    }
	
    /**
     * Formats a date relative to now. Within a minute it gives "刚刚". Within an hour it gives
     * minutes ago for past times and "今天HH:mm" for future ones. Within a day it gives hours ago if
     * the time is after today's midnight, otherwise "昨天HH:mm". Beyond that it gives the date, with
     * the year only when the year differs. The pattern argument is not used.
     */
    public static String formatRelativeTime(Date date, String pattern){
        String result = "刚刚";
        if (date == null) {
            return result;
        }
        long currentTime = System.currentTimeMillis();
        long deltaTime = date.getTime() - currentTime;
        long absDeltaTime = Math.abs(deltaTime);

        if (absDeltaTime < DateUtils.MINUTE_IN_MILLIS) {
            result = "刚刚";
        } else if (absDeltaTime >= DateUtils.MINUTE_IN_MILLIS
                && absDeltaTime < DateUtils.HOUR_IN_MILLIS) {
        	result = absDeltaTime / DateUtils.MINUTE_IN_MILLIS + "分钟前";
        	if(deltaTime > 0){
        		// SimpleDateFormat treats only ASCII letters as pattern letters, so the Chinese
        		// prefix is copied literally into the output.
        		SimpleDateFormat format = new SimpleDateFormat("今天HH:mm");
        		result = format.format(date);
        	}
        } else if (absDeltaTime >= DateUtils.HOUR_IN_MILLIS
                && absDeltaTime < DateUtils.DAY_IN_MILLIS) {
        	String strPrefix = "";
            if(deltaTime < 0){
            	Calendar current = Calendar.getInstance();
            	current.set(Calendar.AM_PM, Calendar.AM);
            	current.set(Calendar.HOUR_OF_DAY, 0);
            	current.set(Calendar.SECOND, 0);
            	current.set(Calendar.MINUTE, 0);
            	current.set(Calendar.MILLISECOND, 0);
        		//晚于今天零点说明是在今天
            	long deltaDay = date.getTime() - current.getTime().getTime();
            	if(deltaDay > 0){
            		return absDeltaTime / DateUtils.HOUR_IN_MILLIS + "小时前";
            	}
            	else{
            		strPrefix = "昨天";
            	}
        	}
            else{
            	strPrefix= "今天";
            }
            SimpleDateFormat format = new SimpleDateFormat(strPrefix + "HH:mm");
    		result = format.format(date);
        } else {
        	Calendar current = Calendar.getInstance();
        	current.set(Calendar.HOUR_OF_DAY, 0);
        	current.set(Calendar.SECOND, 0);
        	current.set(Calendar.MINUTE, 0);
        	current.set(Calendar.MILLISECOND, 0);
        	current.set(Calendar.AM_PM, Calendar.AM);
        	// Both getYear values count from 1900, so comparing them directly is enough to detect
        	// a different calendar year.
        	if(current.getTime().getYear() != date.getYear()){
        		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        		result = format.format(date);
        	}
        	else{
        		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        		result = format.format(date);
        	}
        }
        return result;
    }
	
	public static String getThumbnailPath(String strImagePath){
		String strResult = null;
		if(!CommonUtils.isBlank(strImagePath)){
			int posSep = strImagePath.lastIndexOf("/");
			strResult = strImagePath.substring(0, posSep) + "/150/" + strImagePath.substring(posSep + 1);
		}
		return strResult;
	}
	
	
}
