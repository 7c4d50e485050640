/*
 * Reads switches from the names of files in Android/obb/<app dir>/dev/ on external storage. A
 * lazily created singleton loads them once into a Bundle. A name without a dot whose first
 * underscore has text on both sides becomes a key and value pair; other dotless names become keys
 * with the value "true"; names with a dot are skipped. The app dir name is taken from the class
 * loader's text. Boolean reads accept only "true" in any letter case after trimming.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.CheckResult;

import dalvik.system.PathClassLoader;

import java.io.File;

/**
 * 仿java.util.Properties
 * 从obb目录下的文件名读取开关配置
 */
public class ObbConfigReader {

    public static String TRUE_VALUE = "true";

    private static String SUFFIX_SEPARATOR = "_";
    private static String DOT_SEPARATOR = ".";

    /**
     * Values are read once, when the store is built; files added later are not seen by this
     * instance.
     */
    public static class ObbConfigStore {
        private String appDirName;
        private String obbPath;
        private File obbDir = null;
        private Bundle values = new Bundle();

        private ObbConfigStore() {
            init();
        }

        private void init() {
            try {
                // appDirName is still null when the constructor runs init, so it is always derived
                // from the class loader here.
                appDirName = TextUtils.isEmpty(appDirName) ? getAppDirName() : appDirName;
                obbPath = Environment.getExternalStorageDirectory() + File.separator
                        + "Android" + File.separator
                        + "obb" + File.separator
                        + appDirName + File.separator + "dev" + File.separator;

                obbDir = new File(obbPath);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure leaves an empty-path File, which is not a directory, so no values are
                // read.
                obbDir = new File("");
            }
            readFiles(obbDir);
        }

        private void readFiles(File obbDir) {
            if (obbDir == null || !obbDir.isDirectory() || !obbDir.exists()) {
                return;
            }
            File[] files = obbDir.listFiles();
            if (files == null || files.length == 0) {
                return;
            }
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                String name = file.getName();
                // Examples: "debug" gives debug=true and "level_3" gives level=3. "a_b_c" splits
                // into three parts and is skipped. "_x" and "x_" fail the underscore position test
                // and are stored whole with true. "log.txt" is skipped.
                if (name.contains(DOT_SEPARATOR)) {
                    // 文件名含有.的文件不处理
                    continue;
                } else if (name.contains(SUFFIX_SEPARATOR)
                        && name.indexOf(SUFFIX_SEPARATOR) > 0
                        && name.indexOf(SUFFIX_SEPARATOR) < name.length() - 1) {
                    // 找到一个合适的key和value分隔符号
                    String[] a = name.split(SUFFIX_SEPARATOR);
                    // split drops trailing empty parts, so "a_b_" still gives two parts and stores
                    // a=b.
                    if (a.length == 2) {
                        String key = a[0];
                        String value = a[1];
                        // A later file with the same key overwrites an earlier one, and listFiles
                        // gives no fixed order.
                        values.putString(key, value);
                    }
                } else {
                    // 用文件名作为key，值为true
                    values.putString(name, TRUE_VALUE);
                }
            }
        }

        public boolean getBooleanValue(String key) {
            return parseBoolean(getStringValue(key));
        }

        public String getStringValue(String key) {
            if (values == null) {
                return null;
            }
            return values.getString(key);
        }
    }

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ObbConfigStore instance;

    public static ObbConfigStore getInstance() {
        if (instance == null) {
            instance = new ObbConfigStore();
        }
        return instance;
    }


    public static boolean parseBoolean(String ret) {
        // Null or empty gives false, " TRUE " gives true, and "1" gives false.
        return !TextUtils.isEmpty(ret) && Boolean.parseBoolean(ret.trim());
    }

    @CheckResult
    public static boolean getBoolean(String key) {
        return getInstance().getBooleanValue(key);
    }

    public static String getString(String key) {
        return getInstance().getStringValue(key);
    }

    /**
     * True only for the letters a to z.
     */
    private static boolean isLowerAscii(char c){
        return (c=='a'||c=='b'||c=='c'||c=='d'||c=='e'||c=='f'||c=='g'||c=='h'||c=='i'||c=='j'||c=='k'||c=='l'||c=='m'||c=='n'||c=='o'||c=='p'||c=='q'||c=='r'||c=='s'||c=='t'||c=='u'||c=='v'||c=='w'||c=='x'||c=='y'||c=='z');
    };

    //obb需要获取到该APP的目录名
    private static String getAppDirName() {
        // The name is taken between "/data/app/" and "base.apk" in the loader's text, then
        // trimmed. Any character that is neither a lowercase letter nor a dot moves the start past
        // it until the second dot is seen; after that, the first such character ends the name. For
        // "~~Ab/com.example.app-Q1/" the start moves past "/" and the end stops at "-", giving
        // "com.example.app".
        String appPackage = "";
        ClassLoader loader = ObbConfigStore.class.getClassLoader();
        if (loader instanceof PathClassLoader) {
            PathClassLoader pathLoader = (PathClassLoader) loader;
            String appPath = pathLoader.toString();
            if (!TextUtils.isEmpty(appPath)) {
                String seg1 = File.separator + "data" + File.separator + "app" + File.separator;
                String seg2 = "base.apk";
                int position1 = appPath.indexOf(seg1) < 0 ? -1 : appPath.indexOf(seg1) + seg1.length();
                int position2 = appPath.indexOf(seg2);
                if (position1 >= 0 && position1 < appPath.length() && position2 >= 0 && position2 < appPath.length()) {
                    appPackage = appPath.substring(position1, position2);
                    //截取形如com.example.app的包名，去掉前缀和-xxx之类的后缀
                    char[] chars = appPackage.toCharArray();
                    int appPackageLength = appPackage.length();
                    if (chars != null && chars.length > 0) {
                        int start = 0;
                        int end = appPackageLength;
                        boolean endFlag = false;
                        int dotIndex = 0;//点的个数，出现第二个点后遇到的其他字符即为截止位置
                        for (int i = 0; i < chars.length; i++) {
                            char c = chars[i];
                            if (!isLowerAscii(c)) {
                                if (c == '.') {
                                    dotIndex++;
                                    if (dotIndex > 1) {
                                        endFlag = true;
                                    }
                                } else {
                                    if (endFlag) {
                                        end = i;
                                        break;
                                    }
                                    start = i + 1;
                                }
                            }
                        }
                        return appPackage.substring(start, end);
                    }
                }
            }
        }
        // An empty name is returned when the loader is not a PathClassLoader or a marker is
        // missing, which leaves an empty directory segment in the obb path.
        return appPackage;
    }


}
