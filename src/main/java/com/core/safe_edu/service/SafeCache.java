/*
 * Caches Serializable objects as private files in app storage, one object per file name.
 * saveObject writes an object, readObject reads it back, and isCacheDataFailure tells callers
 * whether the file is missing or older than one hour, so they can fetch the data again and save
 * it. The file name is the only key the three calls share.
 */
package com.core.safe_edu.service;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class SafeCache {

	private Context mContext;
	
	/**
	 * 60*60000 ms is 3,600,000 ms, or one hour.
	 */
	private static final int CACHE_TIME = 60*60000;//缓存失效时间
	
	public SafeCache(Context context){
		// Keeps the application context rather than the given one, so the cache holds no reference
		// to a short-lived component.
		mContext = context.getApplicationContext();
	}
	
	public boolean isCacheDataFailure(String cachefile){
		boolean failure = false;
        File data = mContext.getFileStreamPath(cachefile);
        // A file written 61 minutes ago gives 3,660,000 > 3,600,000 and counts as stale. A file
        // exactly one hour old still counts as fresh, because the test is strictly greater.
        if(data.exists() && (System.currentTimeMillis() - data.lastModified()) > CACHE_TIME)
            failure = true;
        else if(!data.exists())
            failure = true;
        return failure;
	}
	public boolean saveObject(Serializable ser, String file) {
		boolean result = false;
        ObjectOutputStream oos = null;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(mContext.openFileOutput(file, Context.MODE_PRIVATE));
            oos = new ObjectOutputStream(os);
            oos.writeObject(ser);
            oos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close sits in its own try, so os is still closed when oos was never built.
            // Errors here are ignored, including a close on a null stream.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                os.close();
            } catch (Exception e) {
            }
        }
        return result;
	}
	private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = mContext.getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist;
    }
	
	public Serializable readObject(String file){
		if(!isExistDataCache(file))
            return null;
        Serializable obj = null;
        ObjectInputStream ois = null;
        InputStream is = null;
        try {
            is = new BufferedInputStream(mContext.openFileInput(file));
            ois = new ObjectInputStream(is);
            obj = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件  
            if (e instanceof InvalidClassException) {  
                // A stored object whose class no longer matches cannot be read, so its file is
                // removed. Later reads then return null until the object is saved again.
                File data = mContext.getFileStreamPath(file);  
                data.delete();  
            }  
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return obj;
	}
}
