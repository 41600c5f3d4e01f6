/*
 * Acts as an uncaught-exception handler that records the app version, the device's build details
 * and the full exception chain in a timestamped log file. An exception whose cause reports a
 * corrupted PDF is logged and shown as a toast, and the thread is kept running in a message loop.
 * Any other exception is logged, a restart of SingleActivity is scheduled and the process is
 * killed. context must be set before an exception arrives, since both paths use it.
 */
package app.export.excel;

import melsatro.co.uk.infinivocgm._refactor.SingleActivity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class  CrashHandler implements Thread.UncaughtExceptionHandler {

    //之前的UncaughtException处理类
    public Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例
    public static CrashHandler INSTANCE = new CrashHandler();
    //程序的Context对象
    public Context context;
    // 用来存储设备信息
    public Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于格式化日期，作为日志文件名的一部分
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Only the direct cause's message is checked for the corrupted-PDF text; a null throwable,
     * cause or message falls through to the general path.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {


        //收集错误信息
       if (throwable!=null&&null!=throwable.getCause()&&null!=throwable.getCause().getMessage()&&throwable.getCause().getMessage().contains("PDF file is corrupted")){
           // The corrupted-PDF case saves the log and shows a toast. Looper.loop() then keeps this
           // thread, and the app, running instead of restarting it.
           Log.e("CrashHandler", "error : " + throwable.getCause().getMessage());
           collectDeviceInfo(context);
           saveCrashLog(throwable);
           // A toast needs a looper on this thread; the main thread has one already.
           if (Looper.myLooper() == null) {
               Looper.prepare();
           }
           Toast.makeText(context, "该文件已经损坏，请检查！", Toast.LENGTH_SHORT).show();
           Looper.loop();
       }
       else {
           // dealed stays false only for a null throwable, which is passed to the previous handler
           // when one exists.
           boolean dealed=false;
           if(throwable != null) {
               //收集错误信息
               collectDeviceInfo(context);
               //保存错误日志文件
               saveCrashLog(throwable);
               dealed = true;
           }

           if(!dealed){
               //交给之前的处理器处理错误
               if(defaultHandler != null){
                   defaultHandler.uncaughtException(thread, throwable);
                   return;
               }
           }

           try {
               Thread.sleep(3000);
           } catch (InterruptedException e) {
               Log.e("CrashHandler", "error : ", e);
           }

           //重新打开应用程序

           Intent intent = new Intent(context.getApplicationContext(), SingleActivity.class);
           // The restart is registered with AlarmManager for 1000 ms ahead, before the process is
           // killed, so that it outlives this process; killing the process first would leave
           // nothing to reopen the app.
           PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
           AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
           mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

           //退出程序
           android.os.Process.killProcess(android.os.Process.myPid());
           System.exit(1);
       }
    }

    /**
     * Adds to deviceInfo, which keeps its entries across calls, with later values replacing
     * earlier ones under the same key; version name and code go in first, and a missing name is
     * stored as the text "null".
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode",versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Reads every static field of Build by reflection; a field that can't be read or holds
        // null throws, is logged, and the loop moves on to the next one.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                Log.d("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

    public final String saveCrashLog(Throwable throwable) {
        // Log layout: one key=value line per device entry, then the stack trace of the throwable
        // and of each cause in turn.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Throwable cause = throwable;
        do {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        } while (cause != null);
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name has the form crash-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millis
            // part keeps two crashes within the same second apart.
            String fileName = "crash" + "-" + time + "-" + timestamp + ".log";
            // The file is written only when external storage is mounted, yet the name is returned
            // even when it isn't; null comes back only when writing throws.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                String filePath = this.context.getExternalFilesDir("GlunovoExports") + "/devuser/crash/";
                File dir = new File(filePath);
                if(!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(filePath+fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }
}
