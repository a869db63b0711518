/*
 * Records microphone audio to a fixed file on request from a page. A "start" key deletes any old
 * file and starts a recorder. Any other key stops and releases the recorder and replies with the
 * file path. The recorder is created lazily and dropped after each stop, so start and stop must
 * alternate; errors while parsing or stopping reply fail.
 */
package com.landerio.lib.hybrid.service;

import android.media.MediaRecorder;

import com.alibaba.fastjson.JSONObject;
import com.landerio.lib.framework.utils.LogUtils;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import java.io.File;
import java.io.IOException;

public class RecordingService implements HBXService {

    private MediaRecorder mediaRecorder;
    private File recordFile;

    public RecordingService(File recordFile) {
        this.recordFile = recordFile;
    }

    @Override
    public void onHybridService(HybridViewLayout webView, String callbackId, String serviceData, HBXServiceProgress serviceProgress) {


        // The file comes from the constructor; a null file makes every call throw instead of
        // replying.
        if (this.recordFile == null) {
            throw new RuntimeException("File Can not be empty");
        }
        // A new recorder is configured after each stop, because stopRecording releases it and sets
        // it to null. A stop without a prior start meets a fresh, unstarted recorder; its stop
        // throws and the page gets fail.
        if (mediaRecorder == null) {
            initMediaRecorder();
        }
        try {
            JSONObject jsonObj = JSONObject.parseObject(serviceData);
            String key = jsonObj.getString("key");

            if ("start".equals(key)) {
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                // Start sends no reply, and a prepare failure is only logged.
                startRecording();
            } else {
                stopRecording();
                webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, "{\"recordFile\":\"" + recordFile.getPath() + "\"}");
            }

        } catch (Exception e) {
            LogUtils.d(e.getMessage());
            webView.onJWHCallback(callbackId, HBXService.STATE_FAIL, "{}");
        }
    }

    private void startRecording() {
        try {
            mediaRecorder.prepare();
            mediaRecorder.start(); // Recording is now started
        } catch (IOException e) {
            LogUtils.d("startRecording Fail.  getMessage: " + e.getMessage());
        }

    }

    private void stopRecording() {
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }


    private void initMediaRecorder() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(this.recordFile.getAbsolutePath());
    }

}
