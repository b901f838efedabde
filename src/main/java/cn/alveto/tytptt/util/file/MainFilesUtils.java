/*
 * Keeps a line-based configuration file, Data.properties, under FileUtils.rootPath, plus an IMEI
 * file beside it. copyAssetFile and readDataFileAsync seed the config from the bundled asset of
 * the same name when it is missing; writeDataFile rewrites it from a DataWriteDto, and
 * readDataFileAsync parses it back on a worker thread, storing some flags in shared preferences
 * and handing the filled DTO to a CodeReadListener. Writer and reader agree only by position: the
 * thirteen keys are written in a fixed order and read back by index, so both sides must change
 * together.
 */
package cn.alveto.tytptt.util.file;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.web.MyThread;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainFilesUtils {
    public static String getTag() {
        return tag;
    }

    public static String tag = "MainFilesUtils";
    /**
     * Name of the config file opened by readDataFileAsync; writeDataFile resets it to this same
     * value before writing.
     */
    public static String dataFileName = "Data.properties";
    /**
     * 判断是否为键值对
     */
    public static boolean isKeyValuePair(String lineTxt) {
        return lineTxt.split("=").length > 1;
    }

    /**
     * 根据 = 分割属性
     */
    public static String splitValue(String lineTxt) {
        // The limit of 2 keeps any later '=' inside the value, e.g. "PassWord=a=b" yields "a=b"; a
        // line without '=' would throw, which is why readers check isKeyValuePair first.
        return lineTxt.split("=", 2)[1];
    }

    /**
     * 释放配置文件到外部存储
     *
     * @return 成功或失败
     */
    public static boolean copyDataFile(Context context) {
        String rootPath = FileUtils.rootPath;
        return copyAssetFile(context, rootPath, "Data.properties");
    }

    /**
     * 实现文件的拷贝
     */
    public static boolean copyAssetFile(Context context, String destnDir, String assetFile) {
        // The existence check always looks at Data.properties under FileUtils.rootPath, whatever
        // destnDir and assetFile are; when that file is present nothing is copied and the map-type
        // preference below is left unchanged.
        File file = new File(FileUtils.rootPath + "/Data.properties");
        if (file.exists()) {
            return true;
        }


        File destinationFileOrDirectory = new File(destnDir);
        if (!destinationFileOrDirectory.exists()) {       //先判断是否有当前目录，没有就创建当前需要创建的目录
            boolean isCreate = destinationFileOrDirectory.mkdirs();
            if (!isCreate) {
                L.e(tag, "copyAssetsSingleFile: cannot create directory.");
                return false;
            }
        }

        try {
            // The map-type preference is set from the device locale's country only on this first
            // copy: true for "CN", false for any other country code.
            String countryCode = MyApp.getInstance2().getResources().getConfiguration().locale.getCountry();
            L.i(tag, "Country--->" + countryCode);
            if (countryCode.equals("CN")) {
                MySharedPreferencesUtil.setMapType(MyApp.getInstance2(), true);
            } else {
                MySharedPreferencesUtil.setMapType(MyApp.getInstance2(), false);
            }

            // Copies the asset byte for byte in 1 KB chunks to destnDir/assetFile, overwriting any
            // file of that name; an IOException from open, read or write makes the method return
            // false.
            InputStream inputStream = context.getAssets().open(assetFile);
            File OutputFilePath = new File(destinationFileOrDirectory, assetFile);
            FileOutputStream out = new FileOutputStream(OutputFilePath);
            byte[] buffer = new byte[1024];
            int read;
            while (-1 != (read = inputStream.read(buffer))) {
                out.write(buffer, 0, read);
            }
            inputStream.close();
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates the directory and any missing parents; a path that already exists is left as it is.
     */
    public static void ensureDirectory(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 写入数据文件
     */
    public static void writeDataFile(DataWriteDto dataSource) {
        L.e(tag, "printDataSource。。。。。" + dataSource.toString());
        dataFileName = "Data.properties";
        // The old file is deleted and a new empty one created, so the append-mode writer below in
        // effect writes the whole file from scratch.
        File file = new File(FileUtils.rootPath + "/" + dataFileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            L.e(tag, "在指定的文件夹中创建文件。。。。。" + file);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        BufferedWriter output = null;
        FileWriter filerWriter = null;
        try {
            //FileWriter以追加模式写入，不会覆盖源文件内容
            // BufferedWriter将数据写入流中，所以要刷新，如果不刷新会导致内容为空，看不到添加的内容
            filerWriter = new FileWriter(FileUtils.rootPath + "/" + dataFileName, true);
            output = new BufferedWriter(filerWriter);
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date()).toString();
            String writerContent = "";
            // The leading "\n" makes the first line blank, which readDataFileAsync skips, so
            // AgentPWD still lands at index 0; the key order here must match the indices read
            // there.
            writerContent = writerContent + "\n" + "AgentPWD=" + dataSource.getAgentPWD() + "\n";
            writerContent = writerContent + "UserName=" + dataSource.getUserName() + "\n";
            writerContent = writerContent + "PassWord=" + dataSource.getPassWord() + "\n";
            writerContent = writerContent + "IP=" + dataSource.getIP() + "\n";
            writerContent = writerContent + "Location=" + dataSource.isLocation() + "\n";
            writerContent = writerContent + "TempCall=" + dataSource.isTempCall() + "\n";
            writerContent = writerContent + "APNAlias=" + dataSource.getAPNAlias() + "\n";
            writerContent = writerContent + "APNAccount=" + dataSource.getAPNAccount() + "\n";
            writerContent = writerContent + "APNPwd=" + dataSource.getAPNPwd() + "\n";
            writerContent = writerContent + "ReadIccid=" + dataSource.getReadIccid() + "\n";
            writerContent = writerContent + "WriteIccid=" + dataSource.getWriteIccid() + "\n";
            writerContent = writerContent + "IsIccidLogin=" + dataSource.getIsIccidLogin() + "\n";
            writerContent = writerContent + "IccidIp=" + dataSource.getIccidIp() + "\n";
            output.write(writerContent);
            // Adds one more line break after the last entry; the resulting empty line is also
            // skipped on read.
            output.newLine();

            output.flush();// 刷新数据到文件
            output.close();// 关闭装饰流
            filerWriter.close();// 关闭输出流
        } catch (IOException e) {
            e.printStackTrace();
            // On failure both writers are closed as far as possible and errors on close are
            // ignored; the file may be left empty or partly written.
            try {
                if (output != null) output.close();
                if (filerWriter != null) filerWriter.close();
            } catch (IOException e1) {
            }
        }
    }

    /**
     * 将手机的IMEI写入文件
     */
    public static void writeImeiFile(Context context) {
        // Replaces Imei.properties under FileUtils.rootPath with one line "Imei=<value>"; failures
        // are only logged, and the method returns nothing to report them.
        String writerFileDir = FileUtils.rootPath;
        String imeiFileName = "Imei.properties";
        File fileDir = new File(writerFileDir + "/" + imeiFileName);
        try {
            L.e(tag, "printImeiData 在指定的文件夹中创建文件。。。。。" + fileDir);
            if (fileDir.exists()) {
                fileDir.delete();
            }
            // Creating the file is tried even if the delete failed; an exception here is logged
            // and the writing below still goes ahead.
            fileDir.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(tag, "printImeiData 创建文件失败。。。。。" + e.toString());
        }

        BufferedWriter output = null;
        FileWriter filerWriter = null;
        try {
            // FileWriter以追加模式写入，不会覆盖源文件内容
            // BufferedWriter将数据写入流中，所以要刷新，如果不刷新会导致内容为空，看不到添加的内容
            filerWriter = new FileWriter(writerFileDir + "/" + imeiFileName, true);
            output = new BufferedWriter(filerWriter);
            TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String writerContent = "";
            //写入 IMEI
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                String myImei;  //系统版本低于 Android 10 时直接获取
                myImei = phoneMgr.getImei();
                writerContent = writerContent + "Imei=" + myImei;
            } else {  //Android 10 及以上通过反射获取
                String myImei = (String) phoneMgr.getClass().getMethod("getImei", int.class).invoke(phoneMgr, 0);
                writerContent = writerContent + "Imei=" + myImei;
            }
            L.i(tag, "myreadline " + writerContent);
            output.write(writerContent);
            output.newLine();
            output.flush();// 刷新数据到文件
            output.close();// 关闭装饰流
            filerWriter.close();// 关闭输出流
        } catch (Exception e) {
            e.printStackTrace();
            L.e(tag, "printImeiData  失败。。。。。" + e.toString());
            try {
                if (output != null) output.close();
                if (filerWriter != null) filerWriter.close();
            } catch (IOException e1) {
            }
        }
    }


    /**
     * 读取数据文件
     */
    public static void readDataFileAsync(CodeReadListener listener) {
        // Runs on a new thread, so the method returns at once and the listener is called off the
        // caller's thread.
        MyThread.startNewThread(new Runnable() {
            @Override
            public void run() {
                String filePath = FileUtils.rootPath + "/" + "Data.properties";
                File file = new File(filePath);
                // When the config file is missing it is created and filled from the bundled
                // Data.properties asset, so a first read gets the defaults; an IOException here is
                // printed and reading still continues.
                if (!file.exists()) {        //文件不存在，则新建文件，并复制配置文件内容写入
                try {
                    //在指定的文件夹中创建文件
                    File fileDir = new File(FileUtils.rootPath);
                    if (!fileDir.exists()) {
                        boolean isCreate = fileDir.mkdirs();
                        if (!isCreate) {
                            // Falls back to ensureDirectory, which retries mkdirs only if the path
                            // still does not exist.
                            ensureDirectory(FileUtils.rootPath);
                        }
                    }
                    file.createNewFile();

                    InputStream inputStream = MyApp.getInstance2().getAssets().open("Data.properties");

                    // Same path as file above, since fileDir is FileUtils.rootPath.
                    File OutputFilePath = new File(fileDir, "Data.properties");
                    FileOutputStream out = new FileOutputStream(OutputFilePath);
                    byte[] buffer = new byte[1024];
                    int read;
                    while (-1 != (read = inputStream.read(buffer))) {
                        out.write(buffer, 0, read);
                    }
                    inputStream.close();
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            // 读取配置文件信息
            StringBuffer sBuffer = new StringBuffer();
            DataWriteDto datasource = new DataWriteDto();
            try {
                InputStreamReader input = new InputStreamReader(new FileInputStream(FileUtils.rootPath + "/" + dataFileName));
                BufferedReader buffReader = new BufferedReader(input);
                String lineTxt = null;
                // Non-empty lines are joined with ';' and split again below, so blank lines vanish
                // and data[i] is the i-th non-empty line; values must not contain ';' or every
                // later index shifts.
                while ((lineTxt = buffReader.readLine()) != null) {
                    if (!"".equals(lineTxt))
                        sBuffer.append(lineTxt + ";");
                }
                L.e(getTag(), "sBuffer " + sBuffer.toString());

                input.close();
                buffReader.close();

                // Each field is parsed in its own try, so a missing line (index out of bounds when
                // the file has fewer lines) or a bad entry leaves just that field at the DTO's
                // default while the others still load.
                String[] data = sBuffer.toString().split(";");
                try {
                    // E.g. the line "AgentPWD=1234" passes isKeyValuePair and sets "1234"; the key
                    // text itself is never checked, only the line's position.
                    String AgentPWD = String.valueOf(data[0]);
                    if (isKeyValuePair(AgentPWD))
                        datasource.setAgentPWD(splitValue(AgentPWD));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String UserName = String.valueOf(data[1]);
                    if (isKeyValuePair(UserName))
                        datasource.setUserName(splitValue(UserName));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String PassWord = String.valueOf(data[2]);
                    if (isKeyValuePair(PassWord))
                        datasource.setPassWord(splitValue(PassWord));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String IP = String.valueOf(data[3]);
                    if (isKeyValuePair(IP))
                        datasource.setIP(splitValue(IP));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String Location = String.valueOf(data[4]);
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes"
                    // or "1" stores false; the parsed flag is also saved as the position status
                    // preference.
                    if (isKeyValuePair(Location) && splitValue(Location).length() > 0) {
                        datasource.setLocation(Boolean.parseBoolean(MainFilesUtils.splitValue(Location)));
                        MySharedPreferencesUtil.setPositionStatus(MyApp.getInstance2(), datasource.isLocation());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String TempCall = String.valueOf(data[5]);
                    // Parsed the same way as Location and saved as the temp-call status
                    // preference.
                    if (isKeyValuePair(TempCall) && splitValue(TempCall).length() > 0) {
                        datasource.setTempCall(Boolean.parseBoolean(splitValue(TempCall)));
                        MySharedPreferencesUtil.setTempCallStatus(MyApp.getInstance2(), datasource.isTempCall());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String APNAlias = String.valueOf(data[6]);
                    if (isKeyValuePair(APNAlias))
                        datasource.setAPNAlias(splitValue(APNAlias));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String APNAccount = String.valueOf(data[7]);

                    if (isKeyValuePair(APNAccount))
                        datasource.setAPNAccount(splitValue(APNAccount));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String APNPwd = String.valueOf(data[8]);
                    if (isKeyValuePair(APNPwd))
                        datasource.setAPNPwd(splitValue(APNPwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String ReadIccid = String.valueOf(data[9]);

                    if (isKeyValuePair(ReadIccid))
                        datasource.setReadIccid(splitValue(ReadIccid));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(getTag(), "MainFilesUtils  ReadIccid。。。。。" + e.toString());
                }


                try {
                    String WriteIccid = String.valueOf(data[10]);
                    if (isKeyValuePair(WriteIccid))
                        datasource.setWriteIccid(splitValue(WriteIccid));
                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(getTag(), "MainFilesUtils  Iccid。。。。。" + e.toString());
                }


                try {
                    String IsIccidLogin = String.valueOf(data[11]);

                    // Parsed like Location but kept only in the DTO, not in preferences.
                    if (isKeyValuePair(IsIccidLogin) && splitValue(IsIccidLogin).length() > 0)
                        datasource.setIsIccidLogin(Boolean.parseBoolean(splitValue(IsIccidLogin)));

                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(getTag(), "MainFilesUtils  IsLogin。。。。。" + e.toString());
                }


                try {
                    // Index 12 is the last key writeDataFile writes; any further lines are
                    // ignored.
                    String IcciIp = String.valueOf(data[12]);

                    if (isKeyValuePair(IcciIp))
                        datasource.setIccidIp(splitValue(IcciIp));

                } catch (Exception e) {
                    e.printStackTrace();
                    L.e(getTag(), "MainFilesUtils  IccidiIp。。。。。" + e.toString());
                }


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // onRead is called on success and failure alike, so the listener cannot tell a
                // read error from a file holding defaults.
                if (listener != null) {
                    listener.onRead(datasource);
                }
            }

            }
        });

    }
}
