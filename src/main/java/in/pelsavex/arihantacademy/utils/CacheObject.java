/*
 * Holds one remote URL with its local cache path, MIME type and whether that file existed at
 * construction; the path is the directory and fileName joined by a slash.
 */
package in.pelsavex.arihantacademy.utils;

import java.io.File;

public class CacheObject {

    public String url;
    public String fileName;
    public String mimeType;
    public String filePath;
    public boolean isExist;

    // Constructor
    public CacheObject(String url, String path, String fileName, String mimeType){
        this.url = url;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.filePath = path+"/"+fileName;
        File file = new File(filePath);
        this.isExist = file.exists();
    }
}
