/*
 * Answers a page's location request with latitude and longitude as JSON. It prefers the GPS
 * provider, then the network provider, and fails if neither is enabled. With fine-location
 * permission it first tries the last known fix and otherwise asks for one update delivered on the
 * main looper; without the permission it replies fail. Each path ends in onCallBackSucc or
 * onCallBackFail, which send the reply to the requesting page.
 */
package com.landerio.lib.hybrid.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.landerio.lib.hybrid.entity.GPSResultEntity;
import com.landerio.lib.hybrid.webview.HybridViewLayout;

import java.util.List;

public class GPSService implements HBXService {

    /**
     * Set from the page on each request, and used for system services, permission checks and the
     * update looper.
     */
    private Context mContext;

    @Override
    public void onHybridService(final HybridViewLayout webView, final String callbackId, String serviceData, HBXServiceProgress serviceProgress) {
        mContext = webView.getContext();
        startLocation(webView, callbackId);
    }

    /**
     * 开始获取位置信息
     *
     * @param webView
     * @param callbackId
     */
    private void startLocation(final HybridViewLayout webView, final String callbackId) {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        // Only enabled providers are listed, so the choice below is made among the providers
        // enabled at this moment.
        List<String> enabledProviders = locationManager.getProviders(true);
        if (enabledProviders.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (enabledProviders.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            onCallBackFail(webView, callbackId);
            return;
        }
        int locationPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is checked before getLastKnownLocation, which needs it. A missing
        // permission leaves location null and leads to the fail branch below.
        Location location = locationPermission == PackageManager.PERMISSION_GRANTED ? locationManager.getLastKnownLocation(provider) : null;
        if (location != null) {
            onCallBackSucc(webView, callbackId, location);
        } else {
            if (locationPermission == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onCallBackSucc(webView, callbackId, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    // If the chosen provider is turned off while waiting, the page gets fail, so
                    // the request is still answered.
                    @Override
                    public void onProviderDisabled(String provider) {
                        onCallBackFail(webView, callbackId);
                    }
                }, mContext.getMainLooper());
            } else {
                onCallBackFail(webView, callbackId);
            }
        }
    }

    private void onCallBackSucc(HybridViewLayout webView, String callbackId, Location location) {
        GPSResultEntity entity = new GPSResultEntity();
        entity.setLatitude(location.getLatitude());
        entity.setLongitude(location.getLongitude());
        // Serialized with fastjson, so the reply's keys follow GPSResultEntity's properties.
        String json = JSON.toJSONString(entity);
        webView.onJWHCallback(callbackId, HBXService.STATE_SUCC, json);
    }

    private void onCallBackFail(HybridViewLayout webView, String callbackId) {
        webView.onJWHCallback(callbackId, HBXService.STATE_FAIL, "{}");
    }
}
