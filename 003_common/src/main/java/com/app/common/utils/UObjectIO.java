/*
 * Saves an object to a file with Java serialization and reads it back; failures are logged and
 * reported as false or null rather than thrown.
 */
package com.app.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UObjectIO
{
    public static boolean saveObject(Object object, String absFileName)
    {
        // A null object or an empty path fails at once, and a parent directory that cannot be
        // created fails before any file is opened.
        if ( object == null ||  TextUtils.isEmpty( absFileName))
        {return false;}

        File file = new File(absFileName);

        String parentPath = file.getParent();
        if (parentPath != null)
        {
            if (!UFile.openOrCreatDir(parentPath)) { return false; }
        }

        FileOutputStream os = null;
        ObjectOutputStream out = null;
        try {
            os = new FileOutputStream(absFileName);
            out = new ObjectOutputStream(os);
            // The object graph must be Serializable; otherwise writeObject throws an IOException
            // that the second catch reports as false.
            out.writeObject(object);
            out.close();
            os.close();
            return true;
        } catch (FileNotFoundException e)
        {
            ULog.e("UObjectIO save object not found file,msg " + e.toString());
            return false;
        }
        catch (IOException e) {
            ULog.e("UObjectIO save object error,msg " + e.toString());
            return false;
        }
    }

    public static Object readObject(String absFileName  )
    {
        if (TextUtils.isEmpty(absFileName))
        {
            return null;
        }
        
        File file = new File(absFileName);
        if (!file.exists())
        {
            return null;
        }
        
        Object object = null;
        
        
        try
        {
            FileInputStream is = new FileInputStream(absFileName);
            ObjectInputStream ois = new ObjectInputStream(is);
             object = ois.readObject();
             ois.close();
             is.close();
            
        }
        catch (Exception e)
        {
            ULog.e("UObjectIO read object from file error,msg " + e.toString());
            
        }
      
        // Stays null after any failure, including a class missing during deserialization or a
        // corrupt file, so the caller gets null.
        return object;
    }
}
