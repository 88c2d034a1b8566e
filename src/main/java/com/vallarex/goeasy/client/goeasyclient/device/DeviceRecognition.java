/*
 * Picks the device reader that matches the running Java vendor and returns the Device it builds.
 */
package com.vallarex.goeasy.client.goeasyclient.device;

public class DeviceRecognition {

    public Device getDevice(){
        String javaVendor = System.getProperty("java.vendor");

        JavaRunnableDevice javaRunnableDevice ;
        // Only this exact vendor string selects the Android reader; any other vendor, or a missing
        // property (null), takes the generic reader.
        if("The Android Project".equals(javaVendor)){
            javaRunnableDevice  = new AndroidDevice();
        }else{
            javaRunnableDevice = new JavaRunnableDevice();
        }

        return javaRunnableDevice.getDevice();
    }
}
