/*
 * Static file helpers under the app's files directory: two CSV readers that map header-named
 * columns to Category and AppInfo objects, a recursive copier from bundled assets to disk, and
 * helpers that create or empty the adbannerCache folder. No method holds state; each resolves
 * paths through App.getContext(), so the app context must be available before any call.
 */
package com.alrarex.masterapp.util;

import android.content.res.AssetManager;

import com.alrarex.masterapp.App;
import com.alrarex.masterapp.entity.AppInfo;
import com.alrarex.masterapp.entity.Category;
import com.alrarex.masterapp.entity.CategoryJoinAppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class AppDataFiles
{
    public static String getFilesDirPath() {
        return App.getContext().getFilesDir().getPath();
    }

    public static List<Category> readCategoriesCsv(String csvPath) {
        List<Category> categories = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(csvPath), "UTF-8"));
            // The first row supplies column names, so record.get looks columns up by header; a
            // missing column makes CSVRecord.get throw IllegalArgumentException, which the
            // IOException catch does not handle.
            CSVFormat format = CSVFormat.DEFAULT.withHeader().withSkipHeaderRecord();
            CSVParser parser = new CSVParser(reader, format);
            List<CSVRecord> records = parser.getRecords();
            // A file with only a header, or a file that cannot be read, returns null rather than
            // an empty list.
            if (records.size() > 0) {
                categories = new ArrayList<>();
                for (int i = 0;i < records.size();i++) {
                    CSVRecord record = records.get(i);
                    Category category = new Category();
                    // A non-numeric id or displaySeq throws NumberFormatException, which is not an
                    // IOException and so leaves this method; finally still closes the reader.
                    category.setId(Long.valueOf(record.get("id")));
                    category.setEnglishName(record.get("enName"));
                    category.setChineseName(record.get("cnName"));
                    // Only the default position is filled from displaySeq; position itself is not
                    // set here.
                    category.setDefault_position(Integer.valueOf(record.get("displaySeq")));
                    category.setServerID(record.get("serviceID"));
                    category.setOrderChange(0);
                    categories.add(category);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return categories;
    }

    // Recursively copies an asset file or folder to the given path
    public static boolean copyAssetsDir(String srcPath, String distPath) {
        boolean succeeded = true;

        AssetManager am = App.getContext().getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // AssetManager.list returns the children of a folder and an empty array for a plain
            // file, which is how folders and files are told apart.
            String[] filesArr = am.list(srcPath);
            if (filesArr.length > 0) {
                File file = new File(distPath);
                file.mkdirs();
                for (String fileName : filesArr) {
                    // A failed child sets the result to false, but the remaining children are
                    // still copied.
                    if (!copyAssetsDir(srcPath + "/" + fileName, distPath + "/" + fileName))
                        succeeded = false;
                }
            } else {
                is = am.open(srcPath);
                File outFile = new File(distPath);
                fos = new FileOutputStream(outFile);
                // Bytes are copied in 1024-byte chunks until read returns -1; an existing target
                // file is overwritten.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing asset or a target that cannot be written, is
            // printed and reported as false; files already written stay in place.
            succeeded = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return succeeded;
    }

    public static String getBannerCacheDir() {
        // This is the same folder that clearBannerCache empties; it is created on demand, so
        // callers get an existing path unless mkdirs fails.
        String cacheDir = App.getContext().getFilesDir().getPath() + File.separator + "adbannerCache";
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cacheDir;
    }

    public static void clearBannerCache() {
        String cacheDir = App.getContext().getFilesDir().getPath() + File.separator + "adbannerCache";
        File dir = new File(cacheDir);
        if (dir.exists() && dir.isDirectory()) {
            // A directory can only be deleted once it is empty
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Only direct children are deleted; a non-empty subfolder stays, which makes
                    // the folder delete below fail and leaves the folder in place.
                    child.delete();
                }
            }
            // The folder is recreated only after a successful delete, so it exists again
            // afterwards in both branches.
            if (dir.delete()) {
                dir.mkdirs();
            }
        }
    }

    /**
     * Uses the same header handling as readCategoriesCsv, except that a header-only file gives an
     * empty list; an IOException before the list is created still returns null.
     */
    public static List<AppInfo> readAppInfoCsv(String csvPath) {
        List<AppInfo> appInfoList = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(csvPath), "UTF-8"));
            CSVFormat format = CSVFormat.DEFAULT.withHeader().withSkipHeaderRecord();
            CSVParser parser = new CSVParser(reader, format);
            List<CSVRecord> records = parser.getRecords();
            appInfoList = new ArrayList<>();
            if (records.size() > 0) {
                for (CSVRecord r : records) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.setId(Long.valueOf(r.get("id")));
                    appInfo.setEnglishName(r.get("enName"));
                    appInfo.setChineseName(r.get("cnName"));
                    appInfo.setPkgName(r.get("packageid"));
                    appInfo.setIconPath(r.get("iconPath"));
                    appInfo.setDescription(r.get("description"));
                    appInfo.setVersion(r.get("version"));
                    appInfo.setServerID(r.get("serviceID"));
                    
                    CategoryJoinAppInfo join = new CategoryJoinAppInfo();
                    join.setAid(appInfo.getId());
                    // The category link comes from parentID, and displaySeq fills both the join's
                    // position and its default position.
                    join.setCid(Long.valueOf(r.get("parentID")));
                    join.setPosition(Integer.valueOf(r.get("displaySeq")));
                    join.setDefault_position(Integer.valueOf(r.get("displaySeq")));
                    appInfo.setCategoryJoinAppInfo(join);
                    
                    appInfoList.add(appInfo);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return appInfoList;
    }
}
