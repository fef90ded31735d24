/*
 * Routes one log message by an integer level to one of three sinks: a text file per user, the
 * AppHelper report call, or the app module service reached through ARouter. Each call picks its
 * sink from the level alone, and the only state kept between calls is the cached service
 * reference. Exceptions raised while logging are caught and passed to AppHelper instead of
 * reaching the caller.
 */
package com.rensavio.obdario.commonlibrary.core;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.LogConfig;
import com.rensavio.android.sdk.utils.log.LogData;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.alibaba.android.arouter.launcher.ARouter;

import app.helper.CommonHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger2 {

    private IObdarioModuleSeivice obdarioService;

    public Logger2() {
    }

    // Level 0 disables logging, 1 appends to the user's log file, 2 goes to AppHelper,
    // 3 and 4 are handed to the app module service.
    public void log(int logLevel, String tag, String logGroup, String message) {

        if (logLevel == 0) {
            return;
        }

        // Levels outside 0 to 4 match no branch and do nothing.
        try {

            if (1 == logLevel) {
                String dateTimeString = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date());

                //log to log file
                String contend = new StringBuffer()
                        .append(dateTimeString + " ")
                        .append("[").append(tag).append("]")
                        .append(": ").append(logGroup)
                        .append(": ").append(message)
                        .toString();

                // For level 1 the line reads "MM-dd HH:mm:ss [tag]: logGroup: message" and goes to
                // a file in the LogUtils directory named after the user id, which is read fresh
                // from UserSession on each call.
                writeLogFile(contend, LogUtils.getLogDir() ,UserSession.getInstance().getUserId());
            } else if(2 == logLevel){
                AppHelper.reportBuglyLog(logGroup, message);
            } else if(3 == logLevel || 4 == logLevel){
                // The service is looked up by route once and kept in the field; later level 3 and
                // 4 calls reuse it.
                if(obdarioService == null)
                    obdarioService = (IObdarioModuleSeivice)ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
                LogData logData = new LogData();
                logData.setLevel(logLevel);
                logData.setTag(tag);
                logData.setTitle(logGroup);
                logData.setMsg(message);
                obdarioService.saveLog(logData);
            }

        } catch (Exception ex) {
            AppHelper.reportBuglyLog("[通用异常捕捉]", ex.getLocalizedMessage());
        }
    }

    private void writeLogFile(String logMessage, String logFilePath, String tag) {
        if (LogConfig.getInstance() == null)
            return;

        String logFileDir = logFilePath;
        String logFileName = CommonHelper.concatPair("/" + tag, ".log");
        String logFilePathTemp = CommonHelper.concatPair(logFileDir, logFileName);

        try {
            File file = new File(logFileDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Opened in append mode for every line, so earlier entries survive; the added CRLF
            // keeps each entry on its own line.
            FileOutputStream fos = new FileOutputStream(logFilePathTemp, true);
            logMessage += "\r\n";
            fos.write(logMessage.getBytes("utf-8"));
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
